/*
 * Stand-in for the support library's LocalBroadcastManager under its repackaged short name:
 * hands on to the one in com.google.android:support-v4 r7.
 */
package android.support.v4.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

public class k {

    private final LocalBroadcastManager manager;

    private k(LocalBroadcastManager manager) {
        this.manager = manager;
    }

    public static k a(Context context) {
        return new k(LocalBroadcastManager.getInstance(context));
    }

    public void a(BroadcastReceiver receiver, IntentFilter filter) {
        manager.registerReceiver(receiver, filter);
    }

    public void a(BroadcastReceiver receiver) {
        manager.unregisterReceiver(receiver);
    }
}
