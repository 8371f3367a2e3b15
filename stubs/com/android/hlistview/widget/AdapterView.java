/*
 * Stand-in for the horizontal list library's AdapterView: a horizontally scrolling view with an
 * adapter, and the item click listener c.
 */
package com.android.hlistview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.HorizontalScrollView;

public abstract class AdapterView<T extends Adapter> extends HorizontalScrollView {

    public interface c {
        void onItemClick(AdapterView<?> adapter, View v, int position, long id);
    }

    c onItemClickListener;

    public AdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickListener(c listener) {
        onItemClickListener = listener;
    }
}
