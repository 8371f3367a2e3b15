/*
 * Runs a photo-editing screen whose committed states form an undo stack. The image URI from the
 * launching intent becomes the base entry of imageArray, each commit through loadPrevBitmap pushes
 * the value i.a returns for the photo view's bitmap, and undo and redo move the last entry between
 * imageArray and imageArrayRedo and then show the new top. Colour adjustments are live
 * ColorFilters driven by one shared SeekBar, lookup filters are rendered off the UI thread with
 * GPUImage from original_img, and borders, stickers and text sit on separate overlay views. Every
 * tool entry point first commits any pending adjustment or filter, then toggles its own panel or
 * launches another activity. Saving captures layout_main_frame in SaveFilesTask, and startup
 * copies and unpacks a frames archive from assets when a stored file count calls for it.
 */
package com.pelvavex.photosuit;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.collageviews.MultiTouchListener;
import com.android.collageviews.TouchCallback;
import com.android.colorSeekBar.ColorSeekBar;
import com.android.hlistview.widget.AdapterView;
import com.android.hlistview.widget.HListView;
import com.android.objects.ResponceData;
import com.android.stickerview.StickerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.OnTabReselectListener;
import com.roughike.bottombar.OnTabSelectListener;
import com.pelvavex.Object.FilterModel;
import com.pelvavex.Object.PixelModel;
import com.pelvavex.adapter.EffectAdpater;
import com.pelvavex.adapter.PixelAdapter;
import com.pelvavex.photosuit.ae.c;
import com.pelvavex.photosuit.ae.f;
import com.pelvavex.photosuit.ae.i;
import com.pelvavex.photosuit.x.a;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;

public class DashActivity extends LocalBaseActivity {

    private String TAG = getClass().getSimpleName();
    private a alert = new a();

    private String file_path;
    private String file_name;
    /**
     * File from the last gallery pick (request 292); when a new pick yields no usable path the
     * earlier value remains, and the existence check in onActivityResult tests whichever value is
     * set.
     */
    File fileUri;
    /**
     * The one StickerView in edit mode, or null before any sticker is added; setCurrentEdit turns
     * edit mode off on the previous one before replacing it.
     */
    private StickerView mCurrentView;
    ImageView img_main_background;
    FrameLayout layout_main_frame;
    private ImageView frame;
    /**
     * Border overlay view; onItemClick and showSlicing set its drawable and the reset dialog
     * clears it.
     */
    ImageView pixel;
    RelativeLayout mContentRootView;

    ImageView img_lock;
    /**
     * True means the photo has no touch listener; the lock button flips it and attaches or removes
     * a MultiTouchListener that reports to myTouchListener.
     */
    boolean lock_Status = true;

    /**
     * Both are created once in onCreate and reused by every ApplayFilterFilesTask; only the lookup
     * bitmap set on the filter changes per pick.
     */
    private GPUImageLookupFilter filter;
    private GPUImage gpuImage;


    /**
     * Bitmaps for lookup filtering: updateUiheight points all three at a newly loaded photo,
     * ApplyEffectFilter resets original_img and filtered_img to the last committed image, and
     * ApplayFilterFilesTask writes filtered_img.
     */
    private Bitmap original_img;
    private Bitmap backup_original_img;
    private Bitmap filtered_img;

    LinearLayout ll_img_sticker, ll_img_adjustment, ll_img_slicing, ll_img_textplus, ll_img_effect;
    ImageView img_sticker, img_adjustment, img_slicing, img_textplus, img_effect, img_save, img_redo, img_undo, img_reset;

    LinearLayout ll_img_brightness, ll_img_contrast, ll_img_saturation, ll_img_exposure, ll_img_hue, ll_img_temp;
    ImageView img_brightness, img_contrast, img_saturation, img_exposure, img_hue, img_temp;
    View indicator_img_brightness, indicator_img_contrast, indicator_img_saturation, indicator_img_exposure, indicator_img_hue, indicator_img_temp;

    /**
     * Scrolling strip that holds the six adjustment chips; ApplyAdjustMent reads its visibility to
     * decide whether to open or close the panel.
     */
    HorizontalScrollView bottom_view_color;
    private LinearLayout ll_adjustSeekbar;
    private SeekBar seekbar_adjust_color;
    private ColorSeekBar seekbar_adjustHue;

    private EffectAdpater effectAdpater;
    private HListView effects_layout;
    private LinearLayout effects_hor;

    private PixelAdapter pixelAdapter;
    private LinearLayout pixel_hor;
    private HListView pixel_layout;

    private SaveImageBitmapTask saveImageBitmapTask;

    /**
     * At most one of these is true at a time, because every caller clears them with
     * resetMainIndicatorView before setting one. They decide what the shared seekbar changes and
     * which range adjustSeekbarMaxAndProgress sets.
     */
    private boolean FromBrightness = false;
    private boolean FromContrast = false;
    private boolean FromExposure = false;
    private boolean FromHue = false;
    private boolean FromSaturation = false;
    private boolean FromTemp = false;

    /**
     * Models for the border list, filled with 54 entries by addSlicing; a model's list position
     * also selects the drawable named border_ plus that position.
     */
    private ArrayList<PixelModel> pixel_res = new ArrayList<>();
    /**
     * Set when a lookup filter is picked; the next tool switch commits the filtered image through
     * loadPrevBitmap(ImageView), which clears it again.
     */
    private boolean isFromFilter = false;
    /**
     * Guards showFilters so the filter list is built only on the first ApplyEffectFilter.
     */
    private boolean filters_loaded = false;
    /**
     * While true, the first border-tab selection is swallowed. initView already opens the border
     * panel with SliceEffect, and since SliceEffect toggles, a second call would close it again.
     * The isFirstTime intent extra can override the starting value.
     */
    boolean isFirstTime = true;


    /**
     * Turns the shared seekbar into a single ColorFilter on img_main_background. For the five
     * 0–200 scales the progress is shifted so 100 is neutral: progress 130 gives +30, 100 gives 0,
     * and 40 gives -60. Each call replaces the previous filter rather than adding to it, which is
     * why the chip handlers go through loadNewBitmaptoImageView before switching adjustments.
     */
    SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            f.c(TAG, "Adjust Seekbar:- " + progress);
            // Marks a live adjustment that is not yet committed; the next save or tool switch sees
            // it and commits the image through loadPrevBitmap.
            isFromAdjustMent = true;
            // Stays 0 at the neutral position, so the filter built from it is the neutral one.
            int tempvalue = 0;
            if (FromBrightness) {
                f.d(TAG, "Brightness Adjust Seekbar");
                BrightnessValue = progress;
                if (BrightnessValue != 100) {
                    tempvalue = BrightnessValue - 100;
                }
                // Brightness and contrast both call c, brightness with an int and contrast with a
                // float, so the argument type alone picks which effect is built. Keep each cast
                // exactly as written when editing these lines.
                img_main_background.setColorFilter(com.pelvavex.photosuit.w.a.c(tempvalue));
            } else if (FromContrast) {
                f.d(TAG, "Contrast Adjust Seekbar");
                ContrastValue = progress;
                if (ContrastValue != 100) {
                    tempvalue = ContrastValue - 100;
                }
                img_main_background.setColorFilter(com.pelvavex.photosuit.w.a.c((float) tempvalue));
            } else if (FromSaturation) {
                f.d(TAG, "Saturation Adjust Seekbar");
                SaturationValue = progress;
                if (SaturationValue != 100) {
                    tempvalue = SaturationValue - 100;
                }
                // Saturation and exposure likewise share b, told apart only by the int and float
                // argument types.
                img_main_background.setColorFilter(com.pelvavex.photosuit.w.a.b(tempvalue));
            } else if (FromExposure) {
                f.d(TAG, "Exposure Adjust Seekbar");
                ExposureValue = progress;
                if (ExposureValue != 100) {
                    tempvalue = ExposureValue - 100;
                }
                img_main_background.setColorFilter(com.pelvavex.photosuit.w.a.b((float) tempvalue));
            } else if (FromHue) {
                f.d(TAG, "Hue Adjust Seekbar");
                HueValue = progress;
                if (HueValue != 100) {
                    tempvalue = HueValue - 100;
                }
                // Hue passes a float to a; temperature below passes an int to the same name.
                img_main_background.setColorFilter(com.pelvavex.photosuit.w.a.a((float) tempvalue));
            } else if (FromTemp) {
                f.d(TAG, "Temp Adjust Seekbar");
                // Temperature keeps the raw progress on its 0–510 scale. Its neutral point is 255,
                // as set in adjustSeekbarMaxAndProgress and assumed by the TempValue checks in the
                // click handler.
                TempValue = progress;
                img_main_background.setColorFilter(com.pelvavex.photosuit.w.a.a(progress));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };


