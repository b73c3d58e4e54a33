/*
 * Loads, previews and saves a custom skin for CustomSkinContract.View. init restores the saved
 * alpha, blur and colour into the view, then decodes the current skin image off the main thread,
 * or opens the album picker when there is none. A chosen picture is cropped to screen size,
 * decoded and passed to setBackgroundBitmap, which keeps it as mBitmap along with a same-sized
 * buffer for blurring. Blur changes copy mBitmap into the buffer, blur it on a worker scheduler
 * and post the result to the view; saveSkin stores mBitmap and hands the settings to ThemeHelper.
 */
package com.obvinor.mimikkoui.skin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

import com.obvinor.common.bean.SkinInfo;
import com.obvinor.mimikkoui.photo_process.album.AlbumFile;

import app.defaulthome.AlbumCallback;
import app.defaulthome.AlbumPicker;
import app.defaulthome.BasePresenter;
import app.defaulthome.BlurUtil;
import app.defaulthome.FileUtil;
import app.defaulthome.ImageEditor;
import app.defaulthome.LogUtil;
import app.defaulthome.ScreenUtils;
import app.defaulthome.SkinLoadCallback;
import app.defaulthome.SkinScaleUtil;
import app.defaulthome.ThemeHelper;
import app.defaulthome.ToastUtils;
import app.defaulthome.ActivityStack;
import app.defaulthome.ThreadUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * 自定义皮肤表示层接口实现
 */
public class CustomSkinPresenter extends BasePresenter<CustomSkinContract.View> implements CustomSkinContract.Presenter {
    private static final String TAG = CustomSkinPresenter.class.getCanonicalName();
    /**
     * Reused by drawOnto to copy the source image into the buffer; the paint is made anti-aliased
     * in the constructor.
     */
    private Canvas canvas = new Canvas();
    private Paint paint = new Paint();
    //缓冲bitmap
    private Bitmap blurredBitmap;
    /**
     * Unblurred source image, null until a skin image is decoded; onBlurChanged does nothing while
     * it or blurredBitmap is null.
     */
    private Bitmap mBitmap;
    //使用默认背景,用于判断图片选择窗口点击回退时是否关闭页面
    private boolean useDefaultBackground = false;
    //虚化半径
    private int blurRadius = 0;

    public CustomSkinPresenter() {
        paint.setAntiAlias(true);
    }

    @Override
    public void init() {
        // Skin info is restored before the image is loaded, so setBackgroundBitmap, which replays
        // the current seek bar values, sees the saved alpha and blur.
        prepare();
        loadSkinInfo();
        loadCurrentSkin();
    }

