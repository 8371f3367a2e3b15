package com.pelvavex.photosuit.ae;

import android.app.Activity;
import android.content.Intent;

import com.pelvavex.photosuit.ShareProvider;

/**
 * Shares a saved image.
 */
public class b {

    /**
     * Shares the image at path straight to the app with that package name.
     */
    public static void a(Activity activity, String path, String title, String pkg) {
        Intent intent = send(activity, path, title);
        intent.setPackage(pkg);
        activity.startActivity(intent);
    }

    /**
     * Shares the image at path through the chooser.
     */
    public static void a(Activity activity, String path, String title) {
        activity.startActivity(Intent.createChooser(send(activity, path, title), title));
    }

    /**
     * An ACTION_SEND of the image, under a content Uri that the receiving app may read.
     */
    private static Intent send(Activity activity, String path, String title) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, ShareProvider.uriFor(activity, path));
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }
}
