/*
 * Exercises stickers, text stickers and dragging the photo on the editor screen. pickSticker
 * builds the sticker chooser activity from the intent the editor started and clicks a grid
 * position in it. Typed text goes through TextActivity, and its result is handed back to the
 * editor with receiveResult. Stickers are added to canvasView and listed in the editor's private
 * mViews, and each one's private inEdit flag shows which sticker is currently being edited. The
 * lock button decides whether a drag on layout_main_frame moves the photo.
 */
package com.pelvavex.photosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.android.stickerview.StickerView;
import com.pelvavex.photosuit.ae.c;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

public class StickerTest extends EditorTestBase {

    static boolean inEdit(View sticker) throws Exception {
        // inEdit is private in StickerView. It is read by reflection, and getBoolean throws if the
        // view is not a StickerView.
        Field field = StickerView.class.getDeclaredField("inEdit");
        field.setAccessible(true);
        return field.getBoolean(sticker);
    }

    static void touch(View view, int action, float x, float y) {
        // Builds a single-pointer event with down time 0 and meta state 0, and sends it through
        // the view's normal touch dispatch.
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    void pickSticker(int position) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The chooser is started with request code 333 and the first history entry as image_path,
        // and its grid holds 4 items.
        assertEquals(333, started.requestCode);
        assertEquals(LocalBaseActivity.imageArray.get(0), started.intent.getStringExtra("image_path"));
        // The chooser is built from the editor's own intent, so it receives the same extras.
        Activity stickers = Robolectric.buildActivity(StickerActivity.class, started.intent).setup().get();
        GridView grid = stickers.findViewById(R.id.grid_stickers);
        assertEquals(4, grid.getAdapter().getCount());
        // Clicking an item finishes the chooser. No result is passed back with receiveResult, and
        // the callers still wait for the sticker on the canvas.
        grid.performItemClick(null, position, position);
        assertTrue(stickers.isFinishing());
    }

    @Test
    public void stickersAreAddedEditedAndDeleted() throws Exception {
        openWithStorage();
        // The sticker files come from the unpacked bundle, so the test waits for 4.data to exist
        // and the zip to be gone before opening the chooser.
        waitUntil(() -> new File(c.n + "frames/stickers/4.data").exists() && !new File(c.n + "frames.zip").exists());
        ViewGroup canvas = activity.findViewById(R.id.canvasView);
        // A reference to the editor's own list, so later assertions see its current contents.
        List<View> views = field("mViews");

        activity.findViewById(R.id.ll_img_sticker).performClick();
        pickSticker(0);
        waitUntil(() -> canvas.getChildCount() == 1);
        View first = canvas.getChildAt(0);
        assertTrue(inEdit(first));

        // The second sticker comes through tab_sticker, and adding it takes edit mode away from
        // the first.
        activity.findViewById(R.id.tab_sticker).performClick();
        pickSticker(1);
        waitUntil(() -> canvas.getChildCount() == 2);
        View second = canvas.getChildAt(1);
        assertTrue(inEdit(second) && !inEdit(first));

        // the delete handle sits on the top left corner of the 96 px sticker, in the middle
        touch(canvas, MotionEvent.ACTION_DOWN, (canvas.getWidth() - 96) / 2f, (canvas.getHeight() - 96) / 2f);
        // The touch on the delete handle removes the sticker being edited from both the canvas and
        // mViews, leaving only the first.
        assertEquals(1, canvas.getChildCount());
        assertEquals(List.of(first), views);
    }

    @Test
    public void typedTextComesBackAsASticker() throws Exception {
        openWithStorage();
        ViewGroup canvas = activity.findViewById(R.id.canvasView);
        String path = null;
        // Empty text comes first: done returns no result intent and nothing is added. Then "Hello"
        // yields an image path.
        for (String text : new String[]{"", "Hello"}) {
            activity.findViewById(R.id.ll_img_textplus).performClick();
            ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(444, started.requestCode);
            Activity typing = Robolectric.buildActivity(TextActivity.class, started.intent).setup().get();
            ((EditText) typing.findViewById(R.id.edit_text)).setText(text);
            typing.findViewById(R.id.btn_done).performClick();
            Intent result = shadowOf(typing).getResultIntent();
            // The result code and intent are passed back exactly as TextActivity set them,
            // including the null intent in the empty case.
            shadowOf(activity).receiveResult(started.intent, shadowOf(typing).getResultCode(), result);
            if (text.isEmpty()) {
                assertNull(result);
                assertEquals(0, canvas.getChildCount());
            } else {
                path = result.getStringExtra("text_path");
            }
        }
        Bitmap image = BitmapFactory.decodeFile(path);
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        // The top-left pixel is transparent and at least one pixel is fully opaque, so the text
        // image has a clear background with drawn text.
        assertEquals(Color.TRANSPARENT, pixels[0]);
        assertTrue(java.util.Arrays.stream(pixels).anyMatch(pixel -> Color.alpha(pixel) == 255));
        assertEquals(1, canvas.getChildCount());
        assertTrue(inEdit(canvas.getChildAt(0)));
    }

    @Test
    public void theUnlockedPhotoMovesWithADrag() throws Exception {
        openWithStorage();
        View frame = activity.findViewById(R.id.layout_main_frame);
        // One tap unlocks. isEditChange is then cleared, so only the drag below can set it again.
        activity.img_lock.performClick();
        assertTrue(shows(activity.img_lock, R.drawable.btn_unlock));
        activity.isEditChange = false;
        touch(frame, MotionEvent.ACTION_DOWN, 100, 100);
        touch(frame, MotionEvent.ACTION_MOVE, 130, 120);
        touch(frame, MotionEvent.ACTION_UP, 130, 120);
        // The translation equals the finger offset: 130 - 100 = 30 in x and 120 - 100 = 20 in y.
        assertEquals(30f, activity.img_main_background.getTranslationX(), 0.01);
        assertEquals(20f, activity.img_main_background.getTranslationY(), 0.01);
        assertTrue(activity.isEditChange);

        // Locked again, a 50 px drag leaves the translation at (30, 20).
        activity.img_lock.performClick();
        assertTrue(shows(activity.img_lock, R.drawable.btn_lock));
        touch(frame, MotionEvent.ACTION_DOWN, 100, 100);
        touch(frame, MotionEvent.ACTION_MOVE, 150, 150);
        assertEquals(30f, activity.img_main_background.getTranslationX(), 0.01);
        assertEquals(20f, activity.img_main_background.getTranslationY(), 0.01);
    }
}
