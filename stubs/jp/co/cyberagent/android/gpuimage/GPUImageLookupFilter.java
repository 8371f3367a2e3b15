/*
 * Stand-in for the GPU image library's lookup filter: holds the lookup table that the renderer
 * stand-in applies.
 */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class GPUImageLookupFilter {

    Bitmap table;

    /** Sets the 512x512 lookup table. */
    public void setBitmap(Bitmap table) {
        this.table = table;
    }
}
