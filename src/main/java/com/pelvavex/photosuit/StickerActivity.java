/*
 * Lists the files in the stickers folder under c.n, shows each one decoded in a grid, and on a tap
 * broadcasts the file's absolute path and closes. The stickers array filled in onCreate backs both
 * the grid adapter and the click handler, so the two agree on what each position means.
 */
package com.pelvavex.photosuit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.pelvavex.photosuit.ae.c;

import java.io.File;
import java.util.Arrays;

/**
 * Shows the stickers unpacked from frames.zip. A pick is sent to the editor as the ACTION_DASH
 * broadcast with its plain path in "sticker_path", and the screen closes.
 */
public class StickerActivity extends Activity {

    private File[] stickers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker);
        // listFiles gives null when the folder is missing or cannot be read, which here becomes an
        // empty grid.
        stickers = new File(c.n + "frames/stickers").listFiles();
        if (stickers == null) {
            stickers = new File[0];
        }
        // Files sort by path name, so stickers appear in name order and a position names the same
        // file to getView and to the click handler.
        Arrays.sort(stickers);
        GridView grid = findViewById(R.id.grid_stickers);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return stickers.length;
            }

            @Override
            public Object getItem(int position) {
                return stickers[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView view = convertView != null ? (ImageView) convertView : new ImageView(StickerActivity.this);
                // 96 dp per cell: 288 px square on a density of 3.0.
                int size = (int) (96 * getResources().getDisplayMetrics().density);
                view.setLayoutParams(new GridView.LayoutParams(size, size));
                // Each bind decodes the file again; a file that cannot be decoded gives a null
                // bitmap and an empty cell.
                view.setImageBitmap(BitmapFactory.decodeFile(stickers[position].getAbsolutePath()));
                return view;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                sendBroadcast(new Intent("ACTION_DASH").putExtra("sticker_path", stickers[position].getAbsolutePath()));
                // Finishing right after the broadcast returns to the screen below.
                finish();
            }
        });
    }
}
