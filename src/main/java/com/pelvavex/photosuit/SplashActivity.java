/*
 * Asks for an image with ACTION_GET_CONTENT as soon as it starts, turns the returned Uri into a
 * file path with h.a and passes that path to DashActivity as "image_uri".
 */
package com.pelvavex.photosuit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pelvavex.photosuit.ae.h;

/**
 * The launcher: gets a photo from the gallery and opens the editor on it.
 */
public class SplashActivity extends Activity {

    private static final int PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            String path = h.a(this, data.getData());
            if (path != null) {
                startActivity(new Intent(this, DashActivity.class).putExtra("image_uri", path));
            }
        }
        // Runs for every result, so a cancelled pick or a Uri with no path closes the screen
        // without opening the editor.
        finish();
    }
}
