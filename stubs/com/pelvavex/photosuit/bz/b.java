/*
 * Stand-in for the repackaged Universal Image Loader's FailReason: the same reason under its
 * short name.
 */
package com.pelvavex.photosuit.bz;

import com.nostra13.universalimageloader.core.assist.FailReason;

public class b extends FailReason {

    public b(FailReason reason) {
        super(reason.getType(), reason.getCause());
    }
}
