/*
 * Checks the adjustment tools two ways: one test drives the editor's seek bar and reads the centre
 * pixel of the shown photo, and the other applies each w.a filter's matrix by hand to one colour
 * and checks which way it moves. sum stands for brightness, spread for how colourful a pixel is,
 * and hue for its place on the colour wheel.
 */
package com.pelvavex.photosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.View;
import android.widget.SeekBar;

import com.pelvavex.photosuit.ae.i;
import com.pelvavex.photosuit.w.a;

import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

public class AdjustTest extends EditorTestBase {

    /**
     * Captures the photo view as drawn, filter included, and reads its middle pixel.
     */
    int shown() {
        Bitmap bitmap = i.a(activity.img_main_background);
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    static int sum(int color) {
        return Color.red(color) + Color.green(color) + Color.blue(color);
    }

    @Test
    public void adjustmentsChangeThePhotoAndCommitOnClosing() throws Exception {
        openWithStorage();
        SeekBar bar = activity.findViewById(R.id.seekbar_adjust);
        activity.findViewById(R.id.tab_adjustment).performClick();
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_view_color).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_adjustSeekbar).getVisibility());
        assertEquals(View.INVISIBLE, activity.img_reset.getVisibility());
        // The bar starts at its middle, 100 of 200, the no-change point.
        assertEquals(100, bar.getProgress());
        assertEquals(200, bar.getMax());

        // 40 lies below the middle and 150 above it, so the photo must turn darker and then
        // brighter.
        bar.setProgress(40);
        assertTrue(sum(shown()) < sum(PHOTO_COLOR));
        bar.setProgress(150);
        int brighter = shown();
        assertTrue(sum(brighter) > sum(PHOTO_COLOR));

        activity.findViewById(R.id.ll_img_contrast).performClick();
        // Switching tool puts the bar back to the middle without undoing the brightness already
        // shown.
        assertEquals(100, bar.getProgress());
        assertEquals(brighter, shown());

        Set<Integer> looks = new HashSet<>();
        looks.add(brighter);
        int[] tools = {R.id.ll_img_contrast, R.id.ll_img_saturation, R.id.ll_img_exposure, R.id.ll_img_hue, R.id.ll_img_temp};
        for (int tool : tools) {
            activity.findViewById(tool).performClick();
            // Nine tenths of the bar: 180 of 200 for most tools, 459 of 510 for temperature.
            bar.setProgress(bar.getMax() * 9 / 10);
            // add returns false for a colour already seen, so each tool must give a new look.
            assertTrue(looks.add(shown()));
        }
        // Temperature, the last tool chosen, uses the wider 0..510 range.
        assertEquals(510, bar.getMax());

        int look = shown();
        activity.findViewById(R.id.ll_img_adjustment).performClick();
        // Closing the panel commits the look, so the test waits until the history holds two
        // entries and the view still shows that colour.
        waitUntil(() -> LocalBaseActivity.imageArray.size() == 2 && centre(activity.img_main_background) == look);
        assertTrue(shows(activity.img_undo, R.drawable.ic_undo));
        assertEquals(View.VISIBLE, activity.img_undo.getVisibility());
    }

    static int apply(ColorFilter filter, int color) {
        ColorMatrix matrix = new ColorMatrix();
        ((ColorMatrixColorFilter) filter).getColorMatrix(matrix);
        float[] m = matrix.getArray();
        int[] out = new int[3];
        for (int row = 0; row < 3; row++) {
            // Each output channel is the row times red, green and blue plus the offset column; the
            // alpha column is skipped, and the result is rounded and clamped to 0..255.
            float v = m[row * 5] * Color.red(color) + m[row * 5 + 1] * Color.green(color) + m[row * 5 + 2] * Color.blue(color) + m[row * 5 + 4];
            out[row] = Math.max(0, Math.min(255, Math.round(v)));
        }
        return Color.rgb(out[0], out[1], out[2]);
    }

    static float hue(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        return hsv[0];
    }

    static int spread(int color) {
        return Math.max(Color.red(color), Math.max(Color.green(color), Color.blue(color)))
                - Math.min(Color.red(color), Math.min(Color.green(color), Color.blue(color)));
    }

    @Test
    public void eachFilterIsNeutralInTheMiddleAndMovesItsPropertyAtTheEnds() {
        int c = Color.rgb(180, 110, 70);
        // All six filters at their neutral values, picked by the int or float overload, must leave
        // the colour unchanged.
        for (ColorFilter neutral : new ColorFilter[]{a.c(0), a.c(0f), a.b(0), a.b(0f), a.a(0f), a.a(255)}) {
            assertEquals(c, apply(neutral, c));
        }
        assertTrue(sum(apply(a.c(-100), c)) < sum(c) && sum(apply(a.c(100), c)) > sum(c));
        // Contrast at -100 scales by 0 with offset 128, giving flat grey; at 100 it gives 232, 92,
        // 12, a spread of 220 against 110.
        assertTrue(spread(apply(a.c(-100f), c)) < spread(c) && spread(apply(a.c(100f), c)) > spread(c));
        assertEquals(0, spread(apply(a.b(-100), c)));
        assertTrue(spread(apply(a.b(100), c)) > spread(c));
        assertTrue(sum(apply(a.b(-100f), c)) < sum(c) && sum(apply(a.b(100f), c)) > sum(c));
        for (float end : new float[]{-100f, 100f}) {
            float turned = Math.abs(hue(apply(a.a(end), c)) - hue(c));
            // Hue at either end turns about 180 degrees; the 150..210 window leaves room for
            // rounding and clamping.
            assertTrue(turned > 150 && turned < 210);
        }
        // With delta 30, the hues at -50 and 50, turned 90 degrees opposite ways, must differ by
        // more than 30 degrees.
        assertNotEquals(hue(apply(a.a(-50f), c)), hue(apply(a.a(50f), c)), 30);
        int warm = apply(a.a(510), c), cool = apply(a.a(0), c);
        // Temperature 510 shifts by 60, giving red 240 and blue 10; temperature 0 gives red 120
        // and blue 130.
        assertTrue(Color.red(warm) > 180 && Color.blue(warm) < 70);
        assertTrue(Color.red(cool) < 180 && Color.blue(cool) > 70);
    }
}
