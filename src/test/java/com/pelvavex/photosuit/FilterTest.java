/*
 * Checks the effects panel: lookup filters applied to the opened photo, switching between filters,
 * clearing back to the original, and committing the chosen filter to the history when another tool
 * is tapped. The expected colours come from lookup, which reads the lookupN drawables, so the
 * assertions follow whatever tables are bundled. tablesMapKnownColours runs GPUImageLookupFilter
 * directly on a four-pixel strip, to pin down what three of the tables do to black, red, dark grey
 * and light grey.
 */
package com.pelvavex.photosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;

public class FilterTest extends EditorTestBase {

    /** The colour lookupN gives for the photo's colour: 8x8 tiles of 64x64, blue picks the tile. */
    int lookup(int table, int color) {
        // The resource id is built from the table number, so lookup(2, …) reads drawable lookup2.
        Bitmap bitmap = BitmapFactory.decodeResource(app.getResources(), app.getResources().getIdentifier("lookup" + table, "drawable", app.getPackageName()));
        // Each channel is scaled from 0–255 to 0–63 and rounded. For PHOTO_COLOR (200,120,60): red
        // 12600/255 = 49.41 → 49, green 7560/255 = 29.65 → 30, blue 3780/255 = 14.82 → 15.
        int red = Math.round(Color.red(color) * 63 / 255f), green = Math.round(Color.green(color) * 63 / 255f), blue = Math.round(Color.blue(color) * 63 / 255f);
        // Blue 15 picks tile column 15%8 = 7 and row 15/8 = 1, so the pixel read is (7*64+49,
        // 1*64+30) = (497, 94). Only the nearest entry is read, with no interpolation between
        // neighbours.
        return bitmap.getPixel(blue % 8 * 64 + red, blue / 8 * 64 + green);
    }

    @Test
    public void filtersApplyToTheOriginalAndCommitOnLeaving() throws Exception {
        openWithStorage();
        activity.findViewById(R.id.ll_img_effect).performClick();
        ViewGroup row = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.effects_layout)).getChildAt(0);
        // The first row of effects_layout is filled asynchronously, ending with 21 thumbnails.
        waitUntil(() -> row.getChildCount() == 21);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.effects_hor).getVisibility());
        // While the panel is open, undo is INVISIBLE and the first thumbnail, the unfiltered one,
        // starts selected.
        assertEquals(View.INVISIBLE, activity.img_undo.getVisibility());
        assertTrue(row.getChildAt(0).isSelected());

        // For the two items checked here, the table number is the position minus one: item 3 uses
        // lookup2 and item 5 uses lookup4.
        int sepia = lookup(2, PHOTO_COLOR);
        row.getChildAt(3).performClick();
        waitUntil(() -> centre(activity.img_main_background) != PHOTO_COLOR);
        assertEquals(sepia, centre(activity.img_main_background));
        assertTrue(row.getChildAt(3).isSelected() && !row.getChildAt(0).isSelected());

        row.getChildAt(5).performClick();
        // The test first waits for the colour to move off sepia and only then checks the exact
        // value, so a render still in progress is not taken for a wrong colour.
        waitUntil(() -> centre(activity.img_main_background) != sepia);
        // The expected value is lookup4 of the original colour, not of sepia, so a new filter
        // replaces the previous one instead of stacking on it.
        assertEquals(lookup(4, PHOTO_COLOR), centre(activity.img_main_background));

        row.getChildAt(0).performClick();
        waitUntil(() -> centre(activity.img_main_background) == PHOTO_COLOR);

        row.getChildAt(3).performClick();
        waitUntil(() -> centre(activity.img_main_background) == sepia);
        // Tapping the adjustment tool while a filter is chosen commits it. The history gains a
        // second entry whose file holds the sepia colour.
        activity.findViewById(R.id.ll_img_adjustment).performClick();
        assertEquals(2, LocalBaseActivity.imageArray.size());
        Bitmap committed = BitmapFactory.decodeFile(Uri.parse(LocalBaseActivity.imageArray.get(1)).getPath());
        assertEquals(sepia, committed.getPixel(committed.getWidth() / 2, committed.getHeight() / 2));
    }

    @Test
    public void tablesMapKnownColours() {
        // A 4x1 strip of black, red, grey 40 and grey 220, read back by x position 0 to 3.
        Bitmap colours = Bitmap.createBitmap(new int[]{Color.BLACK, Color.RED, Color.rgb(40, 40, 40), Color.rgb(220, 220, 220)}, 4, 1, Bitmap.Config.ARGB_8888);
        GPUImage renderer = new GPUImage(app);
        renderer.setImage(colours);
        GPUImageLookupFilter filter = new GPUImageLookupFilter();

        // lookup0 maps black to white and red to cyan, which matches inverting each channel at
        // these two points.
        filter.setBitmap(BitmapFactory.decodeResource(app.getResources(), R.drawable.lookup0));
        renderer.setFilter(filter);
        Bitmap inverted = renderer.getBitmapWithFilterApplied();
        assertEquals(Color.WHITE, inverted.getPixel(0, 0));
        assertEquals(Color.CYAN, inverted.getPixel(1, 0));

        // The same filter and renderer are reused, and setBitmap only swaps the table. lookup1
        // turns red into a pixel with three equal channels, a grey.
        filter.setBitmap(BitmapFactory.decodeResource(app.getResources(), R.drawable.lookup1));
        int grey = renderer.getBitmapWithFilterApplied().getPixel(1, 0);
        assertTrue(Color.red(grey) == Color.green(grey) && Color.green(grey) == Color.blue(grey));

        // lookup19 maps dark grey 40 to pure black and light grey 220 to pure white.
        filter.setBitmap(BitmapFactory.decodeResource(app.getResources(), R.drawable.lookup19));
        Bitmap blackAndWhite = renderer.getBitmapWithFilterApplied();
        assertEquals(Color.BLACK, blackAndWhite.getPixel(2, 0));
        assertEquals(Color.WHITE, blackAndWhite.getPixel(3, 0));
    }
}
