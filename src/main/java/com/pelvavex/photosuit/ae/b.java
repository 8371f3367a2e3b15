package com.pelvavex.photosuit.ae;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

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
     * An ACTION_SEND of the image, under a media store Uri that other apps can open.
     */
    private static Intent send(Activity activity, String path, String title) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, path);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }
}
