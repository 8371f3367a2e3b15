package com.pelvavex.photosuit.ae;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;

import com.pelvavex.photosuit.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Helpers for the screens: preferences, view captures, history and saved images, app checks.
 */
public class i {

    /**
     * Where this session's history images are written; emptied by i().
     */
    private static File historyDir;

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Ads are on unless the app-status reply switched them off.
     */
    public static boolean h(Context context) {
        return !prefs(context).getBoolean(c.c, false);
    }

    /**
     * A bitmap of what the view draws now, colour filter included.
     */
    public static Bitmap a(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Writes a history image under the given name and returns its file:// URI, or null when it
     * could not be written.
     */
    public static String a(Context context, Bitmap bitmap, String name) {
        historyDir = new File(context.getCacheDir(), "history");
        historyDir.mkdirs();
        File file = new File(historyDir, name + ".png");
        return write(bitmap, file, Bitmap.CompressFormat.PNG, 100) ? "file://" + file.getAbsolutePath() : null;
    }

    /**
     * Saves the finished photo in the public pictures folder and returns its plain path, or null
     * when it could not be written.
     */
    public static String a(Context context, Bitmap bitmap, String name, int quality, String type) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), context.getString(R.string.app_name));
        dir.mkdirs();
        File file = new File(dir, name + "." + type);
        Bitmap.CompressFormat format = "png".equalsIgnoreCase(type) ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        return write(bitmap, file, format, quality) ? file.getAbsolutePath() : null;
    }

    /**
     * Compresses the bitmap into the file; false when it could not be written.
     */
    public static boolean write(Bitmap bitmap, File file, Bitmap.CompressFormat format, int quality) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(format, quality, out);
        } catch (IOException ex) {
            f.a(ex);
            return false;
        }
    }

    public static String b(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static int b(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void a(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void a(Context context, String key, Boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /**
     * The Context that dialogs are built on.
     */
    public static Context b(Context context) {
        return context;
    }

    /**
     * The typeface of dialog titles.
     */
    public static Typeface f(Context context) {
        return Typeface.DEFAULT_BOLD;
    }

    /**
     * Whether the app with that package name is installed.
     */
    public static boolean a(Context context, String pkg) {
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException ex) {
            return false;
        }
    }

    /**
     * This app's version code.
     */
    public static int j(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException ex) {
            return 0;
        }
    }

    /**
     * Cleanup when the editor closes: deletes the session's history images.
     */
    public static void i() {
        File[] files = historyDir == null ? null : historyDir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
