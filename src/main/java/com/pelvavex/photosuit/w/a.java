package com.pelvavex.photosuit.w;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

/**
 * The adjustment colour filters. Each takes -100..100 with 0 as no change, except temperature,
 * which takes 0..510 with 255 as no change.
 */
public class a {

    /**
     * Brightness: adds value to each of red, green and blue.
     */
    public static ColorFilter c(int value) {
        return new ColorMatrixColorFilter(new float[]{
                1, 0, 0, 0, value,
                0, 1, 0, 0, value,
                0, 0, 1, 0, value,
                0, 0, 0, 1, 0});
    }

    /**
     * Contrast: scales each channel around the middle grey, from flat grey at -100 to twice the
     * spread at 100.
     */
    public static ColorFilter c(float value) {
        float scale = 1 + value / 100f;
        float offset = 128 * (1 - scale);
        return new ColorMatrixColorFilter(new float[]{
                scale, 0, 0, 0, offset,
                0, scale, 0, 0, offset,
                0, 0, scale, 0, offset,
                0, 0, 0, 1, 0});
    }

    /**
     * Saturation: grey at -100, twice the colour at 100.
     */
    public static ColorFilter b(int value) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(1 + value / 100f);
        return new ColorMatrixColorFilter(matrix);
    }

    /**
     * Exposure: multiplies each channel by two to the power value / 100, one stop either way.
     */
    public static ColorFilter b(float value) {
        ColorMatrix matrix = new ColorMatrix();
        float scale = (float) Math.pow(2, value / 100f);
        matrix.setScale(scale, scale, scale, 1);
        return new ColorMatrixColorFilter(matrix);
    }

    /**
     * Hue: turns the colour wheel by value * 1.8 degrees, keeping the luminance.
     */
    public static ColorFilter a(float value) {
        double angle = Math.toRadians(value * 1.8f);
        float cos = (float) Math.cos(angle);
        float sin = (float) Math.sin(angle);
        float lr = 0.213f, lg = 0.715f, lb = 0.072f;
        return new ColorMatrixColorFilter(new float[]{
                lr + cos * (1 - lr) + sin * -lr, lg + cos * -lg + sin * -lg, lb + cos * -lb + sin * (1 - lb), 0, 0,
                lr + cos * -lr + sin * 0.143f, lg + cos * (1 - lg) + sin * 0.140f, lb + cos * -lb + sin * -0.283f, 0, 0,
                lr + cos * -lr + sin * -(1 - lr), lg + cos * -lg + sin * lg, lb + cos * (1 - lb) + sin * lb, 0, 0,
                0, 0, 0, 1, 0});
    }

    /**
     * Temperature: above 255 adds red and takes blue away (warmer), below it the other way round
     * (cooler), up to 60 either way at the ends.
     */
    public static ColorFilter a(int value) {
        float shift = (value - 255) * 60f / 255f;
        return new ColorMatrixColorFilter(new float[]{
                1, 0, 0, 0, shift,
                0, 1, 0, 0, 0,
                0, 0, 1, 0, -shift,
                0, 0, 0, 1, 0});
    }
}
