/*
 * Stand-in for the repackaged Universal Image Loader's ImageLoadingListener: the same listener,
 * with the fail reason under its short name bz.b.
 */
package com.pelvavex.photosuit.cf;

import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pelvavex.photosuit.bz.b;

public abstract class a implements ImageLoadingListener {

    public abstract void onLoadingFailed(String imageUri, View view, b failReason);

    @Override
    public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        onLoadingFailed(imageUri, view, new b(failReason));
    }
}
