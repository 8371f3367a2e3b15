/*
 * Stand-in for the bottom bar library's BottomBar: a row whose child views are its tabs. The
 * first tab starts selected and is reported at once to a new select listener; a tap on another
 * tab selects it, a tap on the selected one reselects it.
 */
package com.roughike.bottombar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class BottomBar extends LinearLayout implements View.OnClickListener {

    private View selected;
    private OnTabSelectListener onTabSelectListener;
    private OnTabReselectListener onTabReselectListener;

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int index = 0; index < getChildCount(); index++) {
            getChildAt(index).setOnClickListener(this);
        }
        select(getChildAt(0));
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        onTabSelectListener = listener;
        if (selected != null) {
            listener.onTabSelected(selected.getId());
        }
    }

    public void setOnTabReselectListener(OnTabReselectListener listener) {
        onTabReselectListener = listener;
    }

    @Override
    public void onClick(View tab) {
        if (tab == selected) {
            if (onTabReselectListener != null) {
                onTabReselectListener.onTabReSelected(tab.getId());
            }
        } else {
            select(tab);
            if (onTabSelectListener != null) {
                onTabSelectListener.onTabSelected(tab.getId());
            }
        }
    }

    private void select(View tab) {
        selected = tab;
        for (int index = 0; index < getChildCount(); index++) {
            View child = getChildAt(index);
            child.setSelected(child == tab);
            child.setAlpha(child == tab ? 1f : 0.6f);
        }
    }
}
