/*
 * Backs a strip of square thumbnails: addAll swaps in a new list of PixelModel items (FilterModel
 * ones too, through the wildcard) and asks the view to redraw, and getView builds or reuses one
 * ImageView per item. Each image is found by looking up the item's Pixel string as a drawable name
 * in the app's package, and the chosen item gets a highlight colour behind it. The adapter holds
 * its own list, so later changes to which items the caller's list holds are not shown until addAll
 * runs again.
 */
package com.pelvavex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pelvavex.Object.PixelModel;
import com.pelvavex.photosuit.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows each item's thumbnail drawable, looked up by name, and marks the chosen one.
 */
public class PixelAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<PixelModel> items = new ArrayList<>();

    public PixelAdapter(Context context) {
        this.context = context;
    }

    /**
     * Shows the given items in place of the ones before.
     */
    public void addAll(List<? extends PixelModel> list) {
        // Clearing first makes this a replace rather than an append.
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is cast straight to ImageView, which holds because this method only ever
        // hands out ImageViews.
        ImageView view = convertView != null ? (ImageView) convertView : new ImageView(context);
        // 64 dp in pixels: on a density of 2.0 each cell is 128 px square, with 128 / 16 = 8 px
        // padding.
        int size = (int) (64 * context.getResources().getDisplayMetrics().density);
        view.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        view.setPadding(size / 16, size / 16, size / 16, size / 16);
        PixelModel item = items.get(position);
        view.setImageResource(context.getResources().getIdentifier(item.Pixel, "drawable", context.getPackageName()));
        // Selected state and background are both set on every bind, since a reused view still
        // carries the previous item's look.
        view.setSelected(item.isSelected);
        view.setBackgroundColor(item.isSelected ? context.getResources().getColor(R.color.back_bottom_menu_selected) : Color.TRANSPARENT);
        return view;
    }
}
