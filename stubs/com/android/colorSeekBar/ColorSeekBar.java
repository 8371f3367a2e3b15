/*
 * Stand-in for the colour seek bar library's ColorSeekBar: only the type, which the editor
 * finds in its layout, hidden, and never shows.
 */
package com.android.colorSeekBar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ColorSeekBar extends View {

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
