/*
 * Checks the border panel, whose first row lists 54 thumbnails. The panel is open as soon as the
 * editor starts, with item 1 chosen, and choosing an item swaps the drawable on activity.pixel.
 * assertMarked verifies that exactly the given thumbnail is selected. The first test also checks
 * the bitmap that i.a returns for layout_main_frame, and that the slicing tool and the beard tab
 * hide and show the panel.
 */
package com.pelvavex.photosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.pelvavex.photosuit.ae.i;

import org.junit.Test;

public class SlicingTest extends EditorTestBase {

    ViewGroup row;

    void openPanel() throws Exception {
        openWithStorage();
        row = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.pixel_layout)).getChildAt(0);
        // The row fills asynchronously, up to 54 items at positions 0 to 53.
        waitUntil(() -> row.getChildCount() == 54);
    }

    void assertMarked(int position) {
        for (int index = 0; index < row.getChildCount(); index++) {
            // Each index must be selected exactly when it equals position, so both extra and
            // missing marks fail, naming the item.
            assertEquals("item " + index, index == position, row.getChildAt(index).isSelected());
        }
    }

    @Test
    public void bordersGoOverThePhoto() throws Exception {
        openPanel();
        View panel = activity.findViewById(R.id.pixel_hor);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.INVISIBLE, activity.img_undo.getVisibility());
        assertMarked(1);
        assertTrue(shows(activity.pixel, R.drawable.border_1));

        Bitmap saved = i.a(activity.findViewById(R.id.layout_main_frame));
        Bitmap border = ((BitmapDrawable) app.getDrawable(R.drawable.border_1)).getBitmap();
        // The frame's corner pixel comes from the border drawable and its centre from the photo,
        // so the border lies on top while the middle stays clear.
        assertEquals(border.getPixel(2, 2), saved.getPixel(1, 1));
        assertEquals(PHOTO_COLOR, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));

        // Tapping the slicing tool while its panel is open closes it and makes undo visible again.
        activity.findViewById(R.id.ll_img_slicing).performClick();
        idle();
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(View.VISIBLE, activity.img_undo.getVisibility());
        activity.findViewById(R.id.tab_beard).performClick();
        idle();
        assertEquals(View.VISIBLE, panel.getVisibility());
        // Reopened through tab_beard, the panel is visible again and reset is INVISIBLE.
        assertEquals(View.INVISIBLE, activity.img_reset.getVisibility());
    }

    @Test
    public void oneItemIsMarkedAtATimeAndThumb0ClearsTheBorder() throws Exception {
        openPanel();
        row.getChildAt(7).performClick();
        assertMarked(7);
        assertTrue(shows(activity.pixel, R.drawable.border_7));

        // Clicking the same item twice leaves it marked rather than toggling it off.
        row.getChildAt(53).performClick();
        row.getChildAt(53).performClick();
        assertMarked(53);
        assertTrue(shows(activity.pixel, R.drawable.border_53));

        // Position 0 shows transperent_full instead of a border.
        row.getChildAt(0).performClick();
        assertMarked(0);
        assertTrue(shows(activity.pixel, R.drawable.transperent_full));
    }
}
