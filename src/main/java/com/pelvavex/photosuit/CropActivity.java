package com.pelvavex.photosuit;

import android.app.Activity;

/**
 * The crop screen. Nothing in the editor opens it yet.
 */
public class CropActivity extends Activity {
}