    @Override
    public void saveSkin(Bitmap bitmap, int alpha, int fuzzy, int color, boolean hasPickedImg, boolean isAddColor) {
        // A colour of 0 means no theme colour was chosen, so nothing is saved.
        if (color == 0) {
            view.showMessage(this.view.getContext().getString(R.string.msg_not_seleted_theme_color));
            return;
        }

        // Loading stays shown for the whole save, so a second tap during it only gets a message.
        if (view.isLoading()) {
            view.showMessage(this.view.getContext().getString(R.string.is_use_skin));
            return;
        }
        view.showLoading();

        // Stores mBitmap, the unblurred image, rather than the bitmap argument taken from the
        // displayed background, which may be blurred; on failure the spinner is hidden and the
        // save stops.
        boolean bitmapCorrect = ThemeHelper.getInstance().saveSkinPicture(view.getContext(), mBitmap);
        if (!bitmapCorrect) {
            view.showMessage(view.getContext().getString(R.string.msg_change_skin_fail));
            view.hideLoading();
            return;
        }

        // Both callbacks check view for null before touching it; success ends with finishAll on
        // the activity stack, while failure only hides the spinner and shows a toast.
        ThemeHelper.getInstance().loadCustomSkinBitmap(view.getContext(), color, alpha, fuzzy, getSkinPath(), bitmap, new SkinLoadCallback() {
            @Override
            public void onSuccess() {
                if (view != null) {
                    view.hideLoading();
                    ToastUtils.show(view.getContext(), view.getContext().getString(R.string.msg_change_skin_success));
                }
                ActivityStack.getInstance().finishAll();
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFailure(String errorMsg) {
                if (view != null) {
                    view.hideLoading();
                    ToastUtils.show(view.getContext(), view.getContext().getString(R.string.msg_change_skin_fail));
                }
            }
        });
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBlurChanged(int progress) {
        // Nothing happens until an image and its buffer exist; setBackgroundBitmap replays the
        // blur once they do.
        if (mBitmap == null || blurredBitmap == null) {
            return;
        }
        //将进度缩放为虚化半径
        progress = (int) (0.1f * progress);
        // progress has already been scaled by 0.1 and truncated, so 137 becomes radius 13.
        boolean radiusChanged = isRadiusChanged(progress);
        if (!radiusChanged) {
            Log.e(TAG, "radius had not been change.");
            return;
        }
        // The radius is recorded before the blur runs, so later moves are compared against the
        // last requested radius.
        blurRadius = progress;
        Observable.just(blurRadius)
                .map(integer -> blurBitmap(integer))
                .subscribeOn(ThreadUtils.getScheduler(2, null))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bitmapDrawable -> applyBlurredDrawable(bitmapDrawable), e -> logError(e));
    }

    /**
     * Copies mBitmap into the shared buffer and blurs that copy, so mBitmap stays the unblurred
     * source; SkinScaleUtil supplies a scale for the radius.
     */
    private BitmapDrawable blurBitmap(Integer radius) throws Exception {
        Bitmap drawOnto = drawOnto(mBitmap, blurredBitmap);
        Bitmap bitmap = BlurUtil.blur(view.getContext(), drawOnto, radius, SkinScaleUtil.getBandScale(radius));
        return new BitmapDrawable(view.getContext().getResources(), bitmap);
    }

    private void applyBlurredDrawable(BitmapDrawable bitmapDrawable) throws Exception {
        view.setBackgroundDrawable(bitmapDrawable);
    }

    @Override
    public void showPicturePicker() {
        if (view == null) return;
        AlbumPicker.open(view.getContext(), new AlbumCallback() {
            @Override
            public void onResult(int requestCode, Object result) {
                handleAlbums(requestCode, (ArrayList<AlbumFile>) result);
            }

            @Override
            public void onError(int requestCode, String errorMsg) {
                // A picker error closes the page only when useDefaultBackground is set, meaning
                // there was no skin image to show.
                if (useDefaultBackground && view != null) {
                    view.onFinish();
                }
            }

            // Only the first picked file is used, cropped to the screen's width and height; an
            // empty list does nothing.
            public void handleAlbums(int requestCode, ArrayList<AlbumFile> result) {
                if (view == null) return;
                if (result.size() > 0) {
                    ImageEditor.crop((Activity) view.getContext(),
                            result.get(0).getPath(),
                            ScreenUtils.getScreenWidth(view.getContext()),
                            ScreenUtils.getScreenHeight(view.getContext()),
                            ScreenUtils.getScreenWidth(view.getContext()),
                            ScreenUtils.getScreenHeight(view.getContext()));
                }
            }
        });
    }

    @Override
    public void onImageResult(Intent data) {
        // An empty result closes the page when there is no skin image to show, and is ignored
        // otherwise.
        if (data == null && useDefaultBackground) {
            view.onFinish();
            return;
        }
        if (data != null) {
            String newFile = ImageEditor.getPathFromIntent(data);
            // The application context is captured for the background decode instead of the
            // activity.
            Context context = this.view.getContext().getApplicationContext();
            // A path that does not exist is ignored without a message.
            if (FileUtil.exists(newFile)) {
                Observable.just(newFile).map(s -> decodeSkinBitmap(context, s))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(bitmap -> onImageDecoded(newFile, bitmap),
                                e -> logError(e));
            }
        }
    }

    private static Bitmap decodeSkinBitmap(Context context, String s) throws Exception {
        return ThemeHelper.getInstance().loadBitmap(context, s);
    }

    /**
     * The cropped file is deleted once decoded, and the flag is cleared so a later failed pick no
     * longer closes the page.
     */
    private void onImageDecoded(String newFile, Bitmap bitmap) throws Exception {
        useDefaultBackground = false;
        FileUtil.deleteFile(newFile);
        setBackgroundBitmap(bitmap);
    }

    private static void logError(Throwable e) throws Exception {
        e.printStackTrace();
    }

    @Override
    public void onDestroy() {
        if (mBitmap != null && !mBitmap.isRecycled()) {
            view.clearBackground();
            mBitmap = null;
        }
        if (blurredBitmap != null && !blurredBitmap.isRecycled()) {
            blurredBitmap = null;
        }
        super.onDestroy();
    }

    private void prepare() {
    }

    private void loadSkinInfo() {
        // blurRadius is reset so the first blur request is compared against 0.
        SkinInfo skinInfo = ThemeHelper.getInstance().getSkinInfo();
        blurRadius = 0;
        view.setAlphaProgress(skinInfo.getSkinAlpha());
        view.setFuzzyProgress(skinInfo.getSkinFuzzy());
        view.setSelectedColor(skinInfo.getSkinThemeColor());
    }

    /**
     * Load the currently selected skin
     */
    @SuppressLint("CheckResult")
    private void loadCurrentSkin() {
        Context context = this.view.getContext().getApplicationContext();
        String skinUrl = ThemeHelper.getInstance().getSkinImgUrl();
        // With no saved skin image the default-background mode is set and the picker opens at
        // once.
        if (skinUrl == null) {
            useDefaultBackground = true;
            showPicturePicker();
            LogUtil.e(TAG, "checkHasPicture skinUrl is null ");
            return;
        }

        // Decodes on a worker scheduler and delivers on the main thread; a decode error is handled
        // like having no skin and opens the picker.
        Observable.just(skinUrl).map(s -> decodeSkinFile(context, s))
                .subscribeOn(ThreadUtils.getScheduler(1, null))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bitmap -> onCurrentSkinLoaded(bitmap), e -> onCurrentSkinError(e));
    }

