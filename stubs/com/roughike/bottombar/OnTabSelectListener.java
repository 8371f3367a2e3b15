/*
 * Stand-in for the bottom bar library's tab select listener.
 */
package com.roughike.bottombar;

public interface OnTabSelectListener {
    void onTabSelected(int tabId);
}
