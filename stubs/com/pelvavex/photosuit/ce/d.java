/*
 * Stand-in for the repackaged Universal Image Loader's ImageLoader: hands on to
 * com.nostra13.universalimageloader 1.9.5 under the short names the editor calls.
 */
package com.pelvavex.photosuit.ce;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class d {

    private final ImageLoader loader = ImageLoader.getInstance();

    public d(Context context) {
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
    }

    /** Shows the image at uri in the view. */
    public void a(String uri, ImageView imageView) {
        loader.displayImage(uri, imageView);
    }

    /** Loads the image at uri and reports it to the listener. */
    public void a(String uri, com.pelvavex.photosuit.cf.a listener) {
        loader.loadImage(uri, listener);
    }

    public MemoryCache b() {
        return loader.getMemoryCache();
    }

    public void c() {
        loader.clearMemoryCache();
    }

    public DiskCache d() {
        return loader.getDiskCache();
    }

    public void f() {
        loader.clearDiskCache();
    }
}
