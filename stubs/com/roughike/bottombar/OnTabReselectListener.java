/*
 * Stand-in for the bottom bar library's tab reselect listener.
 */
package com.roughike.bottombar;

public interface OnTabReselectListener {
    void onTabReSelected(int tabId);
}
