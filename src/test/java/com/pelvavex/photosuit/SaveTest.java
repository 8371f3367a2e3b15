/*
 * Covers saving and leaving. The save button writes the current edit as a JPEG into an app-named
 * folder under the public Pictures directory, then a share dialog offers package-specific, generic
 * and set-as actions. Leaving the editor starts SplashActivity. The nested Scanner replaces
 * MediaScannerConnection.scanFile in the test configured with it, and the save_image_count
 * preference records saves. The back-press dialog is checked with each of its three buttons.
 */
package com.pelvavex.photosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.SeekBar;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

public class SaveTest extends EditorTestBase {

    /** The device's media scanner: answers each scanned path with a Uri of it. */
    @Implements(MediaScannerConnection.class)
    public static class Scanner {
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes, MediaScannerConnection.OnScanCompletedListener callback) {
            for (String path : paths) {
                callback.onScanCompleted(path, Uri.fromFile(new File(path)));
            }
        }
    }

    int saveCount() {
        // Returns 0 while the key has never been written.
        return PreferenceManager.getDefaultSharedPreferences(app).getInt("save_image_count", 0);
    }

    Intent started() {
        // Each call takes the next started activity off the shadow's queue, so successive calls
        // return intents in start order and null once none are left.
        return shadowOf(activity).getNextStartedActivity();
    }

    void assertGoesToSplash(Intent intent) {
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        // The flags must equal exactly CLEAR_TOP | CLEAR_TASK, so any additional flag fails the
        // check.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.getFlags());
        assertTrue(activity.isFinishing());
    }

    @Test
    @Config(shadows = Scanner.class)
    public void savesTheEditedPhotoAndSharesIt() throws Exception {
        // Installs one package in the shadow package manager before the editor opens, so the share
        // dialog can find it.
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(app.getPackageManager()).installPackage(whatsapp);
        openWithStorage();
        activity.findViewById(R.id.ll_img_adjustment).performClick();
        idle();
        ((SeekBar) activity.findViewById(R.id.seekbar_adjust)).setProgress(150);

        activity.img_save.performClick();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(2, LocalBaseActivity.imageArray.size());
        Dialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The saved file is taken as the first file listed in the app-named folder, and its name
        // pattern is checked next.
        String path = new File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES),
                app.getString(R.string.app_name)).listFiles()[0].getAbsolutePath();
        assertTrue(path.matches(".*/Fashion Photo Slice_\\d+\\.jpg"));
        Bitmap saved = BitmapFactory.decodeFile(path);
        int centre = saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2);
        // Red and blue each rise by more than 30, so the JPEG holds the brightened edit. JPEG
        // compression rules out exact equality.
        assertTrue(Color.red(centre) > Color.red(PHOTO_COLOR) + 30 && Color.blue(centre) > Color.blue(PHOTO_COLOR) + 30);
        waitUntil(() -> ((android.widget.ImageView) dialog.findViewById(R.id.crop_photo)).getDrawable() != null);

        assertEquals(View.VISIBLE, dialog.findViewById(R.id.share_whatup).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.share_facebook).getVisibility());
        dialog.findViewById(R.id.iv_back_dialog_ss).performClick();
        assertFalse(dialog.isShowing());
        // With the edit saved, back finishes the activity without the exit dialog that the other
        // test sees.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // The buttons are clicked on the hidden dialog, and each intent they start is read off the
        // queue in order.
        dialog.findViewById(R.id.share_whatup).performClick();
        Intent send = started();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals("content", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
        dialog.findViewById(R.id.share_other).performClick();
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        for (int setAs : new int[]{R.id.btn_setAs, R.id.txt_setAs}) {
            dialog.findViewById(setAs).performClick();
            Intent setAsIntent = started().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_ATTACH_DATA, setAsIntent.getAction());
            assertEquals(Uri.fromFile(new File(path)), setAsIntent.getData());
        }

        // The close icon raises the save count to 1 and starts one intent, to SplashActivity, and
        // assertNull confirms that nothing else was queued.
        dialog.findViewById(R.id.iv_close_dialog_ss).performClick();
        assertEquals(1, saveCount());
        assertGoesToSplash(started());
        assertNull(started());
    }

    @Test
    public void leavingWithUnsavedEditsAsksFirst() throws Exception {
        // Even with no edit made, back right after opening shows the exit dialog.
        openWithStorage();
        activity.onBackPressed();
        // The close icon only dismisses the dialog, and the activity keeps running.
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_close_dialog).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing() || activity.isFinishing());

        activity.onBackPressed();
        // txt_exit leaves without saving and starts SplashActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_exit).performClick();
        assertGoesToSplash(started());

        // Tears down the first editor by hand before building a second. The After hook later skips
        // it as already destroyed.
        closeEditor();
        openWithStorage();
        activity.onBackPressed();
        // txt_save records one save and then finishes, with no share dialog shown.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_save).performClick();
        assertEquals(1, saveCount());
        waitUntil(activity::isFinishing);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
