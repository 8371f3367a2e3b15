/*
 * Stand-in for the repackaged Universal Image Loader's MemoryCacheUtils: hands on to it.
 */
package com.pelvavex.photosuit.ch;

import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

public class e {

    /** Drops the cached bitmaps of uri. */
    public static void a(String uri, MemoryCache memoryCache) {
        MemoryCacheUtils.removeFromCache(uri, memoryCache);
    }
}
