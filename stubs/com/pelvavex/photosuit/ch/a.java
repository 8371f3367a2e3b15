/*
 * Stand-in for the repackaged Universal Image Loader's DiskCacheUtils: hands on to it.
 */
package com.pelvavex.photosuit.ch;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

public class a {

    /** Drops the cached file of uri. */
    public static void a(String uri, DiskCache diskCache) {
        DiskCacheUtils.removeFromCache(uri, diskCache);
    }
}