    /**
     * Remember which chip was tapped last so that tapping it again is ignored. Otherwise a retap
     * would rerun adjustSeekbarMaxAndProgress, snap the seekbar back to neutral and replace the
     * live filter with the neutral one.
     */
    private boolean retapBrightness = false;
    private boolean retapContrast = false;
    private boolean retapSaturation = false;
    private boolean retapExposure = false;
    private boolean retapHue = false;
    private boolean retapTemp = false;
    /**
     * One click handler for the tool buttons, save, reset, undo, redo, lock and the six adjustment
     * chips, dispatched by comparing the clicked view with each field; initView and
     * checkForUndoRedoImage attach it.
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            boolean permstatus = false;
            // Without read/write permission the dialog opens with c.e and nothing else happens, so
            // the user has to tap again once permission is granted.
            if (!canReadWritePermission()) {
                permstatus = true;
                openReadWritePermissionDialog(c.e);
            }
            if (!permstatus) {
                // Every accepted click first takes the current sticker out of edit mode.
                resetFocousofStiker();
                if (view == ll_img_sticker) {
                    ApplySticker();
                } else if (view == ll_img_adjustment) {
                    ApplyAdjustMent();
                } else if (view == ll_img_slicing) {
                    SliceEffect();
                } else if (view == ll_img_textplus) {
                    ApplyText();
                } else if (view == ll_img_effect) {
                    ApplyEffectFilter();
                } else if (view == img_save) {
                    // Save closes all three panels and, if a live adjustment is still pending,
                    // commits it so the capture includes it. It also brings back the undo, redo
                    // and reset buttons that were hidden while a panel was open.
                    resetFilterIcon();
                    resetAdjustmentIcon();
                    resetWaterIcon();
                    if (isFromAdjustMent) {
                        loadPrevBitmap(img_main_background);
                    }
                    img_undo.setVisibility(View.VISIBLE);
                    img_redo.setVisibility(View.VISIBLE);
                    img_reset.setVisibility(View.VISIBLE);
                    setProgress(true);
                    try {
                        processAd();
                        rotateAd();
                        if (effects_hor.getVisibility() == View.VISIBLE) {
                            hideView(effects_hor);
                        }
                        // The 500 ms delay outlasts the 100 ms hide animations started above, so
                        // the panels have finished fading before layout_main_frame is captured.
                        // When i.h returns true, the save waits for processDirectAd's
                        // onAdsDismissed callback instead of starting at once.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (i.h(getActivity())) {
                                    processDirectAd(getActivity(), new OnAdsListner() {
                                        @Override
                                        public void onAdsDismissed() {
                                            // isShare true and isFinish false: on success the
                                            // share dialog opens and the activity stays.
                                            new SaveFilesTask(true, false).execute(layout_main_frame);
                                        }
                                    });
                                } else {
                                    new SaveFilesTask(true, false).execute(layout_main_frame);
                                }
                            }
                        }, 500);
                    } catch (Exception ex) {
                        f.a(ex);
                    }
                } else if (view == img_reset) {
                    processAd();
                    rotateAd();
                    openResetDialog();
                } else if (view == ll_img_brightness) {
                    // Skipped when brightness is already the active chip; see the retap flags.
                    if (!retapBrightness) {
                        resetRetap();
                        retapBrightness = true;
                        // If any other adjustment has moved from its neutral value,
                        // loadNewBitmaptoImageView first swaps in the bitmap i.a returns for the
                        // photo and drops its filter. The brightness filter is then set on that
                        // bitmap rather than replacing the earlier filter. Example: contrast left
                        // at 130, then a brightness tap, goes through this step.
                        if (ContrastValue != 100 || SaturationValue != 100 || ExposureValue != 100 || HueValue != 100 || TempValue != 255) {
                            loadNewBitmaptoImageView(img_main_background);
                        }
                        try {
                            processAd();
                            rotateAd();
                            // Asks the scroll strip to bring the tapped chip into view.
                            bottom_view_color.requestChildFocus(ll_img_brightness, ll_img_brightness);
                            resetMainIndicatorView();
                            adjustmentSelected(ll_img_brightness);
                            if (ll_adjustSeekbar.getVisibility() != View.VISIBLE) {
                                ll_adjustSeekbar.setVisibility(View.VISIBLE);
                            }
                            // The flag must be set before adjustSeekbarMaxAndProgress, which reads
                            // it to pick the range. Moving the progress back to 100 can fire
                            // onProgressChanged, which then applies a neutral brightness filter.
                            FromBrightness = true;
                            adjustSeekbarMaxAndProgress();
                            // Brings back the plain seekbar if the hue colour bar was showing.
                            if (seekbar_adjustHue.getVisibility() == View.VISIBLE) {
                                seekbar_adjustHue.setVisibility(View.GONE);
                                seekbar_adjust_color.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            f.a(e);
                        }
                    }
                } else if (view == ll_img_contrast) {
                    // Same sequence as brightness, for contrast; the neutral check now covers
                    // every value except ContrastValue.
                    if (!retapContrast) {
                        resetRetap();
                        retapContrast = true;
                        if (BrightnessValue != 100 || SaturationValue != 100 || ExposureValue != 100 || HueValue != 100 || TempValue != 255) {
                            loadNewBitmaptoImageView(img_main_background);
                        }
                        try {
                            processAd();
                            rotateAd();
                            bottom_view_color.requestChildFocus(ll_img_contrast, ll_img_contrast);
                            resetMainIndicatorView();
                            adjustmentSelected(ll_img_contrast);
                            if (ll_adjustSeekbar.getVisibility() != View.VISIBLE) {
                                ll_adjustSeekbar.setVisibility(View.VISIBLE);
                            }
                            FromContrast = true;
                            adjustSeekbarMaxAndProgress();
                            if (seekbar_adjustHue.getVisibility() == View.VISIBLE) {
                                seekbar_adjustHue.setVisibility(View.GONE);
                                seekbar_adjust_color.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            f.a(e);
                        }
                    }
                } else if (view == ll_img_saturation) {
                    // Same as brightness, except the neutral check runs before resetRetap. Neither
                    // step reads state the other changes, so the order does not alter the result.
                    if (!retapSaturation) {
                        if (BrightnessValue != 100 || ContrastValue != 100 || ExposureValue != 100 || HueValue != 100 || TempValue != 255) {
                            loadNewBitmaptoImageView(img_main_background);
                        }
                        resetRetap();
                        retapSaturation = true;
                        try {
                            processAd();
                            rotateAd();
                            bottom_view_color.requestChildFocus(ll_img_saturation, ll_img_saturation);
                            resetMainIndicatorView();
                            adjustmentSelected(ll_img_saturation);
                            if (ll_adjustSeekbar.getVisibility() != View.VISIBLE) {
                                ll_adjustSeekbar.setVisibility(View.VISIBLE);
                            }
                            FromSaturation = true;
                            adjustSeekbarMaxAndProgress();
                            if (seekbar_adjustHue.getVisibility() == View.VISIBLE) {
                                seekbar_adjustHue.setVisibility(View.GONE);
                                seekbar_adjust_color.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            f.a(e);
                        }
                    }
                } else if (view == ll_img_exposure) {
                    // Exposure follows the brightness sequence, with its own value left out of the
                    // neutral check.
                    if (!retapExposure) {
                        resetRetap();
                        retapExposure = true;
                        if (BrightnessValue != 100 || ContrastValue != 100 || SaturationValue != 100 || HueValue != 100 || TempValue != 255) {
                            loadNewBitmaptoImageView(img_main_background);
                        }
                        try {
                            processAd();
                            rotateAd();
                            bottom_view_color.requestChildFocus(ll_img_exposure, ll_img_exposure);
                            resetMainIndicatorView();
                            adjustmentSelected(ll_img_exposure);
                            if (ll_adjustSeekbar.getVisibility() != View.VISIBLE) {
                                ll_adjustSeekbar.setVisibility(View.VISIBLE);
                            }
                            FromExposure = true;
                            adjustSeekbarMaxAndProgress();
                            if (seekbar_adjustHue.getVisibility() == View.VISIBLE) {
                                seekbar_adjustHue.setVisibility(View.GONE);
                                seekbar_adjust_color.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            f.a(e);
                        }
                    }
                } else if (view == ll_img_hue) {
                    // Hue follows the brightness sequence; the hue colour bar is hidden here too,
                    // so every chip ends on the plain seekbar.
                    if (!retapHue) {
                        resetRetap();
                        retapHue = true;
                        if (BrightnessValue != 100 || ContrastValue != 100 || SaturationValue != 100 || ExposureValue != 100 || TempValue != 255) {
                            loadNewBitmaptoImageView(img_main_background);
                        }
                        try {
                            processAd();
                            rotateAd();
                            bottom_view_color.requestChildFocus(ll_img_hue, ll_img_hue);
                            resetMainIndicatorView();
                            adjustmentSelected(ll_img_hue);
                            if (ll_adjustSeekbar.getVisibility() != View.VISIBLE) {
                                ll_adjustSeekbar.setVisibility(View.VISIBLE);
                            }
                            FromHue = true;
                            adjustSeekbarMaxAndProgress();
                            if (seekbar_adjustHue.getVisibility() == View.VISIBLE) {
                                seekbar_adjustHue.setVisibility(View.GONE);
                                seekbar_adjust_color.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            f.a(e);
                        }
                    }
                } else if (view == ll_img_temp) {
                    // Temperature leaves seekbar visibility alone and relies on ApplyAdjustMent
                    // having already shown ll_adjustSeekbar. Its range becomes 0–510 centred on
                    // 255.
                    if (!retapTemp) {
                        if (BrightnessValue != 100 || ContrastValue != 100 || SaturationValue != 100 || ExposureValue != 100 || HueValue != 100) {
                            loadNewBitmaptoImageView(img_main_background);
                        }
                        resetRetap();
                        retapTemp = true;
                        try {
                            processAd();
                            rotateAd();
                            bottom_view_color.requestChildFocus(ll_img_temp, ll_img_temp);
                            resetMainIndicatorView();
                            adjustmentSelected(ll_img_temp);
                            FromTemp = true;
                            adjustSeekbarMaxAndProgress();
                        } catch (Exception e) {
                            f.a(e);
                        }
                    }
                } else if (view == img_undo) {
                    // Undo empties both image caches so the URI reloaded below is decoded from
                    // storage. loadPrevBitmap names each commit after the stack size, so the same
                    // name comes back after an undo and a cached copy could be stale.
                    try {
                        processAd();
                        rotateAd();
                        imageLoader.clearMemoryCache();
                        imageLoader.clearDiskCache();
                        // Needs at least two entries, so the base photo at index 0 never moves to
                        // redo. Nulls are removed before each size-based index so the last slot
                        // holds a real entry. Example: [p0, p1, p2] becomes [p0, p1], p2 goes onto
                        // imageArrayRedo, and p1 is displayed.
                        if (imageArray.size() > 1) {
                            imageArray.removeAll(Collections.singleton(null));
                            imageArrayRedo.add(imageArray.remove(imageArray.size() - 1));
                            f.a(TAG, "imageArray: " + imageArray.size() + " imageArrayRedo: " + imageArrayRedo.size());
                            imageArray.removeAll(Collections.singleton(null));
                            imageLoader.loadImage(imageArray.get(imageArray.size() - 1), new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String imageUri, View view) {
                                    setProgress(true);
                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                    setProgress(false);
                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    setProgress(false);
                                    img_main_background.setImageBitmap(loadedImage);
                                }

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {
                                    setProgress(false);
                                }
                            });
                        } else {
                            // With one entry left there is nothing to undo, so only the icon is
                            // greyed here; checkForUndoRedoImage below also removes the listener.
                            img_undo.setImageResource(R.drawable.ic_undo_disable);
                        }
                        checkForUndoRedoImage();
                    } catch (Exception ex) {
                        f.a(ex);
                    }
                } else if (view == img_redo) {
                    try {
                        processAd();
                        rotateAd();
                        imageLoader.clearMemoryCache();
                        imageLoader.clearDiskCache();
                        // Redo pops the most recently undone entry back through addImageArray and
                        // shows the new top. Example: stack [p0, p1] with redo [p2] becomes [p0,
                        // p1, p2], and redo becomes empty.
                        if (imageArrayRedo.size() > 0) {
                            addImageArray(imageArrayRedo.remove(imageArrayRedo.size() - 1));
                            f.a(TAG, "imageArray: " + imageArray.size() + " imageArrayRedo: " + imageArrayRedo.size());
                            imageArray.removeAll(Collections.singleton(null));
                            imageLoader.loadImage(imageArray.get(imageArray.size() - 1), new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String imageUri, View view) {
                                    setProgress(true);
                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    setProgress(false);
                                    img_main_background.setImageBitmap(loadedImage);
                                }

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {

                                }
                            });
                        } else {
                            img_redo.setImageResource(R.drawable.ic_redo_disable);
                        }
                        checkForUndoRedoImage();
                    } catch (Exception ex) {
                        f.a(ex);
                    }
                } else if (view == img_lock) {
                    // Unlocking attaches a MultiTouchListener wired to myTouchListener; locking
                    // removes any touch listener from the photo.
                    if (lock_Status) {
                        lock_Status = false;
                        img_lock.setImageResource(R.drawable.btn_unlock);
                        img_main_background.setOnTouchListener(new MultiTouchListener(myTouchListener));
                    } else {
                        lock_Status = true;
                        img_lock.setImageResource(R.drawable.btn_lock);
                        img_main_background.setOnTouchListener(null);
                    }
                }
            }
        }
    };

    Runnable Dummy = new Runnable() {
        @Override
        public void run() {
            setProgress(false);
        }
    };


    /**
     * Last value for each adjustment: 100 is neutral on the 0–200 scales and 255 on the 0–510
     * temperature scale. The chip handlers compare them with these neutral values before switching
     * adjustments.
     */
    private int BrightnessValue = 100;
    private int ContrastValue = 100;
    private int ExposureValue = 100;
    private int HueValue = 100;
    private int SaturationValue = 100;
    private int TempValue = 255;

    private ArrayList<String> snowEffectArray = new ArrayList<>();
    private int snowEffect = 0;
    /**
     * Set after the first SliceEffect so showSlicing builds the border list only once.
     */
    private boolean pixel_loaded = false;
    /**
     * Accumulator shared across recursive getfileSize calls. It must be cleared before a fresh
     * count, as extractZIP does, or entries from an earlier count are included again.
     */
    ArrayList<File> fileList = new ArrayList<>();
    /**
     * True from the first seekbar move until loadPrevBitmap commits the adjusted image.
     */
    private boolean isFromAdjustMent = false;
    /**
     * Unsaved-work flag, set by border and filter picks, sticker and text overlays, touches on the
     * unlocked photo and photo loads. Only a successful SaveFilesTask clears it, and onBackPressed
     * prompts while it is true.
     */
    boolean isEditChange = false;
    /**
     * Sticker and text overlays in the order they were added; deleting a sticker removes it from
     * this list and from mContentRootView.
     */
    private ArrayList<View> mViews = new ArrayList<View>();
    /**
     * Quality and format handed with the bitmap to i.a in SaveFilesTask.
     */
    private int image_quality = 100;
    private String photo_type = "jpg";


    /**
     * Models for the filter list, 21 entries after addFilters; position 0 is the unfiltered photo.
     */
    private ArrayList<FilterModel> filters_res = new ArrayList<>();

