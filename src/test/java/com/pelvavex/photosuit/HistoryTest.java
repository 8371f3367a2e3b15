/*
 * Exercises undo, redo and reset against the static history lists LocalBaseActivity.imageArray and
 * imageArrayRedo. openWithTwoCommits builds a three-entry history by committing two brightness
 * settings through the adjustment panel. It records in looks the centre colour shown after each
 * step, so later checks can tell a history position by the colour on screen. The tests then walk
 * back and forth, checking both lists and whether each button shows its enabled or disabled icon
 * and has a click listener.
 */
package com.pelvavex.photosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.SeekBar;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class HistoryTest extends EditorTestBase {

    /**
     * Centre colours indexed by history position: 0 is the opened photo, 1 and 2 the two commits.
     */
    final List<Integer> looks = new ArrayList<>();

    /** Opens the editor and commits two brightness changes through the adjustment panel. */
    void openWithTwoCommits() throws Exception {
        openWithStorage();
        looks.add(PHOTO_COLOR);
        // Each round opens the panel, moves the seekbar, and taps the tool again to close the
        // panel, and that second tap commits. Progress values 150 and 40 give two different
        // brightnesses.
        for (int progress : new int[]{150, 40}) {
            activity.findViewById(R.id.ll_img_adjustment).performClick();
            idle();
            ((SeekBar) activity.findViewById(R.id.seekbar_adjust)).setProgress(progress);
            activity.findViewById(R.id.ll_img_adjustment).performClick();
            // The expected history size after this commit is 2 in the first round and 3 in the
            // second. It is copied to a local because the lambda needs an effectively final value.
            int size = looks.size() + 1;
            // The commit counts as done only when the history has grown and the view's colour
            // filter has been cleared.
            waitUntil(() -> LocalBaseActivity.imageArray.size() == size && activity.img_main_background.getColorFilter() == null);
            // The test waits until the centre differs from every earlier look, so a stale bitmap
            // is never recorded and each position has its own colour.
            waitUntil(() -> !looks.contains(centre(activity.img_main_background)));
            looks.add(centre(activity.img_main_background));
        }
    }

    void showsLook(int index) {
        // Polls until the centre matches the look at that position, and fails with a timeout from
        // waitUntil if it never does.
        waitUntil(() -> centre(activity.img_main_background) == looks.get(index));
    }

    @Test
    public void undoAndRedoWalkTheHistory() throws Exception {
        openWithTwoCommits();
        activity.img_undo.performClick();
        showsLook(1);
        // After one undo, redo shows its enabled icon and has a click listener.
        assertTrue(shows(activity.img_redo, R.drawable.ic_redo) && activity.img_redo.hasOnClickListeners());

        activity.img_undo.performClick();
        showsLook(0);
        // At the first entry, undo shows its disabled icon and has no click listener.
        assertTrue(shows(activity.img_undo, R.drawable.ic_undo_disable));
        assertFalse(activity.img_undo.hasOnClickListeners());

        activity.img_redo.performClick();
        showsLook(1);
        // Two undos followed by one redo leave two entries in the history and one in the redo
        // list.
        assertEquals(2, LocalBaseActivity.imageArray.size());
        assertEquals(1, LocalBaseActivity.imageArrayRedo.size());
    }

    @Test
    public void resetGoesBackToTheOpenedPhotoOnlyWhenConfirmed() throws Exception {
        openWithTwoCommits();
        activity.img_undo.performClick();
        showsLook(1);
        List<String> history = new ArrayList<>(LocalBaseActivity.imageArray);

        // The exit button and the close icon each dismiss the reset dialog without changing either
        // list.
        for (int button : new int[]{R.id.txt_exit, R.id.iv_close_dialog}) {
            activity.img_reset.performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(button).performClick();
            assertFalse(dialog.isShowing());
            assertEquals(history, LocalBaseActivity.imageArray);
            assertEquals(1, LocalBaseActivity.imageArrayRedo.size());
        }

        activity.img_reset.performClick();
        // Confirming with txt_save returns to the opened photo. Only the first entry survives, the
        // redo list is emptied, and all three buttons turn disabled with no listeners.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_save).performClick();
        showsLook(0);
        assertEquals(history.subList(0, 1), LocalBaseActivity.imageArray);
        assertTrue(LocalBaseActivity.imageArrayRedo.isEmpty());
        assertTrue(shows(activity.img_undo, R.drawable.ic_undo_disable) && shows(activity.img_redo, R.drawable.ic_redo_disable)
                && shows(activity.img_reset, R.drawable.ic_reset_disable));
        assertFalse(activity.img_undo.hasOnClickListeners() || activity.img_redo.hasOnClickListeners() || activity.img_reset.hasOnClickListeners());
    }
}
