/*
 * Draws the typed text in white with a black shadow on a transparent bitmap sized to fit it,
 * writes it as a PNG in the cache folder through i.write, and returns its path. The Done handler
 * turns an empty text or a failed write, both a null path, into RESULT_CANCELED.
 */
package com.pelvavex.photosuit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.pelvavex.photosuit.ae.i;

import java.io.File;

/**
 * Takes a line of text and returns it drawn on a transparent image, its path in "text_path".
 * An empty text returns nothing.
 */
public class TextActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        final EditText editText = findViewById(R.id.edit_text);
        findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes a text of only spaces count as empty.
                String text = editText.getText().toString().trim();
                String path = text.length() == 0 ? null : saveText(text);
                if (path != null) {
                    setResult(RESULT_OK, new Intent().putExtra("text_path", path));
                } else {
                    setResult(RESULT_CANCELED);
                }
                finish();
            }
        });
    }

    private String saveText(String text) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The size is scaled by display density: 128 px on a density of 2.0.
        paint.setTextSize(64 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.WHITE);
        paint.setShadowLayer(4, 2, 2, Color.BLACK);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        int padding = 8;
        // Width is the measured text plus 8 px each side; height is descent minus the negative
        // ascent plus the same padding, so ascent -60 and descent 15 give 75 + 16 = 91 px.
        Bitmap bitmap = Bitmap.createBitmap((int) paint.measureText(text) + 2 * padding,
                (int) (metrics.descent - metrics.ascent) + 2 * padding, Bitmap.Config.ARGB_8888);
        // The baseline sits at padding minus ascent, 8 + 60 = 68 in that example, so the tallest
        // glyphs start 8 px from the top.
        new Canvas(bitmap).drawText(text, padding, padding - metrics.ascent, paint);
        // The timestamp gives each result its own file.
        File file = new File(getCacheDir(), "text_" + System.currentTimeMillis() + ".png");
        // PNG keeps the transparent background, and its compression ignores the quality value.
        return i.write(bitmap, file, Bitmap.CompressFormat.PNG, 100) ? file.getAbsolutePath() : null;
    }
}
