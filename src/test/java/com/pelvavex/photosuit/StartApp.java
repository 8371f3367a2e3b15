package com.pelvavex.photosuit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.pelvavex.photosuit.ae.i;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: mvn -q test -Dtest=StartApp -Dphoto=PHOTO -Dscreen=SCREEN.png
 * Launches the app from its launcher intent, answers the gallery pick with PHOTO, grants the
 * storage permission, lets the editor open and writes a PNG of its screen to SCREEN.png.
 */
public class StartApp extends EditorTestBase {

    @Test
    public void start() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        ShadowActivity shadowSplash = shadowOf(splash);
        Intent pick = shadowSplash.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowSplash.receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(System.getProperty("photo")))));
        Intent editor = shadowSplash.getNextStartedActivity();

        grantStorage();
        open(editor.getStringExtra("image_uri"));
        waitUntil(() -> !activity.isFinishing());
        idle();

        Bitmap screen = i.a(activity.getWindow().getDecorView());
        try (FileOutputStream out = new FileOutputStream(System.getProperty("screen"))) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + System.getProperty("screen"));
    }
}
