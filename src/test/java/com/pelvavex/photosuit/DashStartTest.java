/*
 * Drives the editor activity from its start: a photo passed in the image_uri extra, a start with
 * no extra, the frames bundle unpacked into files under c.n, tools that wait for the storage
 * permission, and a photo picked from the gallery replacing the opened one. Each test starts the
 * activity through EditorTestBase, which owns the controller and activity fields and closes them
 * after the test. Tests that reopen the editor destroy the current controller first, so only one
 * instance runs at a time. Results are read from the static history list
 * LocalBaseActivity.imageArray, from ImageView drawables and from shared preferences.
 */
package com.pelvavex.photosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;

import com.pelvavex.photosuit.ae.c;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Comparator;
import java.util.stream.Stream;

public class DashStartTest extends EditorTestBase {

    @Test
    public void opensThePhotoWithOnlyItInTheHistory() throws Exception {
        File photo = photo("photo", PHOTO_COLOR);
        open(photo.getAbsolutePath());

        assertEquals(PHOTO_COLOR, centre(activity.img_main_background));
        assertEquals(Arrays.asList("file://" + photo.getAbsolutePath()), LocalBaseActivity.imageArray);
        // With only one history entry, undo, redo and reset all show their disabled icons.
        assertTrue(shows(activity.img_undo, R.drawable.ic_undo_disable));
        assertTrue(shows(activity.img_redo, R.drawable.ic_redo_disable));
        assertTrue(shows(activity.img_reset, R.drawable.ic_reset_disable));
        // The border panel is already open once the photo has loaded.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pixel_hor).getVisibility());

        // The first editor is destroyed before open overwrites controller and activity, because
        // closeEditor only sees the last controller.
        controller.pause().stop().destroy();
        File other = photo("other", Color.BLUE);
        open("file://" + other.getAbsolutePath());
        assertEquals(Color.BLUE, centre(activity.img_main_background));
        assertEquals(Arrays.asList("file://" + other.getAbsolutePath()), LocalBaseActivity.imageArray);
    }

    @Test
    public void withoutAPhotoTheEditorCloses() {
        // No image_uri extra is given, so the activity is built directly rather than through open,
        // which would wait for a photo that never loads.
        controller = Robolectric.buildActivity(DashActivity.class).setup();
        activity = controller.get();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theFramesBundleIsUnpackedOnce() throws Exception {
        // Deletes everything under c.n. Reverse path order puts children before their parent
        // directories, so each directory is empty by the time it is deleted and the next open
        // starts with nothing unpacked.
        File root = new File(c.n);
        if (root.exists()) {
            try (Stream<java.nio.file.Path> files = Files.walk(root.toPath())) {
                files.sorted(Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
            }
        }
        openWithStorage();
        // Unpacking is awaited through two signs: the count preference appearing and frames.zip
        // being gone.
        waitUntil(() -> PreferenceManager.getDefaultSharedPreferences(app).contains("FRAME_FILE_TOTAL_COUNT"));
        waitUntil(() -> !new File(c.n + "frames.zip").exists());
        File sticker = new File(c.n + "frames/stickers/1.data");
        assertTrue(sticker.isFile());
        assertTrue(new File(c.n + "frames/snow/2.data").isFile());
        // two folders and six .data files
        assertEquals(8, PreferenceManager.getDefaultSharedPreferences(app).getInt("FRAME_FILE_TOTAL_COUNT", 0));
        // The list returned by getfile is sorted, so the comparison does not depend on the order
        // in which it lists files.
        assertEquals(Arrays.asList("file://" + c.n + "frames/snow/1.data", "file://" + c.n + "frames/snow/2.data"),
                activity.getfile(new File(c.n + "frames/snow")).stream().sorted().toList());

        controller.pause().stop().destroy();
        // Shrinks one sticker to a single byte. If the second open unpacked the bundle again, the
        // file would regain its original size, so a length of 1 afterwards shows that unpacking
        // was skipped.
        Files.write(sticker.toPath(), new byte[]{1});
        openWithStorage();
        idle();
        assertEquals(8, activity.TotalFileCount);
        assertEquals(1, sticker.length());
        assertFalse(new File(c.n + "frames.zip").exists());
    }

    @Test
    public void toolsWaitForTheStoragePermission() throws Exception {
        open(photo("photo", PHOTO_COLOR).getAbsolutePath());
        View panel = activity.findViewById(R.id.bottom_view_color);

        // Without the grant, tapping the adjustment tool requests a permission whose request code
        // equals c.e, and it leaves the colour panel GONE.
        activity.findViewById(R.id.ll_img_adjustment).performClick();
        idle();
        assertEquals(c.e, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(View.GONE, panel.getVisibility());

        // After grantStorage, the same tap opens the panel.
        grantStorage();
        activity.findViewById(R.id.ll_img_adjustment).performClick();
        idle();
        assertEquals(View.VISIBLE, panel.getVisibility());
    }

    @Test
    public void aPhotoFromTheGalleryReplacesTheOpenedOne() throws Exception {
        openWithStorage();
        ShadowActivity shadow = shadowOf(activity);

        // Image_From_Gallery starts a GET_CONTENT pick with request code 292. The test answers it
        // through the shadow with a Uri for a green photo.
        activity.Image_From_Gallery();
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(292, pick.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo("picked", Color.GREEN))));
        // The green photo appears after the call returns, so the test polls for its centre colour.
        waitUntil(() -> centre(activity.img_main_background) == Color.GREEN);

        activity.Image_From_Gallery();
        // The second answer points at a file that was never written, which brings up an alert with
        // the Picture_not_exist_in_memory_card message.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(app.getFilesDir(), "gone.png"))));
        assertEquals(app.getString(R.string.Picture_not_exist_in_memory_card),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