    private static Bitmap decodeSkinFile(Context context, String s) throws Exception {
        return ThemeHelper.getInstance().loadBitmap(context, s);
    }

    private void onCurrentSkinLoaded(Bitmap bitmap) throws Exception {
        setBackgroundBitmap(bitmap);
    }

    private void onCurrentSkinError(Throwable e) throws Exception {
        useDefaultBackground = true;
        showPicturePicker();
        e.printStackTrace();
    }

    /**
     * Resets blurRadius to 0 and replays the view's current alpha and fuzzy progress on the new
     * image. With fuzzy progress 80 the radius 8 differs from 0 by more than 3, so it blurs; with
     * progress 30 the radius 3 is skipped and the image stays sharp.
     */
    public void setBackgroundBitmap(Bitmap bitmap) {
        if (view == null) return;
        storeBitmap(bitmap);
        applyBackgroundDrawable(bitmap);
        blurRadius = 0;
        view.onAlphaChanged(view.getAlphaProgress());
        view.onFuzzyChanged(view.getFuzzyProgress());
    }

    /**
     * 保存背景图片并创建同尺寸的缓冲bitmap
     */
    private void storeBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        // The blur buffer is ARGB_8888 and the same size as mBitmap, and a new one is made for
        // each image; bitmap must be non-null here.
        blurredBitmap = Bitmap.createBitmap(mBitmap.getWidth(), mBitmap.getHeight(), Bitmap.Config.ARGB_8888);
    }

    private void applyBackgroundDrawable(Bitmap bitmap) {
        if (bitmap == null && view == null) {
            return;
        }
        BitmapDrawable drawable = new BitmapDrawable(view.getContext().getResources(), bitmap);
        view.setBackgroundDrawable(drawable);
    }

    /**
     * Clears overlay to transparent, draws src at its top-left, then detaches the canvas so it
     * holds no bitmap between calls, and returns overlay.
     */
    private Bitmap drawOnto(Bitmap src, Bitmap overlay) {
        canvas.setBitmap(overlay);
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canvas.drawBitmap(src, 0.0f, 0.0f, paint);
        canvas.setBitmap(null);
        return overlay;
    }

    /**
     * True when the radius moves by more than 3, or changes to 0 or 25: from 10, radius 12 is
     * skipped (difference 2) but 14 counts; from 23, radius 25 counts, so the ends are always
     * reached.
     */
    private boolean isRadiusChanged(int radius) {
        boolean isDiff = Math.abs(blurRadius - radius) > 3;
        boolean isNewStart = blurRadius != radius && (radius == 0 || radius == 25);
        return isNewStart || isDiff;
    }

    private String getSkinPath() {
        return ThemeHelper.getInstance().getSkinPicturePath(view.getContext());
    }
}
