package com.pelvavex.photosuit.x;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.pelvavex.photosuit.R;

/**
 * The editor's message dialogs.
 */
public class a {

    /**
     * A message with OK.
     */
    public void a(Activity activity, String message) {
        new AlertDialog.Builder(activity).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }

    /**
     * A message with OK; cancelable says whether back dismisses it, finish whether OK closes the
     * screen.
     */
    public void a(final Activity activity, String message, boolean cancelable, final boolean finish) {
        new AlertDialog.Builder(activity).setMessage(message).setCancelable(cancelable)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (finish) {
                            activity.finish();
                        }
                    }
                }).show();
    }

    /**
     * The update prompt: update_app 1 is optional and can be put off, 2 is forced. Update opens
     * url; a forced one also closes the screen.
     */
    public void a(final Activity activity, final int update_app, final String url) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setMessage(R.string.update_message)
                .setCancelable(update_app != 2)
                .setPositiveButton(R.string.update, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        if (update_app == 2) {
                            activity.finish();
                        }
                    }
                });
        if (update_app != 2) {
            builder.setNegativeButton(R.string.later, null);
        }
        builder.show();
    }
}
