package com.pelvavex.adapter;

import android.content.Context;

/**
 * The filter list's adapter: shows each filter's thumbnail and marks the chosen one.
 */
public class EffectAdpater extends PixelAdapter {

    public EffectAdpater(Context context) {
        super(context);
    }
}
