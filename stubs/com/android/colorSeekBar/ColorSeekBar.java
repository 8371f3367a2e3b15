/*
 * Stand-in for the colour seek bar library's ColorSeekBar: only the type, which the editor
 * declares but never finds or shows.
 */
package com.android.colorSeekBar;

import android.content.Context;
import android.view.View;

public class ColorSeekBar extends View {

    public ColorSeekBar(Context context) {
        super(context);
    }
}
