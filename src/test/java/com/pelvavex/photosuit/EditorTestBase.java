/*
 * Shared Robolectric fixture for the editor tests. It writes single-colour PNG photos into the
 * app's files directory, starts DashActivity with an image_uri extra, and runs the main looper
 * until the awaited result shows. Subclasses use the controller and activity fields set by open.
 * After each test, closeEditor tears them down and also destroys the ImageLoader singleton if it
 * was initialised. waitUntil combines looper idling with real sleeps, while idle alone only moves
 * the shadowed main looper forward by 600 ms.
 */
package com.pelvavex.photosuit;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Opens the editor as the app does, on a photo made for the test, and waits for its work.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class EditorTestBase {

    /**
     * Each channel lies strictly between 0 and 255, so lookup tables and brightness changes in
     * either direction can alter it.
     */
    static final int PHOTO_COLOR = Color.rgb(200, 120, 60);

    final Application app = RuntimeEnvironment.getApplication();
    ActivityController<DashActivity> controller;
    DashActivity activity;

    @After
    public void closeEditor() {
        // This skips tests that never built an editor or already destroyed theirs, including a
        // direct call to closeEditor in the middle of a test followed by the After hook.
        if (controller != null && !activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
        // The image loader is a getInstance singleton. Destroying it stops one test's loader from
        // carrying into the next, and the isInited check skips tests that never started it.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
    }

    /** A PNG photo of one colour. */
    File photo(String name, int color) throws Exception {
        // The bitmap is 120x80, so its unscaled centre is (60, 40). PNG is lossless, so the
        // written pixels equal color exactly and can be compared with ==.
        Bitmap bitmap = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // Calling this again with the same name overwrites the earlier file.
        File file = new File(app.getFilesDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    void grantStorage() {
        // Read and write storage are granted together on the shadow application, before or after
        // the activity starts.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Starts the editor with image_uri as SplashActivity does, and waits for the photo. */
    DashActivity open(String imageUri) {
        // setup() runs the activity through create, start, resume and visible, so the extra is
        // present from onCreate on.
        controller = Robolectric.buildActivity(DashActivity.class,
                new Intent(app, DashActivity.class).putExtra("image_uri", imageUri)).setup();
        activity = controller.get();
        // A non-null drawable on the main ImageView marks the photo as loaded. A start that never
        // loads a photo would time out here.
        waitUntil(() -> activity.img_main_background.getDrawable() != null);
        return activity;
    }

    DashActivity openWithStorage() throws Exception {
        grantStorage();
        return open(photo("photo", PHOTO_COLOR).getAbsolutePath());
    }

    static void idle() {
        // Advances the main looper clock by 600 ms and runs every task due within that window,
        // including delayed posts up to that length.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** Runs the main looper, and waits for background work, until the condition holds. */
    static void waitUntil(BooleanSupplier condition) {
        // The 10 second limit is wall-clock time. Each round sleeps 20 ms for other threads and
        // then idles, so the looper clock moves 600 ms per round while real time moves about 20 ms
        // plus the idle cost.
        long end = System.currentTimeMillis() + 10000;
        idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
    }

    /** The centre pixel of what the ImageView shows. */
    static int centre(ImageView view) {
        // A drawable that is not a BitmapDrawable throws ClassCastException here. For an unscaled
        // 120x80 photo, the pixel read is (60, 40).
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    boolean shows(ImageView view, int drawableId) {
        Drawable drawable = view.getDrawable();
        // Bitmap.sameAs compares pixels, so a different drawable instance with identical pixels
        // still matches. Any drawable that is not a bitmap gives false.
        return drawable instanceof BitmapDrawable
                && ((BitmapDrawable) drawable).getBitmap().sameAs(((BitmapDrawable) app.getDrawable(drawableId)).getBitmap());
    }

    @SuppressWarnings("unchecked")
    <T> T field(String name) throws Exception {
        // Reads a declared, possibly private, field of DashActivity from the current activity.
        // Because the cast is unchecked, a wrong T fails only where the caller uses the value.
        Field field = DashActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(activity);
    }
}
