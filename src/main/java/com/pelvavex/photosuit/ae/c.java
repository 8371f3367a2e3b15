package com.pelvavex.photosuit.ae;

import android.os.Environment;

/**
 * Constants shared by the screens.
 */
public class c {

    /**
     * Preference key: true when the app-status reply switched the ads off.
     */
    public static final String c = "ads_disabled";

    /**
     * Preference key: true when the app-status reply said the service is not available.
     */
    public static final String d = "no_service";

    /**
     * Request code of the storage permission request.
     */
    public static final int e = 101;

    /**
     * The app's folder on external storage; frames.zip is copied and unpacked here.
     */
    public static final String n = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.photosuit/";
}
