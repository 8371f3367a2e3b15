/*
 * Stand-in for the GPU image library's renderer: no GPU runs here, so it applies the lookup
 * filter on the CPU, pixel by pixel. The table is 512x512, 8x8 tiles of 64x64: blue picks the
 * tile, red and green the place in it.
 */
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

public class GPUImage {

    private Bitmap image;
    private GPUImageLookupFilter filter;

    public GPUImage(Context context) {
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public void setFilter(GPUImageLookupFilter filter) {
        this.filter = filter;
    }

    /** A new bitmap: the image with the filter's table applied. */
    public Bitmap getBitmapWithFilterApplied() {
        int width = image.getWidth(), height = image.getHeight();
        int[] pixels = new int[width * height];
        image.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] table = new int[512 * 512];
        filter.table.getPixels(table, 0, 512, 0, 0, 512, 512);
        for (int index = 0; index < pixels.length; index++) {
            int color = pixels[index];
            int red = Math.round(((color >> 16) & 0xff) * 63 / 255f);
            int green = Math.round(((color >> 8) & 0xff) * 63 / 255f);
            int blue = Math.round((color & 0xff) * 63 / 255f);
            int x = (blue % 8) * 64 + red;
            int y = (blue / 8) * 64 + green;
            pixels[index] = (color & 0xff000000) | (table[y * 512 + x] & 0x00ffffff);
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
