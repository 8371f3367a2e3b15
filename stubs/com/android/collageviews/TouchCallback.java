/*
 * Stand-in for the collage library's drag callback: told of every touch event of the dragged view.
 */
package com.android.collageviews;

import android.view.MotionEvent;
import android.view.View;

public interface TouchCallback {
    void callback(View v, MotionEvent event);
}