    /**
     * Shared by the filter and border lists. It marks only the tapped model as selected and feeds
     * the whole list back to the adapter so the highlight moves.
     */
    AdapterView.OnItemClickListener monItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapter, final View v, final int position, long arg3) {

            if (adapter == effects_layout) {
                for (int index = 0; index < filters_res.size(); index++) {
                    filters_res.get(index).isSelected = false;
                }
                filters_res.get(position).isSelected = true;
                effectAdpater.addAll(filters_res);
                isEditChange = true;
                isFromFilter = true;
                f.a("data", "checkfilter clicxked");
                // Position 0 restores original_img; any other position n renders with the drawable
                // lookup(n-1), so position 3 uses lookup2.
                new ApplayFilterFilesTask(position).execute();

            } else if (adapter == pixel_layout) {
                for (int index = 0; index < pixel_res.size(); index++) {
                    pixel_res.get(index).isSelected = false;
                }
                pixel_res.get(position).isSelected = true;
                pixelAdapter.addAll(pixel_res);
                isEditChange = true;
                // The border drawable is found by name from the list position, so position 7 shows
                // border_7, while the thumb_0 item shows a fully transparent drawable instead.
                // matches with this literal has no regex metacharacters, so it acts as
                // whole-string equality.
                String borderName = "border_" + position;
                String s = pixel_res.get(position).Pixel;
                f.a("string", "check" + s);
                if (!s.matches("thumb_0")) {

                    int resID = getResources().getIdentifier(borderName, "drawable", getPackageName());
                    pixel.setImageResource(resID);

                    setProgress(false);
                } else {
                    pixel.setImageResource(R.drawable.transperent_full);

                    f.a("data", "checkEffect click");
                    setProgress(false);
                }

            }
        }
    };

    /**
     * Receives the ACTION_DASH broadcast carrying a sticker_path extra and turns that file into a
     * sticker overlay. initBC registers it from onCreate and destroyBC unregisters it from
     * onDestroy.
     */
    BroadcastReceiver bc = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("ACTION_DASH")) {
                Bundle bundle = intent.getExtras();
                if (bundle != null && bundle.containsKey("sticker_path")) {
                    // initImageLoader runs before loadBitmapofStickerPhoto, which reads the
                    // loader's memory and disk caches.
                    initImageLoader();
                    String sticker_path = bundle.getString("sticker_path");
                    f.a(TAG, "sticker_path:--NEW " + sticker_path);
                    loadBitmapofStickerPhoto(sticker_path);
                }
            }
        }
    };


    /**
     * Number of entries getfileSize counted under the frames folder, -1 until initPathForFrames
     * runs; it is compared with the value stored under FRAME_FILE_TOTAL_COUNT.
     */
    int TotalFileCount = -1;
    int TotalFileCountFromPref = 0;

    /**
     * Paths for the frames assets, all set in initPathForFrames: the folder c.n plus frames, the
     * extraction root c.n, and the archive c.n plus frames.zip.
     */
    private File frameRootDir;
    String frameRootFolder;
    private String filename = "frames";
    String UnZiproot, Ziproot;

    /**
     * Called by the MultiTouchListener while the photo is unlocked. Only a touch-down counts as an
     * edit, so a whole drag sets isEditChange once.
     */
    TouchCallback myTouchListener = new TouchCallback() {
        @Override
        public void callback(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                isEditChange = true;
            }
        }
    };

    /**
     * Attached to the photo, frame, border and canvas views. It ends sticker editing on any touch
     * and returns false so the event is not consumed.
     */
    View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            resetFocousofStiker();
            return false;
        }
    };


    /**
     * Order matters here. The undo stacks are cleared before the incoming photo becomes their
     * base, and without an image_uri extra the activity finishes before any view exists.
     * initImageLoader runs before initView because initView's displayImage uses the loader.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dash);

        imageArray.clear();
        imageArrayRedo.clear();

        initBC();

        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("image_uri")) {
            file_path = getIntent().getExtras().getString("image_uri");
            f.c(TAG, "file_path==> " + file_path);
            if (file_path.startsWith("file://")) {
                addImageArray(file_path);
            } else {
                file_path = "file://" + file_path;
                addImageArray(file_path);
            }
        } else {
            finish();
            return;
        }


        // Lets the caller override the starting isFirstTime value.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("isFirstTime")) {
            isFirstTime = getIntent().getExtras().getBoolean("isFirstTime");
            f.c(TAG, "isFirstTime==> " + isFirstTime);
        }
        initImageLoader();
        imageLoader.clearMemoryCache();
        imageLoader.clearDiskCache();
        // Created once here and reused by every filter task.
        filter = new GPUImageLookupFilter();
        gpuImage = new GPUImage(getActivity());
        // The update-status receiver goes through LocalBroadcastManager, separate from the global
        // ACTION_DASH receiver that initBC registers.
        initBroadcastReceiver();
        initView();
        // Runs last; it may start the background copy-and-unzip chain for the frames assets.
        initPathForFrames();
    }

    @Override
    protected void onResume() {
        super.onResume();
        f.a(TAG, "onResume");

    }


    /**
     * Binds every view, wires the listeners, tints the icons and sets up both horizontal lists and
     * the bottom bar, then shows the photo and opens the border panel.
     */
    private void initView() {
        layout_main_frame = (FrameLayout) findViewById(R.id.layout_main_frame);
        layout_main_frame.setOnTouchListener(onTouchListener);
        img_main_background = (ImageView) findViewById(R.id.img_main_background);
        // The setOnTouchListener(null) in the tint block below removes this again, so the photo
        // starts locked, matching lock_Status true, unless that block throws before reaching it.
        img_main_background.setOnTouchListener(onTouchListener);
        frame = (ImageView) findViewById(R.id.frame);
        frame.setOnTouchListener(onTouchListener);
        mContentRootView = (RelativeLayout) findViewById(R.id.canvasView);
        mContentRootView.setOnTouchListener(onTouchListener);
        pixel = (ImageView) findViewById(R.id.pixel);
        pixel.setOnTouchListener(onTouchListener);


        img_lock = (ImageView) findViewById(R.id.img_lock);
        img_lock.setOnClickListener(mOnClickListener);

        bottom_view_color = (HorizontalScrollView) findViewById(R.id.bottom_view_color);

        img_sticker = (ImageView) findViewById(R.id.img_sticker);
        img_adjustment = (ImageView) findViewById(R.id.img_adjustment);
        img_slicing = (ImageView) findViewById(R.id.img_slicing);
        img_textplus = (ImageView) findViewById(R.id.img_textplus);
        img_effect = (ImageView) findViewById(R.id.img_effect);

        img_save = (ImageView) findViewById(R.id.img_save);
        img_save.setOnClickListener(mOnClickListener);
        img_redo = (ImageView) findViewById(R.id.img_redo);
        img_redo.setOnClickListener(mOnClickListener);
        img_undo = (ImageView) findViewById(R.id.img_undo);
        img_undo.setOnClickListener(mOnClickListener);
        img_reset = (ImageView) findViewById(R.id.img_reset);
        img_reset.setOnClickListener(mOnClickListener);

        ll_img_sticker = (LinearLayout) findViewById(R.id.ll_img_sticker);
        ll_img_sticker.setOnClickListener(mOnClickListener);
        ll_img_adjustment = (LinearLayout) findViewById(R.id.ll_img_adjustment);
        ll_img_adjustment.setOnClickListener(mOnClickListener);
        ll_img_slicing = (LinearLayout) findViewById(R.id.ll_img_slicing);
        ll_img_slicing.setOnClickListener(mOnClickListener);
        ll_img_textplus = (LinearLayout) findViewById(R.id.ll_img_textplus);
        ll_img_textplus.setOnClickListener(mOnClickListener);
        ll_img_effect = (LinearLayout) findViewById(R.id.ll_img_effect);
        ll_img_effect.setOnClickListener(mOnClickListener);

        ll_img_brightness = (LinearLayout) findViewById(R.id.ll_img_brightness);
        ll_img_contrast = (LinearLayout) findViewById(R.id.ll_img_contrast);
        ll_img_saturation = (LinearLayout) findViewById(R.id.ll_img_saturation);
        ll_img_exposure = (LinearLayout) findViewById(R.id.ll_img_exposure);
        ll_img_hue = (LinearLayout) findViewById(R.id.ll_img_hue);
        ll_img_temp = (LinearLayout) findViewById(R.id.ll_img_temp);

        img_brightness = (ImageView) findViewById(R.id.img_brightness);
        img_contrast = (ImageView) findViewById(R.id.img_contrast);
        img_saturation = (ImageView) findViewById(R.id.img_saturation);
        img_exposure = (ImageView) findViewById(R.id.img_exposure);
        img_hue = (ImageView) findViewById(R.id.img_hue);
        img_temp = (ImageView) findViewById(R.id.img_temp);

        indicator_img_brightness = findViewById(R.id.indicator_img_brightness);
        indicator_img_contrast = findViewById(R.id.indicator_img_contrast);
        indicator_img_saturation = findViewById(R.id.indicator_img_saturation);
        indicator_img_exposure = findViewById(R.id.indicator_img_exposure);
        indicator_img_hue = findViewById(R.id.indicator_img_hue);
        indicator_img_temp = findViewById(R.id.indicator_img_temp);

        ll_img_brightness.setOnClickListener(mOnClickListener);
        ll_img_contrast.setOnClickListener(mOnClickListener);
        ll_img_saturation.setOnClickListener(mOnClickListener);
        ll_img_exposure.setOnClickListener(mOnClickListener);
        ll_img_hue.setOnClickListener(mOnClickListener);
        ll_img_temp.setOnClickListener(mOnClickListener);

        ll_adjustSeekbar = (LinearLayout) findViewById(R.id.ll_adjustSeekbar);

        seekbar_adjust_color = (SeekBar) findViewById(R.id.seekbar_adjust);
        seekbar_adjust_color.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
        seekbar_adjustHue = (ColorSeekBar) findViewById(R.id.seekbar_adjustHue);

        //set drawable color
        try {
            // The theme colour string is read with a default. A stored value parseColor cannot
            // read throws IllegalArgumentException, which the catch absorbs, and the remaining
            // tints are skipped.
            int APP_COLOR_THEME = Color.parseColor(i.b(getActivity(), "APP_COLOR_THEME", "#004D40"));

            img_lock.setColorFilter(APP_COLOR_THEME, PorterDuff.Mode.MULTIPLY);
            img_reset.setColorFilter(APP_COLOR_THEME, PorterDuff.Mode.MULTIPLY);
            img_sticker.setColorFilter(APP_COLOR_THEME, PorterDuff.Mode.MULTIPLY);
            img_adjustment.setColorFilter(APP_COLOR_THEME, PorterDuff.Mode.MULTIPLY);
            img_slicing.setColorFilter(APP_COLOR_THEME, PorterDuff.Mode.MULTIPLY);
            img_brightness.setColorFilter(APP_COLOR_THEME, PorterDuff.Mode.MULTIPLY);
            img_contrast.setColorFilter(APP_COLOR_THEME, PorterDuff.Mode.MULTIPLY);
            img_saturation.setColorFilter(APP_COLOR_THEME, PorterDuff.Mode.MULTIPLY);
            img_exposure.setColorFilter(APP_COLOR_THEME, PorterDuff.Mode.MULTIPLY);
            img_hue.setColorFilter(APP_COLOR_THEME, PorterDuff.Mode.MULTIPLY);
            img_temp.setColorFilter(APP_COLOR_THEME, PorterDuff.Mode.MULTIPLY);
            img_textplus.setColorFilter(APP_COLOR_THEME, PorterDuff.Mode.MULTIPLY);
            img_effect.setColorFilter(APP_COLOR_THEME, PorterDuff.Mode.MULTIPLY);
            img_save.setColorFilter(APP_COLOR_THEME, PorterDuff.Mode.MULTIPLY);
            img_undo.setColorFilter(APP_COLOR_THEME, PorterDuff.Mode.MULTIPLY);
            img_redo.setColorFilter(APP_COLOR_THEME, PorterDuff.Mode.MULTIPLY);
            img_main_background.setOnTouchListener(null);
        } catch (Exception ex) {
            f.a(ex);
        }

        // Starts with every chip unhighlighted and no adjustment flag set.
        resetMainIndicatorView();


        //EFFECTS HORIZONTAL LIST VIEW
        effects_hor = (LinearLayout) findViewById(R.id.effects_hor);
        effects_layout = (HListView) findViewById(R.id.effects_layout);
        effectAdpater = new EffectAdpater(getActivity());
        effects_layout.setAdapter(effectAdpater);
        effects_layout.setOnItemClickListener(monItemClickListener);

        //PIXELS HORIZONTAL LIST VIEW
        pixel_hor = (LinearLayout) findViewById(R.id.pixel_hor);
        pixel_layout = (HListView) findViewById(R.id.pixel_layout);
        pixelAdapter = new PixelAdapter(getActivity());
        pixel_layout.setAdapter(pixelAdapter);
        pixel_layout.setOnItemClickListener(monItemClickListener);


        BottomBar bottomBar = (BottomBar) findViewById(R.id.bottomBar);
        bottomBar.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelected(int tabId) {
                // The border tab (tab_beard) ignores its first selection while isFirstTime is
                // true; see that field.
                if (tabId == R.id.tab_beard) {
                    if (isFirstTime) {
                        isFirstTime = false;
                    } else {
                        SliceEffect();
                    }
                } else if (tabId == R.id.tab_textplus) {
                    ApplyText();
                } else if (tabId == R.id.tab_frames) {
                    ApplyEffectFilter();
                } else if (tabId == R.id.tab_sticker) {
                    ApplySticker();
                } else if (tabId == R.id.tab_adjustment) {
                    ApplyAdjustMent();
                }
            }
        });

        // Reselecting runs the same action as selecting: the panel tools toggle their panel again,
        // and the sticker and text tools launch again.
        bottomBar.setOnTabReselectListener(new OnTabReselectListener() {
            @Override
            public void onTabReSelected(int tabId) {
                if (tabId == R.id.tab_beard) {
                    SliceEffect();
                } else if (tabId == R.id.tab_textplus) {
                    ApplyText();
                } else if (tabId == R.id.tab_frames) {
                    ApplyEffectFilter();
                } else if (tabId == R.id.tab_sticker) {
                    ApplySticker();
                } else if (tabId == R.id.tab_adjustment) {
                    ApplyAdjustMent();
                }
            }
        });


        // Loads the photo at its decoded size; updateUiheight then makes it the base for filtering
        // and marks the screen as edited.
        displayImage(file_path, false);

        if (i.h(getActivity())) {
            startLoadAdd(R.id.adLayout);
        }
        // Opens the border panel and, on this first call, builds its list and preselects border_1.
        SliceEffect();
        // At startup there is one stack entry and an empty redo stack, so all three history
        // buttons start disabled.
        checkForUndoRedoImage();
    }


    /**
     * Clears the retap guards so the next chip tap always runs its setup.
     */
    private void resetRetap() {
        retapBrightness = false;
        retapContrast = false;
        retapSaturation = false;
        retapExposure = false;
        retapHue = false;
        retapTemp = false;
    }

    /**
     * Replaces the displayed image with the bitmap i.a returns for this view and removes the live
     * colour filter, so the next filter is set on that bitmap. Unlike loadPrevBitmap it leaves
     * imageArray and the history buttons untouched. Any other view is ignored.
     */
    public void loadNewBitmaptoImageView(ImageView img) {
        if (img == img_main_background) {
            Bitmap bitmap = i.a(img_main_background);
            img.setColorFilter(null);
            img.setImageBitmap(bitmap);
        }
    }


    /**
     * Centres the seekbar on the neutral value of the active adjustment: 0–200 at 100 for five of
     * them, 0–510 at 255 for temperature. With no flag set the seekbar is left as it was.
     */
    private void adjustSeekbarMaxAndProgress() {
        if (FromBrightness) {
            seekbar_adjust_color.setMax(200);
            seekbar_adjust_color.setProgress(100);
        } else if (FromContrast) {
            seekbar_adjust_color.setMax(200);
            seekbar_adjust_color.setProgress(100);
        } else if (FromExposure) {
            seekbar_adjust_color.setMax(200);
            seekbar_adjust_color.setProgress(100);
        } else if (FromHue) {
            seekbar_adjust_color.setMax(200);
            seekbar_adjust_color.setProgress(100);
        } else if (FromSaturation) {
            seekbar_adjust_color.setMax(200);
            seekbar_adjust_color.setProgress(100);
        } else if (FromTemp) {
            seekbar_adjust_color.setMax(510);
            seekbar_adjust_color.setProgress(255);
        }

    }

    /**
     * Unhighlights all six chips and clears every adjustment flag. Callers then highlight one chip
     * and set one flag before calling adjustSeekbarMaxAndProgress.
     */
    public void resetMainIndicatorView() {

        ll_img_brightness.setBackgroundColor(getResources().getColor(R.color.back_bottom_menu_unselected));
        ll_img_contrast.setBackgroundColor(getResources().getColor(R.color.back_bottom_menu_unselected));
        ll_img_exposure.setBackgroundColor(getResources().getColor(R.color.back_bottom_menu_unselected));
        ll_img_hue.setBackgroundColor(getResources().getColor(R.color.back_bottom_menu_unselected));
        ll_img_saturation.setBackgroundColor(getResources().getColor(R.color.back_bottom_menu_unselected));
        ll_img_temp.setBackgroundColor(getResources().getColor(R.color.back_bottom_menu_unselected));

        FromBrightness = false;
        FromContrast = false;
        FromExposure = false;
        FromHue = false;
        FromSaturation = false;
        FromTemp = false;
    }

    /**
     * Restores all five tool icons to the unselected circle, tinted with the literal default
     * colour rather than the APP_COLOR_THEME read in initView.
     */
    public void resetMenu() {
        int color_blue = Color.parseColor("#004D40");

        img_textplus.setBackgroundResource(R.drawable.circle_lyalbum);
        img_textplus.setColorFilter(color_blue, PorterDuff.Mode.MULTIPLY);
        img_sticker.setBackgroundResource(R.drawable.circle_lyalbum);
        img_sticker.setColorFilter(color_blue, PorterDuff.Mode.MULTIPLY);
        img_adjustment.setBackgroundResource(R.drawable.circle_lyalbum);
        img_adjustment.setColorFilter(color_blue, PorterDuff.Mode.MULTIPLY);
        img_slicing.setBackgroundResource(R.drawable.circle_lyalbum);
        img_slicing.setColorFilter(color_blue, PorterDuff.Mode.MULTIPLY);
        img_effect.setBackgroundResource(R.drawable.circle_lyalbum);
        img_effect.setColorFilter(color_blue, PorterDuff.Mode.MULTIPLY);

    }

    /**
     * Highlights one chip; resetMainIndicatorView undoes it.
     */
    public void adjustmentSelected(View adjustment) {
        adjustment.setBackgroundColor(getResources().getColor(R.color.back_bottom_menu_selected));
    }


    /**
     * Marks a tool icon as selected with the selected circle and a white tint; resetMenu undoes
     * it.
     */
    public void menuSelected(final ImageView imgshape) {

        int color = Color.parseColor("#FFFFFF");

        imgshape.setBackgroundResource(R.drawable.circle_lyalbum_select);
        imgshape.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
    }

    /**
     * Toggles the adjustment panel based on whether bottom_view_color is visible. Opening hides
     * undo, redo and reset and starts on brightness. Closing commits the current image with
     * loadPrevBitmap and shows the history buttons again.
     */
    private void ApplyAdjustMent() {
        // A pending lookup filter is committed first, so adjustments start from the filtered
        // image.
        if (isFromFilter) {
            loadPrevBitmap(img_main_background);
        }
        processAd();
        rotateAd();
        resetFilterIcon();
        resetWaterIcon();
        resetMenu();
        menuSelected(img_adjustment);
        if (bottom_view_color.getVisibility() == View.VISIBLE) {
            hideView(bottom_view_color);
            hideView(ll_adjustSeekbar);
            resetMenu();
            img_undo.setVisibility(View.VISIBLE);
            img_redo.setVisibility(View.VISIBLE);
            img_reset.setVisibility(View.VISIBLE);
            try {
                // Closing commits whatever is on screen, even when no adjustment was made, and
                // this adds a stack entry.
                loadPrevBitmap(img_main_background);
            } catch (Exception exm) {
                f.a(exm);
            }
        } else {
            showView(bottom_view_color);
            showView(ll_adjustSeekbar);
            img_undo.setVisibility(View.INVISIBLE);
            img_redo.setVisibility(View.INVISIBLE);
            img_reset.setVisibility(View.INVISIBLE);
            try {
                if (ll_adjustSeekbar.getVisibility() != View.VISIBLE) {
                    ll_adjustSeekbar.setVisibility(View.VISIBLE);
                }
                // Opening always starts from brightness with the retap guards cleared, so a
                // brightness tap right after opening still runs its setup.
                resetRetap();
                resetMainIndicatorView();
                adjustmentSelected(ll_img_brightness);
                bottom_view_color.requestChildFocus(ll_img_brightness, ll_img_brightness);
                FromBrightness = true;
                adjustSeekbarMaxAndProgress();
                if (seekbar_adjustHue.getVisibility() == View.VISIBLE) {
                    seekbar_adjustHue.setVisibility(View.GONE);
                    seekbar_adjust_color.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                f.a(e);
            }

        }
        checkForUndoRedoImage();
    }

    /**
     * Commits pending edits, builds the border list once and toggles the border panel; undo, redo
     * and reset are hidden while the panel is open.
     */
    private void SliceEffect() {
        if (isFromAdjustMent) {
            loadPrevBitmap(img_main_background);

        }
        // loadPrevBitmap(ImageView) clears both isFromAdjustMent and isFromFilter, so this check
        // is false after a first commit. At most one capture happens here even when both flags
        // were set.
        if (isFromFilter) {
            loadPrevBitmap(img_main_background);
        }
        resetFilterIcon();
        resetAdjustmentIcon();
        resetMenu();
        menuSelected(img_slicing);
        try {
            processAd();
            rotateAd();
            try {
                if (pixel_loaded != true) {
                    showSlicing();
                    pixel_loaded = true;

                }
            } catch (Exception e) {
                f.a(e);
            }

            if (pixel_hor.getVisibility() == View.VISIBLE) {
                hideView(pixel_hor);
                resetMenu();
                img_reset.setVisibility(View.VISIBLE);
                img_undo.setVisibility(View.VISIBLE);
                img_redo.setVisibility(View.VISIBLE);
            } else {
                showView(pixel_hor);
                img_reset.setVisibility(View.INVISIBLE);
                img_undo.setVisibility(View.INVISIBLE);
                img_redo.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            f.a(e);
        }

    }

    /**
     * Builds the border models off the UI thread, then preselects position 1 and applies border_1
     * just as a tap on that item would.
     */
    private void showSlicing() {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setProgress(true);
            }

            @Override
            protected Void doInBackground(Void... params) {

                try {
                    addSlicing();
                } catch (Exception ex) {
                    f.a(ex);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                Log.e("b", "clickedpost");
                super.onPostExecute(result);
                if (pixel_res.size() > 0) {
                    pixel_res.get(1).isSelected = true;

                }
                pixelAdapter.addAll(pixel_res);

                if (pixel_res.get(1).isSelected) {
                    isEditChange = true;
                    String borderName = "border_1";
                    String s = pixel_res.get(1).Pixel;
                    f.a("string", "check" + s);
                    if (!s.matches("thumb_0")) {

                        int resID = getResources().getIdentifier(borderName, "drawable", getPackageName());
                        pixel.setImageResource(resID);

                        setProgress(false);
                    } else {
                        pixel.setImageResource(R.drawable.transperent_full);

                        f.a("data", "checkEffect click");
                        setProgress(false);
                    }

                }

                setProgress(false);
            }

        }.execute();

    }

    /**
     * Creates 54 models named thumb_0 to thumb_53 in list order; onItemClick compares names
     * against thumb_0 to recognise the no-border item.
     */
    private void addSlicing() {
        pixel_res.clear();
        for (int index = 0; index < 54; index++) {
            pixel_res.add(new PixelModel("thumb_" + index, false));
            Log.e("b", "clicked" + pixel_res);
        }

    }

    /**
     * Counts recursively into the shared fileList: every subfolder plus every file ending in
     * .data, at any depth, while other files are skipped. Example: a root holding snow/a.data and
     * snow/b.png counts 2, the snow folder and a.data. The return value is the size of the whole
     * shared list, so only the outermost call's result is meaningful.
     */
    public int getfileSize(File dir) {

        File list[] = dir.listFiles();

        if (list != null && list.length > 0) {
            for (int i = 0; i < list.length; i++) {
                if (list[i].isDirectory()) {
                    fileList.add(list[i]);
                    getfileSize(list[i]);
                } else {
                    if (list[i].getName().endsWith(".data")) {
                        fileList.add(list[i]);
                    }

                }

            }
        }
        return fileList.size();
    }

    /**
     * Shared accumulator for getfile; like fileList it keeps its entries between calls.
     */
    ArrayList<String> fileSnowList = new ArrayList<>();
    private String downloadSnowPath;

    public ArrayList<String> getfile(File dir) {

        File list[] = dir.listFiles();

        if (list != null && list.length > 0) {
            for (int i = 0; i < list.length; i++) {
                if (list[i].isDirectory()) {
                    fileSnowList.add(list[i].getAbsolutePath());
                    getfile(list[i]);
                } else {
                    if (list[i].getName().endsWith(".data")) {
                        if (list[i].getName().endsWith("down.data")) {
                            downloadSnowPath = "file://" + list[i].getAbsolutePath();
                        } else {
                            fileSnowList.add("file://" + list[i].getAbsolutePath());
                        }
                    }

                }

            }
        }
        return fileSnowList;
    }

    /**
     * Commits pending edits, closes the panels, clears the ad view and starts StickerActivity
     * under request code 333, passing the top of imageArray as image_path.
     */
    private void ApplySticker() {
        if (isFromAdjustMent) {
            loadPrevBitmap(img_main_background);
        }
        if (isFromFilter) {
            loadPrevBitmap(img_main_background);
        }
        processAd();
        rotateAd();
        resetFilterIcon();
        resetAdjustmentIcon();
        resetWaterIcon();
        resetMenu();
        menuSelected(img_sticker);
        img_undo.setVisibility(View.VISIBLE);
        img_redo.setVisibility(View.VISIBLE);
        img_reset.setVisibility(View.VISIBLE);
        try {
            if (effects_hor.getVisibility() == View.VISIBLE) {
                hideView(effects_hor);
            }
            clearAdView(false);

            final Intent intent = new Intent(getActivity(), StickerActivity.class);
            // Nulls are removed first so the last index holds a real path.
            imageArray.removeAll(Collections.singleton(null));
            intent.putExtra("image_path", imageArray.get(imageArray.size() - 1));
            // When i.h returns true, the launch waits for processDirectAd's onAdsDismissed
            // callback; otherwise it starts at once. The same pattern gates the other launches and
            // finishes in this class.
            if (i.h(getActivity())) {
                processDirectAd(getActivity(), new OnAdsListner() {
                    @Override
                    public void onAdsDismissed() {
                        startActivityForResult(intent, 333);
                    }
                });
            } else {
                startActivityForResult(intent, 333);
            }
            checkForUndoRedoImage();
        } catch (Exception ex) {
            f.a(ex);
        }
    }

    /**
     * Same flow as ApplySticker but for TextActivity under request code 444. onActivityResult
     * reads the text_path extra from that result and adds the decoded bitmap as an overlay.
     */
    private void ApplyText() {
        if (isFromAdjustMent) {
            loadPrevBitmap(img_main_background);
        }
        if (isFromFilter) {
            loadPrevBitmap(img_main_background);
        }
        img_undo.setVisibility(View.VISIBLE);
        img_redo.setVisibility(View.VISIBLE);
        img_reset.setVisibility(View.VISIBLE);
        processAd();
        rotateAd();
        resetFilterIcon();
        resetAdjustmentIcon();
        resetWaterIcon();
        resetMenu();
        menuSelected(img_textplus);
        try {
            if (effects_hor.getVisibility() == View.VISIBLE) {
                hideView(effects_hor);
            }
            clearAdView(false);
            imageArray.removeAll(Collections.singleton(null));
            final Intent myintent = new Intent(getActivity(), TextActivity.class);
            myintent.putExtra("image_path", imageArray.get(imageArray.size() - 1));
            if (i.h(getActivity())) {
                processDirectAd(getActivity(), new OnAdsListner() {
                    @Override
                    public void onAdsDismissed() {
                        startActivityForResult(myintent, 444);
                    }
                });
            } else {
                startActivityForResult(myintent, 444);
            }
            checkForUndoRedoImage();
        } catch (Exception ex) {
            f.a(ex);
        }

    }


    /**
     * Commits only a pending adjustment, not a chosen filter. original_img is reloaded from the
     * top of imageArray, so the next filter starts from the last committed image rather than from
     * the previous filter's output.
     */
    private void ApplyEffectFilter() {
        if (isFromAdjustMent) {
            loadPrevBitmap(img_main_background);
        }
        resetAdjustmentIcon();
        resetWaterIcon();
        resetMenu();
        menuSelected(img_effect);
        try {
            processAd();
            rotateAd();
            // The load is asynchronous, so original_img and filtered_img change only when
            // onLoadingComplete runs.
            imageLoader.loadImage(imageArray.get(imageArray.size() - 1), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    setProgress(true);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    setProgress(false);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    original_img = loadedImage;
                    filtered_img = loadedImage;
                    setProgress(false);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    setProgress(false);
                }
            });
            try {
                // The filter list is built once; later calls only toggle the panel.
                if (filters_loaded != true) {
                    showFilters();
                    filters_loaded = true;
                }
            } catch (Exception e) {
                f.a(e);
            }
            if (effects_hor.getVisibility() == View.VISIBLE) {
                hideView(effects_hor);
                resetMenu();
                img_redo.setVisibility(View.VISIBLE);
                img_undo.setVisibility(View.VISIBLE);
                img_reset.setVisibility(View.VISIBLE);
            } else {
                showView(effects_hor);
                img_redo.setVisibility(View.INVISIBLE);
                img_undo.setVisibility(View.INVISIBLE);
                img_reset.setVisibility(View.INVISIBLE);
            }
        } catch (Exception ex) {
            f.a(ex);
        }

    }


    /**
     * Each of these three helpers hides one panel: resetFilterIcon the filter list, resetWaterIcon
     * the border list, and resetAdjustmentIcon the chips and seekbar.
     */
    private void resetFilterIcon() {
        try {
            hideView(effects_hor);
        } catch (Exception exm) {
            f.a(exm);
        }

    }

    private void resetWaterIcon() {
        try {
            hideView(pixel_hor);
        } catch (Exception exm) {
            f.a(exm);
        }

    }

    private void resetAdjustmentIcon() {
        try {
            hideView(bottom_view_color);
            hideView(ll_adjustSeekbar);

        } catch (Exception exm) {
            f.a(exm);
        }

    }

    /**
     * Commits the whole frame. It clears the adjustment flag, passes the bitmap i.a takes from the
     * layout through i.a with the stack size as name, and pushes the result. On the UI thread it
     * then shows the new top and drops the live filter. Unlike the ImageView overload it leaves
     * isFromFilter set.
     */
    public void loadPrevBitmap(FrameLayout layout_main_frame) {
        isFromAdjustMent = false;
        final Bitmap bitmap = i.a(layout_main_frame);
        // The name comes from the size before the push: with [p0, p1] the commit is named 2 and
        // becomes entry 2.
        addImageArray(i.a(getActivity(), bitmap, String.valueOf(imageArray.size())));
        // runOnUiThread runs the block at once when already on the UI thread and posts it
        // otherwise.
        runOnUiThread(new Runnable() {
            public void run() {
                imageArray.removeAll(Collections.singleton(null));
                imageLoader.displayImage(imageArray.get(imageArray.size() - 1), img_main_background);
                img_main_background.setColorFilter(null);

            }
        });
        f.c(TAG, "ImageArrayUndo Size ==> " + String.valueOf(imageArray.size()));

    }

    /**
     * Commits the photo view. It clears both pending flags, passes the bitmap i.a takes from the
     * view through i.a named after the stack size, pushes the result and shows it without the live
     * filter. The tool switches and the save button use this overload.
     */
    public void loadPrevBitmap(ImageView imgView) {
        isFromAdjustMent = false;
        isFromFilter = false;
        final Bitmap bitmap = i.a(imgView);
        addImageArray(i.a(getActivity(), bitmap, String.valueOf(imageArray.size())));
        runOnUiThread(new Runnable() {
            public void run() {
                imageArray.removeAll(Collections.singleton(null));
                imageLoader.displayImage(imageArray.get(imageArray.size() - 1), img_main_background);
                img_main_background.setColorFilter(null);
            }
        });
        f.c(TAG, "ImageArrayUndo Size ==> " + String.valueOf(imageArray.size()));

    }

    UpdateAppStatusReciever updateAppStatusReciever;

    /**
     * Listens through LocalBroadcastManager for the package name plus .UPDATE_ACTION;
     * destoryBroadcastReceiver undoes this in onDestroy.
     */
    private void initBroadcastReceiver() {
        try {
            updateAppStatusReciever = new UpdateAppStatusReciever();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(getActivity().getPackageName() + ".UPDATE_ACTION");
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(updateAppStatusReciever, intentFilter);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void destoryBroadcastReceiver() {
        try {
            if (updateAppStatusReciever != null) {
                LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(updateAppStatusReciever);
            }
        } catch (Exception ex) {
            f.a(ex);
        }
    }

    /**
     * Unregisters both receivers and calls clearAdView(true). All steps share one try, so a
     * failure skips the later steps, but super.onDestroy still runs.
     */
    @Override
    public void onDestroy() {
        try {
            destroyBC();
            i.i();
            clearAdView(true);
            destoryBroadcastReceiver();
        } catch (Exception ex) {
            f.a(ex);
        }
        super.onDestroy();
    }

    /**
     * Unsaved-changes prompt opened from onBackPressed. Close only dismisses, and save runs
     * SaveFilesTask with isFinish true, so a successful save ends the activity. Exit starts
     * SplashActivity and finishes this one without saving.
     */
    public void ShowSaveChangesDialog() {

        final Dialog dialogspinner = new Dialog(i.b(getActivity()));
        dialogspinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialogspinner.getWindow() != null) {
            dialogspinner.getWindow().setBackgroundDrawableResource(
                    android.R.color.transparent);
            dialogspinner.getWindow().setLayout(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);

            LayoutInflater inflater = getLayoutInflater();
            View layout = inflater.inflate(R.layout.dialog_save_change, null);

            TextView txtTitle = (TextView) layout.findViewById(R.id.tvTitleText);
            txtTitle.setTypeface(i.f(getActivity()));

            final ImageView closebtn = (ImageView) layout.findViewById(R.id.iv_close_dialog);
            final TextView save = (TextView) layout.findViewById(R.id.txt_save);
            final TextView exit = (TextView) layout.findViewById(R.id.txt_exit);

            dialogspinner.setContentView(layout);
            dialogspinner.show();
            closebtn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    processAd();
                    rotateAd();
                    dialogspinner.dismiss();
                }
            });

            save.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    processAd();
                    rotateAd();
                    // Raises save_image_count by one: the value i.b returns for it, with default
                    // 0, plus one goes back through i.a.
                    i.a(getActivity(), "save_image_count", i.b(getActivity(), "save_image_count", 0) + 1);
                    dialogspinner.dismiss();
                    new SaveFilesTask(true, true).execute(layout_main_frame);

                }
            });

            exit.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    processAd();
                    rotateAd();
                    dialogspinner.dismiss();
                    final Intent intent = new Intent(DashActivity.this, SplashActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    if (i.h(getActivity())) {
                        processDirectAd(getActivity(), new OnAdsListner() {
                            @Override
                            public void onAdsDismissed() {
                                startActivity(intent);
                                getActivity().finish();
                            }
                        });
                    } else {
                        startActivity(intent);
                        getActivity().finish();
                    }
                }
            });
        }
    }

    /**
     * Closes the adjustment and filter panels without committing them, then prompts if edits are
     * unsaved or finishes otherwise.
     */
    @Override
    public void onBackPressed() {

        resetAdjustmentIcon();
        resetFilterIcon();
        processAd();
        rotateAd();
        if (isEditChange) {
            resetFocousofStiker();
            ShowSaveChangesDialog();
        } else {
            if (i.h(getActivity())) {
                processDirectAd(getActivity(), new OnAdsListner() {
                    @Override
                    public void onAdsDismissed() {
                        getActivity().finish();
                    }
                });
            } else {
                getActivity().finish();
            }
        }
    }


    /**
     * Every result first resets the tool icons and clears progress, including progress turned on
     * before a launch. Request codes 444 (text) and 292 (gallery) are handled below.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        resetMenu();
        setProgress(false);
        f.a(TAG, "requestCode: " + requestCode);
        f.a(TAG, "resultCode : " + resultCode);

        if (requestCode == 444) {
            // Calls startLoadAdd again for the layout that clearAdView cleared before the launch.
            if (i.h(getActivity())) {
                startLoadAdd(R.id.adLayout);
            }
            if (resultCode == RESULT_OK) {
                try {
                    // The text result is a file path, and the decoded bitmap goes through
                    // initBitmapofStiker the same way stickers do. A missing, empty or undecodable
                    // path adds nothing.
                    if (data != null && data.getExtras() != null && data.getExtras().containsKey("text_path")) {
                        final String filepath = data.getStringExtra("text_path");
                        if (filepath != null && filepath.length() != 0) {
                            Bitmap sticker = BitmapFactory.decodeFile(filepath);
                            if (sticker != null) {
                                f.a(TAG, "decodeFile getHeight is " + sticker.getHeight());
                                f.a(TAG, "decodeFile getWidth is " + sticker.getWidth());
                                initBitmapofStiker(sticker);
                            }
                        }


                    }
                } catch (Exception ex) {
                    f.a(ex);
                }
            }

        }

// Chose from Gallery
        else if (requestCode == 292) {
            if (i.h(getActivity())) {
                startLoadAdd(R.id.adLayout);
            }
            if (resultCode == RESULT_OK) {
                processAd();
                rotateAd();
                if (data != null && data.getData() != null) {
                    Uri fileuri = data.getData();
                    f.a(TAG, "tmp_fileUri : " + fileuri.getPath());
                    // h.a turns the returned content Uri into a path string; if it gives null or
                    // an empty string, fileUri keeps its earlier value.
                    String selectedImagePath = com.pelvavex.photosuit.ae.h.a(getActivity(), fileuri);
                    if (selectedImagePath != null && selectedImagePath.length() != 0) {
                        f.a(TAG, "selectedImagePath : " + selectedImagePath);
                        fileUri = new File(selectedImagePath);
                        f.a(TAG, "fileUri : " + fileUri.getAbsolutePath());
                    }
                }

                // Shows the picked photo through displayImage, which resets the filter bitmaps but
                // does not push onto imageArray.
                if (fileUri != null && fileUri.exists()) {
                    file_path = "file://" + fileUri.getAbsolutePath();
                    f.a(TAG, "file_path::" + file_path);
                    displayImage(file_path, false);
                } else {
                    alert.a(getActivity(), getString(R.string.Picture_not_exist_in_memory_card));
                }
                checkForUndoRedoImage();
            }
        }
    }

    /**
     * Scales both sides by the same factor and truncates the result. Example: a 1000x800 bitmap at
     * 0.5 gives 500x400, and at 0.333 gives 333x266.
     */
    public Bitmap ScaleBitmap(Bitmap bitmap, float scale) {
        int scaledBitmapHeight = (int) (bitmap.getHeight() * scale);
        int scaledBitmapWidth = (int) (bitmap.getWidth() * scale);

        return Bitmap.createScaledBitmap(bitmap, scaledBitmapWidth, scaledBitmapHeight, true);
    }

    /**
     * Available width is the display width minus the photo view's left and right margins, divided
     * by the bitmap width. Example: a 1080 display with margins of 20 and 20 and a 2080-wide
     * bitmap gives 1040 / 2080 = 0.5. The layout params must be FrameLayout.LayoutParams or the
     * cast throws.
     */
    private float getBitmapScalingFactor(Bitmap scrBitmap) {
        int actualWidth = getWindowManager().getDefaultDisplay().getWidth();
        FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) img_main_background.getLayoutParams();
        actualWidth = actualWidth - (frameLayoutParams.leftMargin + frameLayoutParams.rightMargin);

        return ((float) actualWidth / (float) scrBitmap.getWidth());
    }

    /**
     * Evicts the URI from the memory and disk caches first, so a file rewritten at the same path
     * is decoded again. With isCrop true the bitmap is scaled to the available width; either way
     * updateUiheight makes it the new base image.
     */
    private void displayImage(String file_path, final boolean isCrop) {
        f.a(TAG, "file_path:" + file_path);
        MemoryCacheUtils.removeFromCache(file_path, imageLoader.getMemoryCache());
        DiskCacheUtils.removeFromCache(file_path, imageLoader.getDiskCache());
        imageLoader.loadImage(file_path, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                f.a(TAG, "onLoadingStarted");
                setProgress(true);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                f.a(TAG, "onLoadingFailed");
                setProgress(false);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                f.a(TAG, "Image Loaded");
                Bitmap resize_bitmap;
                if (isCrop) {
                    float scale = getBitmapScalingFactor(loadedImage);
                    resize_bitmap = ScaleBitmap(loadedImage, scale);
                    updateUiheight(resize_bitmap);
                } else {
                    updateUiheight(loadedImage);
                }
                setProgress(false);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                f.a(TAG, "onLoadingCancelled");
                setProgress(false);
            }
        });

    }


    public void loadBitmapofStickerPhoto(String photo_path) {
        f.a(TAG, "sticker_path OLD:" + photo_path);
        MemoryCacheUtils.removeFromCache("file://" + photo_path, imageLoader.getMemoryCache());
        DiskCacheUtils.removeFromCache("file://" + photo_path, imageLoader.getDiskCache());
        imageLoader.loadImage("file://" + photo_path, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                setProgress(true);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                setProgress(false);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap photoImg) {
                setProgress(false);
                if (photoImg != null) {
                    f.a(TAG, " photoImg.getHeight():" + photoImg.getHeight());
                    f.a(TAG, "photoImg.getWidth():" + photoImg.getWidth());
                    initBitmapofStiker(photoImg);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                setProgress(false);
            }
        });

    }


    /**
     * Wraps the bitmap in a StickerView laid out full size and centred in mContentRootView,
     * records it in mViews and makes it current. The delete callback removes it from both. onEdit
     * relies on mCurrentView being set, which setCurrentEdit guarantees once any sticker exists.
     */
    public void initBitmapofStiker(Bitmap photoImg) {
        if (photoImg != null) {
            try {
                isEditChange = true;
                final StickerView stickerView = new StickerView(this);
                stickerView.setBitmap(photoImg);
                stickerView.setOperationListener(new StickerView.OperationListener() {
                    @Override
                    public void onDeleteClick() {
                        mViews.remove(stickerView);
                        mContentRootView.removeView(stickerView);
                    }

                    @Override
                    public void onEdit(StickerView stickerView) {
                        mCurrentView.setInEdit(false);
                        mCurrentView = stickerView;
                        isEditChange = true;
                        mCurrentView.setInEdit(true);
                    }
                });
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                mContentRootView.addView(stickerView, lp);
                mViews.add(stickerView);
                setCurrentEdit(stickerView);
            } catch (Exception e) {
                f.a(e);
            }
        }
    }

    /**
     * Moves edit mode to the given sticker and turns it off on the previous one, so only one
     * sticker is in edit mode at a time.
     */
    private void setCurrentEdit(StickerView stickerView) {
        try {
            if (mCurrentView != null) {
                mCurrentView.setInEdit(false);
            }
            mCurrentView = stickerView;
            stickerView.setInEdit(true);
        } catch (Exception ex) {
            f.a(ex);
        }

    }

    /**
     * Turns off edit mode on the current sticker but keeps the reference; it does nothing before
     * any sticker exists.
     */
    public void resetFocousofStiker() {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
    }


    /**
     * Makes the bitmap the new base: backup_original_img, original_img and filtered_img all refer
     * to the same object, the photo view shows it, and isEditChange is set. A null bitmap changes
     * nothing.
     */
    private void updateUiheight(Bitmap resize_bitmap) {

        if (resize_bitmap != null) {
            isEditChange = true;
            backup_original_img = resize_bitmap;
            original_img = backup_original_img;
            filtered_img = original_img;
            img_main_background.setImageBitmap(original_img);
        }
    }


    /**
     * Holds the share dialog so that dismissAlertDialog can close it from any of its buttons.
     */
    private AlertDialog materialDialog;
    private AlertDialog materialDialog2;

    /**
     * Dismisses the dialog if it is showing, cancels it and drops the reference, so a second call
     * does nothing.
     */
    private void dismissAlertDialog() {
        try {
            if (materialDialog != null) {
                if (materialDialog.isShowing()) {
                    materialDialog.dismiss();
                }
                materialDialog.cancel();
                materialDialog = null;
            }
        } catch (Exception ex) {
            f.a(ex);
        }
    }

    private void dismissAlertDialog2() {
        try {
            if (materialDialog2 != null) {
                if (materialDialog2.isShowing()) {
                    materialDialog2.dismiss();
                }
                materialDialog2.cancel();
                materialDialog2 = null;
            }
        } catch (Exception ex) {
            f.a(ex);
        }
    }


    /**
     * Shows the saved image with share targets, a close button, a back button and set-as controls.
     * Each share icon is visible only when i.a(activity, packageName) returns true for its
     * package. A tap dismisses the dialog, turns progress on and passes the path, app name and
     * package to b.a. Close counts a save and starts SplashActivity.
     */
    public void showSaveSharePhotoDialog(final Activity activity, final String image_path) {
        try {

            dismissAlertDialog();

            AlertDialog.Builder builder = new AlertDialog.Builder(i.b(activity));
            View view = activity.getLayoutInflater().inflate(R.layout.dialog_share_photo_layout, null);
            builder.setView(view);
            imageLoader.clearDiskCache();
            imageLoader.clearMemoryCache();
            ImageView crop_photo = (ImageView) view.findViewById(R.id.crop_photo);
            if (image_path.startsWith("file://")) {
                MemoryCacheUtils.removeFromCache(image_path, imageLoader.getMemoryCache());
                DiskCacheUtils.removeFromCache(image_path, imageLoader.getDiskCache());
                imageLoader.displayImage(image_path, crop_photo);
            } else {
                MemoryCacheUtils.removeFromCache("file://" + image_path, imageLoader.getMemoryCache());
                DiskCacheUtils.removeFromCache("file://" + image_path, imageLoader.getDiskCache());
                imageLoader.displayImage("file://" + image_path, crop_photo);
            }


            ImageView share_facebook = (ImageView) view.findViewById(R.id.share_facebook);
            share_facebook.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        dismissAlertDialog();
                        setProgress(true);
                        com.pelvavex.photosuit.ae.b.a(activity, image_path, getString(R.string.app_name), "com.facebook.katana");
                    } catch (Exception ex) {
                        f.a(ex);
                    }
                }
            });

            ImageView share_whatup = (ImageView) view.findViewById(R.id.share_whatup);
            share_whatup.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        dismissAlertDialog();
                        setProgress(true);
                        com.pelvavex.photosuit.ae.b.a(activity, image_path, getString(R.string.app_name), "com.whatsapp");
                    } catch (Exception ex) {
                        f.a(ex);
                    }
                }
            });

            ImageView share_instagram = (ImageView) view.findViewById(R.id.share_instagram);
            share_instagram.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        dismissAlertDialog();
                        setProgress(true);
                        com.pelvavex.photosuit.ae.b.a(activity, image_path, getString(R.string.app_name), "com.instagram.android");
                    } catch (Exception ex) {
                        f.a(ex);
                    }
                }
            });

            ImageView share_gplus = (ImageView) view.findViewById(R.id.share_gplus);
            share_gplus.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        dismissAlertDialog();
                        setProgress(true);
                        com.pelvavex.photosuit.ae.b.a(activity, image_path, getString(R.string.app_name), "com.google.android.apps.plus");
                    } catch (Exception ex) {
                        f.a(ex);
                    }
                }
            });

            ImageView share_twitter = (ImageView) view.findViewById(R.id.share_twitter);
            share_twitter.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        dismissAlertDialog();
                        setProgress(true);
                        com.pelvavex.photosuit.ae.b.a(activity, image_path, getString(R.string.app_name), "com.twitter.android");
                    } catch (Exception ex) {
                        f.a(ex);
                    }
                }
            });

            // Unlike the other targets, this one calls b.a without a package name and stays
            // visible.
            ImageView share_other = (ImageView) view.findViewById(R.id.share_other);
            share_other.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        dismissAlertDialog();
                    } catch (Exception ex) {
                        f.a(ex);
                    }
                    setProgress(true);
                    com.pelvavex.photosuit.ae.b.a(activity, image_path, getString(R.string.app_name));
                }
            });

            ImageView ivclose = (ImageView) view.findViewById(R.id.iv_close_dialog_ss);
            ivclose.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissAlertDialog();
                    i.a(getActivity(), "save_image_count", i.b(getActivity(), "save_image_count", 0) + 1);
                    f.a(TAG, "!!! SAVE_IMAGE_COUNT: " + i.b(getActivity(), "save_image_count", 0));
                    final Intent intent = new Intent(DashActivity.this, SplashActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    if (i.h(getActivity())) {
                        processDirectAd(getActivity(), new OnAdsListner() {
                            @Override
                            public void onAdsDismissed() {
                                startActivity(intent);
                                activity.finish();

                            }
                        });
                    } else {
                        startActivity(intent);
                        activity.finish();
                    }
                }
            });

            // Back only closes the dialog; the edit session and both stacks stay as they were.
            ImageView ivback = (ImageView) view.findViewById(R.id.iv_back_dialog_ss);
            ivback.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageArray.removeAll(Collections.singleton(null));
                    dismissAlertDialog();
                }
            });

            // Both set-as controls pass the path unchanged to setAsWallPaper, which builds a File
            // from it and acts only when that is an existing file.
            Button btn_setAs = (Button) view.findViewById(R.id.btn_setAs);
            btn_setAs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(TAG, "file://" + image_path);
                    setAsWallPaper(image_path);
                }
            });

            TextView txt_setAs = (TextView) view.findViewById(R.id.txt_setAs);
            txt_setAs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(TAG, "file://" + image_path);
                    setAsWallPaper(image_path);
                }
            });


            if (i.a(activity, "com.facebook.katana")) {
                share_facebook.setVisibility(View.VISIBLE);
            } else {
                share_facebook.setVisibility(View.GONE);
            }

            if (i.a(activity, "com.whatsapp")) {
                share_whatup.setVisibility(View.VISIBLE);
            } else {
                share_whatup.setVisibility(View.GONE);
            }

            if (i.a(activity, "com.instagram.android")) {
                share_instagram.setVisibility(View.VISIBLE);
            } else {
                share_instagram.setVisibility(View.GONE);
            }

            if (i.a(activity, "com.google.android.apps.plus")) {
                share_gplus.setVisibility(View.VISIBLE);
            } else {
                share_gplus.setVisibility(View.GONE);
            }

            if (i.a(activity, "com.twitter.android")) {
                share_twitter.setVisibility(View.VISIBLE);
            } else {
                share_twitter.setVisibility(View.GONE);
            }

            materialDialog = builder.create();
            // Gives the dialog a transparent window background so only the inflated layout's own
            // shapes are drawn.
            materialDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            materialDialog.show();
            int APP_COLOR_THEME = Color.parseColor(i.b(activity, "APP_COLOR_THEME", "#004D40"));
            materialDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(APP_COLOR_THEME);
            materialDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(APP_COLOR_THEME);

        } catch (Exception ex) {
            f.a(ex);
        }
    }


    /**
     * Fades to alpha 0 over 100 ms and sets GONE only at the end, so getVisibility still reports
     * VISIBLE during the fade; the toggle methods read visibility before calling this. Below Jelly
     * Bean the view is hidden at once with no fade.
     */
    public void hideView(final View v) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            v.animate().alpha(0f).setDuration(100).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    v.setVisibility(View.GONE);
                }
            });
        } else {
            v.setVisibility(View.GONE);
        }
    }

    /**
     * Fades to alpha 1 over 100 ms and sets VISIBLE only when the fade ends, so a GONE view
     * appears at that point. This also restores the alpha that hideView left at 0.
     */
    public void showView(final View v) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            v.animate().alpha(1f).setDuration(100).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    v.setVisibility(View.VISIBLE);
                }
            });
        } else {
            v.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Opens the system picker for any image under request code 292, which onActivityResult
     * resolves and displays; progress is turned on here and off in onActivityResult.
     */
    public void Image_From_Gallery() {
        try {

            clearAdView(false);
            setProgress(true);
            final Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            if (i.h(getActivity())) {
                processDirectAd(getActivity(), new OnAdsListner() {
                    @Override
                    public void onAdsDismissed() {
                        startActivityForResult(intent, 292);
                    }
                });
            } else {
                startActivityForResult(intent, 292);
            }
        } catch (Exception ex) {
            f.a(ex);
        }
    }


    /**
     * Starts CropActivity with the path under request code 393, gated the same way as the other
     * launches.
     */
    private void Normal_Crop_Image(String file_path) {
        clearAdView(false);

        final Intent intent = new Intent(DashActivity.this, CropActivity.class);
        intent.putExtra("image_path", file_path);
        if (i.h(getActivity())) {
            processDirectAd(getActivity(), new OnAdsListner() {
                @Override
                public void onAdsDismissed() {
                    startActivityForResult(intent, 393);
                }
            });
        } else {
            startActivityForResult(intent, 393);
        }
    }

    /**
     * Creates 21 models, filter_0 to filter_20. Position 0 is the unfiltered image, and positions
     * 1 to 20 map to lookup0 to lookup19 in ApplayFilterFilesTask.
     */
    private void addFilters() {
        filters_res.clear();
        for (int index = 0; index < 21; index++) {
            filters_res.add(new FilterModel("filter_" + index, false));
        }

    }

    /**
     * Builds the filter models off the UI thread, then marks the first one as selected and feeds
     * the list to the adapter; unlike the border list, nothing is applied.
     */
    private void showFilters() {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setProgress(true);
            }

            @Override
            protected Void doInBackground(Void... params) {

                try {
                    addFilters();
                } catch (Exception ex) {
                    f.a(ex);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                if (filters_res.size() > 0) {
                    filters_res.get(0).isSelected = true;

                }
                effectAdpater.addAll(filters_res);
                setProgress(false);
            }

        }.execute();

    }


    /**
     * Registers bc with the activity for the global ACTION_DASH action; a failure is caught and
     * printed so that onCreate continues.
     */
    private void initBC() {
        try {
            registerReceiver(bc, new IntentFilter("ACTION_DASH"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void destroyBC() {
        try {
            unregisterReceiver(bc);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets up the frames paths, creates the folder, counts its entries and decides whether to
     * unpack the bundled archive.
     */
    private void initPathForFrames() {
        frameRootFolder = c.n + filename;
        UnZiproot = c.n;
        Ziproot = c.n + filename + ".zip";
        frameRootDir = new File(frameRootFolder);
        if (!frameRootDir.exists()) {
            frameRootDir.mkdirs();
        }

        TotalFileCount = getfileSize(frameRootDir);
        // The stored count defaults to the fresh count, so when nothing is stored the two match
        // and only the both-zero case below can start a copy.
        TotalFileCountFromPref = i.b(this, "FRAME_FILE_TOTAL_COUNT", TotalFileCount);

        f.a(TAG, "TotalFileCount==>" + TotalFileCount);

        // Unpacks when the stored and current counts differ or both are zero, and even then only
        // if the snow or stickers subfolder is missing. Example: stored 12, counted 10 with
        // stickers missing copies again; stored 10, counted 10 does nothing.
        if (TotalFileCountFromPref != TotalFileCount || (TotalFileCount == 0 && TotalFileCountFromPref == 0)) {
            if (!(new File(frameRootDir + "/" + "snow").exists()) || !(new File(frameRootDir + "/stickers").exists())) {
                COPYAZIP();
            }
        }
    }


    /**
     * Copy ZIP FILE AND EXTRACT
     **/

    private void COPYAZIP() {
        // Copies the bundled frames assets on a background thread, then starts extractZIP from
        // onPostExecute on the UI thread, so extraction always follows the copy even if the copy
        // failed. frameRootDir.delete removes the folder only if it is empty.
        new AsyncTask<Void, String, Void>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setProgress(true);
                f.a(TAG, "COPYAZIP Start");
                frameRootDir.delete();
            }

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    CopyAssets();
                } catch (Exception ex) {
                    f.a(ex);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                f.a(TAG, "COPYAZIP End");
                setProgress(false);
                extractZIP();
            }

            @Override
            protected void onProgressUpdate(String... values) {
                super.onProgressUpdate(values);
            }
        }.execute();
    }

    /**
     * Copies every file listed under the frames asset folder flat into c.n under the same name. A
     * failure on one file is caught and the loop moves on to the next.
     */
    private void CopyAssets() {
        AssetManager assetManager = getAssets();
        String[] files = null;
        try {
            files = assetManager.list("frames");
        } catch (IOException e) {
            f.a("tag", e.getMessage());
        }

        for (String filename : files) {
            System.out.println("File name => " + filename);
            // try-with-resources closes both streams for each file before the next one opens, even
            // when copyFile throws.
            try (InputStream in = assetManager.open("frames/" + filename)) {
                f.a(TAG, "assets Path : " + "frames/" + filename);
                try (OutputStream out = new FileOutputStream(c.n + filename)) {
                    f.a(TAG, "Storage Path: " + c.n + filename);
                    copyFile(in, out);
                    out.flush();
                }
            } catch (Exception e) {
                f.a(TAG, e.getMessage());
            }

        }
    }

    /**
     * Copies in 1 KB chunks until read returns -1, writing only the bytes read each time, so a
     * short last chunk is not padded.
     */
    private void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }


    /**
     * Unzips Ziproot into UnZiproot in the background. Afterwards it recounts the frames folder
     * from an empty fileList and stores the total under FRAME_FILE_TOTAL_COUNT, so the next
     * startup's comparison matches, and then deletes the archive.
     */
    public void extractZIP() {
        new AsyncTask<Void, String, Void>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setProgress(true);
                f.a(TAG, "extractZIP Start");
            }

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    extractFolder(Ziproot, UnZiproot);
                } catch (Exception ex) {
                    f.a(ex);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                f.a(TAG, "extractZIP End");
                fileList.clear();
                i.a(getActivity(), "FRAME_FILE_TOTAL_COUNT", getfileSize(frameRootDir));
                File ziproot = new File(Ziproot);
                // Deletion is tried three ways: the plain path, then the canonical path, then
                // Context.deleteFile by name, which looks only in the app's private files folder.
                ziproot.delete();
                if (ziproot.exists()) {
                    try {
                        ziproot.getCanonicalFile().delete();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (ziproot.exists()) {
                        getApplicationContext().deleteFile(ziproot.getName());
                    }
                }
                setProgress(false);
            }

            @Override
            protected void onProgressUpdate(String... values) {
            }
        }.execute();
    }

    /**
     * Recreates each entry under extractFolder at its path inside the archive, creating parent
     * folders for every entry and copying files through a 2048-byte buffer. A directory entry gets
     * no folder of its own unless a file inside it needs one. An exception ends the loop, and the
     * entries already written stay in place.
     */
    public void extractFolder(String zipFile, String extractFolder) {
        try (ZipFile zipFile1 = new ZipFile(new File(zipFile))) {
            new File(extractFolder).mkdir();
            Enumeration<? extends ZipEntry> zipFileEntries = zipFile1.entries();
            while (zipFileEntries.hasMoreElements()) {
                ZipEntry entry = zipFileEntries.nextElement();
                String entryName = entry.getName();
                File destFile = new File(extractFolder, entryName);
                File destinationParent = destFile.getParentFile();
                destinationParent.mkdirs();
                if (!entry.isDirectory()) {
                    try (BufferedInputStream is = new BufferedInputStream(zipFile1
                            .getInputStream(entry));
                         BufferedOutputStream dest = new BufferedOutputStream(new FileOutputStream(destFile),
                            2048)) {
                        int currentByte;
                        byte[] data = new byte[2048];
                        while ((currentByte = is.read(data, 0, 2048)) != -1) {
                            dest.write(data, 0, currentByte);
                        }
                        dest.flush();
                    }
                }
            }

        } catch (Exception e) {
            f.a(TAG, "ERROR: " + e.getMessage());
        }
    }

    /**
     * setAs Wallpaper
     **/

    public void setAsWallPaper(String filePath) {
        try {
            final File file = new File(filePath);
            if (file.isFile()) {
                MediaScannerConnection.scanFile(
                        getActivity(),
                        new String[]{file.toString()},
                        null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, final Uri picUri) {
                                try {
                                    final Activity activity = getActivity();
                                    // The scan callback may arrive on a background thread, so the
                                    // chooser is started through runOnUiThread.
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            f.a(TAG, "picUri : " + String.valueOf(picUri));
                                            try {
                                                final Intent setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                                                setAsIntent.addCategory(Intent.CATEGORY_DEFAULT);
                                                setAsIntent.setDataAndType(picUri, "image/*");
                                                setAsIntent.putExtra("mimeType", "image/*");
                                                if (i.h(getActivity())) {
                                                    processDirectAd(getActivity(), new OnAdsListner() {
                                                        @Override
                                                        public void onAdsDismissed() {
                                                            startActivity(Intent.createChooser(setAsIntent, "Set as:"));
                                                        }
                                                    });
                                                } else {
                                                    startActivity(Intent.createChooser(setAsIntent, "Set as:"));
                                                }
                                            } catch (Exception exm) {
                                                f.a(exm);
                                                try {
                                                    final Intent intent = new Intent();
                                                    intent.setAction(Intent.ACTION_VIEW);
                                                    intent.setDataAndType(picUri, "image/*");
                                                    if (i.h(getActivity())) {
                                                        processDirectAd(getActivity(), new OnAdsListner() {
                                                            @Override
                                                            public void onAdsDismissed() {
                                                                startActivity(intent);
                                                            }
                                                        });
                                                    } else {
                                                        startActivity(intent);
                                                    }
                                                } catch (Exception ex) {
                                                    f.a(ex);
                                                }
                                            }
                                        }
                                    });
                                } catch (Exception ex) {
                                    f.a(ex);
                                    alert.a(getActivity(), getString(R.string.Fail_to_load_image));
                                }
                            }
                        }
                );
            }
        } catch (Exception ex) {
            f.a(ex);
            alert.a(getActivity(), getString(R.string.Fail_to_load_image));
        }

    }


    /**
     * Undo is enabled only with more than one entry, since the base photo at index 0 cannot be
     * undone. Redo is enabled when the redo stack is not empty, and reset when either holds.
     * Disabling also removes the listener, so a tap on a grey button does nothing. Example: [p0]
     * with redo [p1] gives undo off, redo on, reset on.
     */
    public void checkForUndoRedoImage() {
        if (imageArray.size() > 1) {
            img_undo.setImageResource(R.drawable.ic_undo);
            img_undo.setOnClickListener(mOnClickListener);
        } else {
            img_undo.setImageResource(R.drawable.ic_undo_disable);
            img_undo.setOnClickListener(null);
        }

        if (imageArrayRedo.size() > 0) {
            img_redo.setImageResource(R.drawable.ic_redo);
            img_redo.setOnClickListener(mOnClickListener);
        } else {
            img_redo.setImageResource(R.drawable.ic_redo_disable);
            img_redo.setOnClickListener(null);
        }

        if (imageArray.size() > 1 || imageArrayRedo.size() > 0) {
            img_reset.setImageResource(R.drawable.ic_reset);
            img_reset.setOnClickListener(mOnClickListener);
        } else {
            img_reset.setImageResource(R.drawable.ic_reset_disable);
            img_reset.setOnClickListener(null);
        }

        f.c(TAG, "imageArray.size()==> " + imageArray.size());
        f.c(TAG, "imageArrayRedo.size()==> " + imageArrayRedo.size());
    }


    /**
     * Confirmation dialog for reset; its save button performs the reset and the other two buttons
     * only dismiss.
     */
    private void openResetDialog() {

        final Dialog dialogspinner = new Dialog(i.b(getActivity()));
        dialogspinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialogspinner.getWindow() != null) {
            dialogspinner.getWindow().setBackgroundDrawableResource(
                    android.R.color.transparent);
            dialogspinner.getWindow().setLayout(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);

            LayoutInflater inflater = getLayoutInflater();
            View layout = inflater.inflate(R.layout.dialog_reset_change, null);

            TextView txtTitle = (TextView) layout.findViewById(R.id.tvTitleText);
            txtTitle.setTypeface(i.f(getActivity()));

            final ImageView closebtn = (ImageView) layout.findViewById(R.id.iv_close_dialog);
            final TextView save = (TextView) layout.findViewById(R.id.txt_save);
            final TextView exit = (TextView) layout.findViewById(R.id.txt_exit);

            dialogspinner.setContentView(layout);
            dialogspinner.show();

            closebtn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    processAd();
                    rotateAd();

                    dialogspinner.dismiss();
                }
            });

            save.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    processAd();
                    rotateAd();

                    // Reset shows the base photo and keeps only entry 0: subList(1, size).clear()
                    // removes entries 1 to the end in place, so [p0, p1, p2] becomes [p0]. The
                    // redo stack is emptied and the border and frame overlays are cleared, while
                    // stickers in mContentRootView stay.
                    imageLoader.displayImage(imageArray.get(0), img_main_background);
                    imageArray.subList(1, imageArray.size()).clear();
                    imageArrayRedo.clear();
                    img_undo.setImageResource(R.drawable.ic_undo_disable);
                    img_undo.setOnClickListener(null);
                    img_redo.setImageResource(R.drawable.ic_redo_disable);
                    img_redo.setOnClickListener(null);
                    img_reset.setImageResource(R.drawable.ic_reset_disable);
                    img_reset.setOnClickListener(null);
                    if (frame != null && frame.getVisibility() == View.VISIBLE) {
                        frame.setImageBitmap(null);
                    }
                    if (pixel != null && pixel.getVisibility() == View.VISIBLE) {
                        pixel.setImageBitmap(null);
                    }
                    dialogspinner.dismiss();

                }
            });

            exit.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    processAd();
                    rotateAd();
                    dialogspinner.dismiss();
                }
            });
        }
    }


    /**
     * Renders one filter from original_img in the background and shows the result; position
     * chooses the filter as described for the filter list.
     */
    private class ApplayFilterFilesTask extends AsyncTask<Void, Void, Bitmap> {
        int position = 1;

        public ApplayFilterFilesTask(int position) {
            this.position = position;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            setProgress(true);
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            try {
                if (position == 0) {
                    filtered_img = original_img;
                } else {
                    // Looks up the lookup table by name, so position 5 decodes lookup4, and sets
                    // it on the shared filter before rendering.
                    filter.setBitmap(BitmapFactory.decodeResource(getResources(), getResources().getIdentifier("lookup" + (position - 1), "drawable", getPackageName())));
                    gpuImage.setImage(original_img);
                    gpuImage.setFilter(filter);
                    filtered_img = gpuImage.getBitmapWithFilterApplied();
                }
            } catch (Exception ex) {
                f.a(ex);
            }
            return filtered_img;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            setProgress(false);
            // A null result, for example when nothing has been loaded into original_img, leaves
            // the current image on screen.
            if (result != null) {
                img_main_background.setImageBitmap(result);
            }
        }

    }


    /**
     * Passes the bitmap i.a takes from an ImageView through i.a under the fixed name File_0, then
     * stores the returned path in file_path and displays it.
     */
    private class SaveImageBitmapTask extends AsyncTask<ImageView, Void, String> {

        ImageView imageView;
        boolean save = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            setProgress(true);
        }

        @Override
        protected String doInBackground(ImageView... view) {
            String finalfilePath = null;
            try {
                this.imageView = view[0];
                final Bitmap bitmap = i.a(view[0]);
                save = false;
                String imageName = "File_0";
                if (bitmap != null) {
                    f.a(TAG, "file_name" + imageName);
                    finalfilePath = i.a(getActivity(), bitmap, imageName);
                }
            } catch (Exception ex) {
                f.a(getActivity(), "SaveFilesTask", ex);
            }
            return finalfilePath;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            file_path = result;
            imageLoader.displayImage(file_path, img_main_background);
            setProgress(false);
        }
    }


    /**
     * Captures the given frame in the background and hands it to i.a with a time-based name,
     * image_quality and photo_type; on the UI thread it then either finishes or shows the share
     * dialog.
     */
    private class SaveFilesTask extends AsyncTask<FrameLayout, Void, String> {

        final boolean isShare;
        final boolean isFinish;

        public SaveFilesTask(boolean isShare, boolean isFinish) {
            this.isShare = isShare;
            this.isFinish = isFinish;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            setProgress(true);
        }

        @Override
        protected String doInBackground(FrameLayout... view) {
            String finalfilePath = null;
            try {
                // The name suffix is whole seconds from the millisecond clock: 12345678 ms gives
                // 12345.
                file_name = "Fashion Photo Slice_" + System.currentTimeMillis() / 1000;
                final Bitmap bitmap = i.a(view[0]);
                if (bitmap != null) {
                    finalfilePath = i.a(getActivity(), bitmap, file_name, image_quality, photo_type);
                }
            } catch (Exception ex) {
                f.a(getActivity(), "SaveFilesTask", ex);
            }
            return finalfilePath;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                setProgress(false);
                // Only a non-empty path counts as success and clears isEditChange. isFinish takes
                // precedence over isShare, so the save-and-exit path never opens the share dialog.
                // On failure nothing is shown and the edits stay marked as unsaved.
                if (result != null && result.length() != 0) {
                    isEditChange = false;

                    if (isFinish) {
                        if (i.h(getActivity())) {
                            processDirectAd(getActivity(), new OnAdsListner() {
                                @Override
                                public void onAdsDismissed() {
                                    getActivity().finish();
                                }
                            });
                        } else {
                            getActivity().finish();
                        }
                    } else if (isShare) {
                        showSaveSharePhotoDialog(getActivity(), result);
                    }

                }
            } catch (Exception ex) {
                // The toast is shown only if something in this block throws.
                Toast.makeText(getActivity(), R.string.failed_to_save, Toast.LENGTH_SHORT).show();
                f.a(ex);
            }
        }
    }

    /**
     * Handles the app-status broadcast by parsing its JSON extra into ResponceData with Gson.
     * Status 1 or 2 writes false under c.d, writes c.c from disabled_ad (calling removeAd when it
     * is 1), and shows an update alert when update_app is 1 or 2 and current_version_code exceeds
     * i.j. Status 3 writes true under c.d and shows the no-service alert; any other status does
     * nothing.
     */
    private class UpdateAppStatusReciever extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            f.a(TAG, "UpdateAppData UPDATE_ACTION Call:" + intent.getAction());
            if (intent.getAction().equals(getActivity().getPackageName() + ".UPDATE_ACTION")) {
                f.a(TAG, "UpdateAppData UPDATE_ACTION Call:");
                Bundle bundle = intent.getExtras();
                if (bundle != null && bundle.containsKey(getActivity().getPackageName() + ".SPLASH_DATA")) {
                    String response = bundle.getString(getActivity().getPackageName() + ".SPLASH_DATA");
                    if (response != null && response.length() > 0) {
                        f.a(TAG, "UpdateAppData response:" + response);
                        // A TypeToken for a non-generic class gives the same Type as
                        // ResponceData.class.
                        Type collectionType = new TypeToken<ResponceData>() {
                        }.getType();
                        ResponceData responceData = new Gson().fromJson(response, collectionType);
                        if (responceData != null && (responceData.statuscode == 1 || responceData.statuscode == 2)) {
                            i.a(getActivity(), c.d, false);
                            if (responceData.disabled_ad == 1) {
                                i.a(getActivity(), c.c, true);
                                removeAd();
                            } else {
                                i.a(getActivity(), c.c, false);
                            }

                            if (responceData.meta_values != null && (responceData.meta_values.update_app == 1 || responceData.meta_values.update_app == 2) && responceData.meta_values.current_version_code > i.j(getActivity())) {
                                alert.a(getActivity(), responceData.meta_values.update_app, responceData.meta_values.update_url);
                            }
                        } else if (responceData != null && responceData.statuscode == 3) {
                            i.a(getActivity(), c.d, true);
                            alert.a(getActivity(), getString(R.string.no_service_available), false, true);
                        }
                    }
                }
            }
        }
    }


}
