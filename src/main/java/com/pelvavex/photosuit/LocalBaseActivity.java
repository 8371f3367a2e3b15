package com.pelvavex.photosuit;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

/**
 * Base of the editor: the undo and redo history, the image loader, the busy indicator, the
 * storage permission and the ad calls.
 */
public class LocalBaseActivity extends Activity {

    /**
     * URIs of the history images, oldest first, and of the undone ones.
     */
    public static ArrayList<String> imageArray = new ArrayList<>();
    public static ArrayList<String> imageArrayRedo = new ArrayList<>();

    public ImageLoader imageLoader;
    private ProgressBar progressBar;

    public Activity getActivity() {
        return this;
    }

    /**
     * Puts a URI on top of the history.
     */
    public void addImageArray(String uri) {
        imageArray.add(uri);
    }

    public void initImageLoader() {
        if (imageLoader == null) {
            imageLoader = ImageLoader.getInstance();
            if (!imageLoader.isInited()) {
                imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
            }
        }
    }

    /**
     * Shows or hides the busy indicator over the screen.
     */
    public void setProgress(boolean show) {
        if (progressBar == null) {
            progressBar = new ProgressBar(this);
            addContentView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public boolean canReadWritePermission() {
        return checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public void openReadWritePermissionDialog(int requestCode) {
        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
    }

    /*
     * Ad stand-in: no ad network is bundled, so the calls below show no ads. A full-screen ad is
     * dismissed at once, and the banner calls only show, empty or hide the adLayout container.
     */

    public interface OnAdsListner {
        void onAdsDismissed();
    }

    public void processAd() {
    }

    public void rotateAd() {
    }

    public void processDirectAd(Activity activity, OnAdsListner listener) {
        listener.onAdsDismissed();
    }

    public void startLoadAdd(int id) {
        findViewById(id).setVisibility(View.VISIBLE);
    }

    public void clearAdView(boolean destroy) {
        ViewGroup adLayout = findViewById(R.id.adLayout);
        if (adLayout != null) {
            adLayout.removeAllViews();
        }
    }

    public void removeAd() {
        View adLayout = findViewById(R.id.adLayout);
        if (adLayout != null) {
            adLayout.setVisibility(View.GONE);
        }
    }
}
