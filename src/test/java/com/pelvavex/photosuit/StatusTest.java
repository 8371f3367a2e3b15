/*
 * Feeds the editor JSON replies as local broadcasts on packageName + ".UPDATE_ACTION", with the
 * body in the ".SPLASH_DATA" extra, and checks what each statuscode does. The cases are ads
 * switched off, optional and forced update dialogs, a non-cancellable no-service dialog, and no
 * reaction at all to an empty or unknown reply. reply reports a dialog only if a new one became
 * the latest, so null means nothing new was shown. The last step shows that a destroyed editor no
 * longer reacts to the broadcast.
 */
package com.pelvavex.photosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.pelvavex.photosuit.ae.c;
import com.pelvavex.photosuit.ae.i;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class StatusTest extends EditorTestBase {

    SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    /** Sends the reply as the app's status check does, and returns the dialog it shows, if new. */
    AlertDialog reply(String json) {
        // The dialogs are compared by identity: if the latest dialog is the same object as before,
        // the reply showed nothing new.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(app.getPackageName() + ".UPDATE_ACTION")
                .putExtra(app.getPackageName() + ".SPLASH_DATA", json));
        idle();
        AlertDialog after = ShadowAlertDialog.getLatestAlertDialog();
        return after == before ? null : after;
    }

    static String update(int updateApp, int version) {
        // A statuscode 2 reply with update_app and current_version_code. Here update(1, 2) shows
        // an optional dialog, update(2, 1) shows nothing, and update(2, 5) shows a forced one.
        return "{\"statuscode\":2,\"disabled_ad\":0,\"meta_values\":{\"update_app\":" + updateApp
                + ",\"current_version_code\":" + version + ",\"update_url\":\"https://example.com/app\"}}";
    }

    @Test
    public void aReplyWithAdsOffSwitchesThemOff() throws Exception {
        openWithStorage();
        View ads = activity.findViewById(R.id.adLayout);
        assertEquals(View.VISIBLE, ads.getVisibility());

        // statuscode 1 with disabled_ad 1 shows no dialog, writes false under c.d and true under
        // c.c, makes i.h return false and hides adLayout.
        assertEquals(null, reply("{\"statuscode\":1,\"disabled_ad\":1}"));
        assertFalse(prefs().getBoolean(c.d, true));
        assertTrue(prefs().getBoolean(c.c, false));
        assertFalse(i.h(activity));
        assertEquals(View.GONE, ads.getVisibility());
    }

    @Test
    public void eachStatusCodeDoesItsOwnThing() throws Exception {
        openWithStorage();
        AlertDialog optional = reply(update(1, 2));
        // The optional update dialog keeps its negative button visible and can be cancelled.
        assertEquals(View.VISIBLE, optional.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        assertTrue(shadowOf(optional).isCancelable());
        assertEquals(null, reply(update(2, 1)));

        // Takes a copy of all preferences, which the empty and the unknown reply must leave
        // unchanged.
        Object before = new java.util.HashMap<>(prefs().getAll());
        assertEquals(null, reply(""));
        assertEquals(null, reply("{\"statuscode\":7}"));
        assertEquals(before, prefs().getAll());

        // statuscode 3 writes true under c.d and shows a non-cancellable dialog with the
        // no_service_available message.
        AlertDialog noService = reply("{\"statuscode\":3}");
        assertTrue(prefs().getBoolean(c.d, false));
        assertEquals(app.getString(R.string.no_service_available), shadowOf(noService).getMessage().toString());
        assertFalse(shadowOf(noService).isCancelable());

        AlertDialog forced = reply(update(2, 5));
        // In the forced dialog the negative button is GONE, and the positive one opens update_url
        // and finishes the activity.
        assertEquals(View.GONE, forced.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        forced.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("https://example.com/app", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());

        controller.pause().stop().destroy();
        // After destroy, the same forced reply brings no dialog.
        assertEquals(null, reply(update(2, 5)));
    }
}
