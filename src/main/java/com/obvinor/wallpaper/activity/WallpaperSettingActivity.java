/*
 * Drives a settings screen for two mutually exclusive wallpaper rotations, each a list of seven
 * slots: a weekly set labelled by day and a random set labelled by index. initView reads the
 * stored on/off flags into the switches and shows each horizontal list only when it is enabled.
 * initData fills both adapters from WallpaperUtils, and initListener wires the clicks. Tapping a
 * slot's clear button empties that slot; tapping elsewhere in a slot opens an image picker whose
 * request code encodes the list and the slot. onActivityResult compresses the picked image to a
 * screen-sized webp on an IO thread, stores it in the slot and updates the adapter on the main
 * thread.
 */
package com.obvinor.wallpaper.activity;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obvinor.common.utils.PermissionUtils;
import com.obvinor.mimikkoui.photo_process.album.Album;
import com.obvinor.mimikkoui.photo_process.album.AlbumFile;
import com.obvinor.mimikkoui.toolkit.widget.SwitchButton;
import com.obvinor.mimikkoui.ui_toolkit_library.view.base.activities.BaseSkinActivity;
import com.obvinor.wallpaper.adapters.WallpaperSettingRandomAdapter;
import com.obvinor.wallpaper.adapters.WallpaperSettingWeeklyAdapter;
import com.obvinor.wallpaper.beans.PositionWallpaper;

import app.defaulthome.AlertDialog;
import app.defaulthome.ImageTintHelper;
import app.defaulthome.ImageUtils;
import app.defaulthome.ViewUtils;
import app.defaulthome.FileUtil;
import app.defaulthome.HashUtil;
import app.defaulthome.ScreenUtils;
import app.defaulthome.Logger;
import app.defaulthome.WallpaperUtils;
import com.obvinor.mimikkoui.wallpaper_service.R;
import app.defaulthome.RoutePath;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RoutePath(path = "/wallpaper/main")
public class WallpaperSettingActivity extends BaseSkinActivity {

    private static final String TAG = "WallpaperSettingActivity";
    private String[] weekdays = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    /**
     * Read once when the class loads. When it is false, the random rotation cannot be turned on
     * from this screen, and the weekly switch skips the exclusivity logic.
     */
    public static boolean supported = WallpaperUtils.sdkSupported;

    private TextView localWallLabel, weeklyTipText, randomTipText;

    private SwitchButton randomSwitch, weeklySwitch;

    private LinearLayout myWallpaperPanel, wallpaperSettingOpen;

    private ImageView weeklyTipImage, randomTipImage;

    private RelativeLayout randomSwitchArea;

    private RecyclerView weeklyRecyclerView, randomRecyclerView;

    private Disposable disposable;

    private WallpaperSettingWeeklyAdapter weeklyAdapter;
    private WallpaperSettingRandomAdapter randomAdapter;

    /**
     * Gives every item, the first one included, a left gap of spacing pixels and no other margin.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int spacing;

        SpaceItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = spacing;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wallpaper_setting;
    }

    @Override
    public void initView() {

        this.setNavigationIconVisible(true);
        localWallLabel = findViewById(R.id.localwall).findViewById(R.id.label);
        weeklyTipText = findViewById(R.id.open_weekly_tip);
        randomTipText = findViewById(R.id.open_random_tip);

        // These are the unskinned defaults; onSkinApplied swaps them for the custom colours when a
        // skin is applied.
        localWallLabel.setTextColor(ContextCompat.getColor(this, R.color.textColorBlackTint));
        weeklyTipText.setTextColor(ContextCompat.getColor(this, R.color.textColorBlackTint));
        randomTipText.setTextColor(ContextCompat.getColor(this, R.color.textColorBlackTint));

        myWallpaperPanel = findViewById(R.id.my_wallpaper_pannel);
        wallpaperSettingOpen = findViewById(R.id.wallpaper_setting_open);

        randomSwitch = findViewById(R.id.random_wallswitch);
        weeklySwitch = findViewById(R.id.weekly_wallswitch);

        weeklyRecyclerView = findViewById(R.id.weekly_recyclerview);
        randomRecyclerView = findViewById(R.id.random_recyclerview);

        PermissionUtils.requestStoragePermission(this);

        //setting RecyclerView
        weeklyRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        randomRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        weeklyAdapter = new WallpaperSettingWeeklyAdapter(this);
        randomAdapter = new WallpaperSettingRandomAdapter(this);
        weeklyRecyclerView.setAdapter(weeklyAdapter);
        randomRecyclerView.setAdapter(randomAdapter);

        // The 4 dp gap is converted to pixels for the current density.
        weeklyRecyclerView.addItemDecoration(new SpaceItemDecoration(ViewUtils.dpToPx(this, 4.0F)));
        randomRecyclerView.addItemDecoration(new SpaceItemDecoration(ViewUtils.dpToPx(this, 4.0F)));

        weeklyTipImage = findViewById(R.id.image_weekly_tip);
        randomTipImage = findViewById(R.id.image_random_tip);
        randomSwitchArea = findViewById(R.id.random_switcharea);

        boolean weeklyEnable = WallpaperUtils.isWeeklyWallpaperEnabled(this);
        weeklySwitch.setChecked(weeklyEnable);
        weeklyRecyclerView.setVisibility(weeklyEnable ? View.VISIBLE : View.GONE);
        // Random counts as on only if the platform is supported and the stored flag is set. An
        // unsupported device therefore always shows the random rotation off and its list hidden.
        boolean randomEnable = supported && WallpaperUtils.isRandomWallpaperEnabled(this);
        randomSwitch.setChecked(randomEnable);
        randomRecyclerView.setVisibility(randomEnable ? View.VISIBLE : View.GONE);
        // On an unsupported device the switch cannot be toggled, so a tap on the surrounding area
        // shows the explanation dialog instead.
        if (!supported) {
            randomTipImage.setEnabled(false);
            randomSwitch.setEnabled(false);
            randomSwitchArea.setOnClickListener(v -> showScrollNotEnabledTip(v));

        }
    }

    private void showScrollNotEnabledTip(View source) {
        showTipDialog(getString(R.string.scroll_wallpaper_not_enable_tip));
    }

    @Override
    protected void onSkinApplied(int skinColor, int skinColorDarken, int skinTextColor, int skinBackgroundColor) {
        localWallLabel.setTextColor(ContextCompat.getColor(this, R.color.textColorWhite_custom));
        weeklyTipText.setTextColor(ContextCompat.getColor(this, R.color.textColorWhite_custom));
        randomTipText.setTextColor(ContextCompat.getColor(this, R.color.textColorWhite_custom));
        myWallpaperPanel.setBackgroundColor(ContextCompat.getColor(this, R.color.contentBackgroundWhite_custom));
        wallpaperSettingOpen.setBackgroundColor(ContextCompat.getColor(this, R.color.contentBackgroundWhite_custom));
        ImageTintHelper.applyTint(randomSwitch, skinColor, false);
        ImageTintHelper.applyTint(weeklySwitch, skinColor, false);
    }

    @Override
    public void initData() {
        loadWeeklyData();
        loadRandomData();
    }

    @Override
    public void initListener() {
        findViewByIdRes(R.id.localwall).setOnClickListener(this::openWallpaperGallery);
        weeklySwitch.setOnCheckedChangeListener(this::onWeeklySwitchChanged);
        randomSwitch.setOnCheckedChangeListener(this::onRandomSwitchChanged);

        weeklyAdapter.setOnItemChildClickListener(this::onWeeklyItemChildClick);
        randomAdapter.setOnItemChildClickListener(this::onRandomItemChildClick);
        weeklyTipImage.setOnClickListener(this::showWeeklyTip);
        randomTipImage.setOnClickListener(this::showRandomTip);
    }

    /**
     * WallpaperUtils must return at least seven entries, or get(i) throws. A cleared slot is an
     * empty string.
     */
    private void loadWeeklyData() {
        List<PositionWallpaper> list = new ArrayList<>();
        List<String> wallList = WallpaperUtils.getWeeklyWallpapers(this);
        int len = weekdays.length;
        for (int i = 0; i < len; i++) {
            list.add(new PositionWallpaper(weekdays[i], wallList.get(i)));
        }
        // addData appends, so this must run only once per adapter, or the list would hold
        // duplicate slots.
        weeklyAdapter.addData(list);
    }

    private void loadRandomData() {
        List<PositionWallpaper> list = new ArrayList<>();
        List<String> wallList = WallpaperUtils.getRandomWallpapers(this);
        // Reads seven slots, as the weekly list does, but labels them "0" to "6" instead of by day
        // name. A stored list shorter than seven makes get throw.
        for (int i = 0; i < 7; i++) {
            list.add(new PositionWallpaper(Integer.toString(i), wallList.get(i)));
        }
        randomAdapter.addData(list);
    }


    private void openWallpaperGallery(View source) {
        // Looks up gallery apps through the APP_GALLERY category.
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.APP_GALLERY");
        try {
            List<ResolveInfo> packages = getPackageManager().queryIntentActivities(intent, 0);
            // With more than one match, the launcher entry of the first match is started directly.
            // With exactly one match, the query intent itself is started. With none, startActivity
            // throws ActivityNotFoundException and the catch below takes over.
            if (packages.size() > 1) {
                String packageName = packages.get(0).activityInfo.packageName;
                Intent openIntent = new Intent(Intent.ACTION_MAIN);
                openIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                openIntent.setPackage(packageName);
                startActivity(openIntent);
            } else {
                startActivity(intent);
            }
        } catch (Exception ex) {
            Logger.e(TAG, "startActivityThrowable", ex);
            Intent gallery = new Intent(Intent.ACTION_VIEW);
            gallery.setType("image/*");
            startActivity(gallery);
        }
    }

    private void onWeeklySwitchChanged(SwitchButton switchButton, boolean isChecked) {
        // When supported, the change goes through setWeeklyEnabled, so turning weekly on also
        // turns random off. Otherwise random is already disabled, and only the weekly flag and the
        // list visibility change.
        if (supported) {
            setWeeklyEnabled(isChecked);
        } else {
            if (isChecked) {
                weeklyRecyclerView.setVisibility(View.VISIBLE);
                WallpaperUtils.setWeeklyWallpaperEnabled(this, true);
            } else {
                weeklyRecyclerView.setVisibility(View.GONE);
                WallpaperUtils.setWeeklyWallpaperEnabled(this, false);
            }
        }
    }

    private void onRandomSwitchChanged(SwitchButton switchButton, boolean isChecked) {
        // On an unsupported device randomSwitch was disabled in initView, so a change is acted on
        // only when supported.
        if (supported) {
            setRandomEnabled(isChecked);
        }
    }

    private void onWeeklyItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.weekclear) {

            // The path is read before removeWeeklyWallpaper so that its file can still be checked
            // and deleted afterwards.
            String wallpaperPath = WallpaperUtils.getWeeklyWallpapers(this).get(position);

            WallpaperUtils.removeWeeklyWallpaper(this, position);

            // Several slots can point to the same file, because output names come from the source
            // path. The file is deleted only when no slot refers to it any more.
            if (!WallpaperUtils.containsWallpaper(this, wallpaperPath)) {
                FileUtil.deleteFile(wallpaperPath);
            }
            // Resets the cell to the day label with an empty path, the form a cleared slot takes.
            weeklyAdapter.setData(position, new PositionWallpaper(weekdays[position], ""));

        } else {
            // the last digit of the request code carries the slot position
            pickWallpaper(position + 12310);
        }
    }

    private void onRandomItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.weekclear) {

            String wallpaperPath = WallpaperUtils.getRandomWallpapers(this).get(position);

            WallpaperUtils.removeRandomWallpaper(this, position);

            if (!WallpaperUtils.containsWallpaper(this, wallpaperPath)) {
                FileUtil.deleteFile(wallpaperPath);
            }
            randomAdapter.setData(position, new PositionWallpaper(Integer.toString(position), ""));

        } else {
            // Random slots use base 22310: slot 4 requests with 22314, and onActivityResult reads
            // that back as random slot 4.
            pickWallpaper(position + 22310);
        }
    }


    private void showWeeklyTip(View source) {
        showTipDialog(getString(R.string.wallpaper_weekly_tip));
    }

    private void showRandomTip(View source) {
        showTipDialog(getString(R.string.wallpaper_random_tip));

    }

    /**
     * A null listener on the positive button only dismisses the dialog.
     */
    private void showTipDialog(String tipContent) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.wallpaper_tip)
                .setMessage(tipContent)
                .setPositiveButton(R.string.wallpaper_i_see, null)
                .create().show();

    }

    private void pickWallpaper(int requestCode) {

        // The request code set here is the one onActivityResult decodes to find the list and the
        // slot.
        Album.create(this)
                .selectImage()
                .setCameraEnabled(true)
                .setTitle("选择壁纸")
                .setRequestCode(requestCode)
                .start();
    }

    /**
     * Keeps the two rotations exclusive: enabling weekly while random is checked unchecks random,
     * hides its list and stores it as off. Disabling weekly leaves random untouched.
     */
    private void setWeeklyEnabled(boolean enabled) {
        weeklyRecyclerView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        WallpaperUtils.setWeeklyWallpaperEnabled(this, enabled);
        if (enabled && randomSwitch.isChecked()) {
            randomSwitch.setChecked(false);
            // enabled is true inside this branch, so this always hides the random list.
            randomRecyclerView.setVisibility(enabled ? View.GONE : View.VISIBLE);
            WallpaperUtils.setRandomWallpaperEnabled(this, false);
        }
    }

    private void setRandomEnabled(boolean enabled) {
        randomRecyclerView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        WallpaperUtils.setRandomWallpaperEnabled(this, enabled);
        // Mirrors setWeeklyEnabled: enabling random turns weekly off. Inside the branch !enabled
        // is false, so weekly is unchecked, hidden and stored as off.
        if (enabled && weeklySwitch.isChecked()) {
            weeklySwitch.setChecked(!enabled);
            weeklyRecyclerView.setVisibility(enabled ? View.GONE : View.VISIBLE);
            WallpaperUtils.setWeeklyWallpaperEnabled(this, !enabled);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When the picker returns no data, nothing changes.
        if (data == null) {
            return;
        }

        ArrayList<AlbumFile> albumFiles = Album.parseResult(data);
        // Only the first selected file is used below.
        if (albumFiles == null || albumFiles.size() <= 0) {
            return;
        }

        // Worked example: picking for weekly slot 3 sends 12313, so 12313 / 10 = 1231 marks weekly
        // and 12313 % 10 = 3 gives the slot. Likewise 22315 gives 2231, random slot 5. Codes from
        // other requests match neither and are ignored.
        boolean fromWeekly = requestCode / 10 == 1231;
        boolean fromRandom = requestCode / 10 == 2231;
        if (fromWeekly || fromRandom) {

            int position = requestCode % 10;

            String imagePath = albumFiles.get(0).getPath();

            // 选取的照片需要先压缩
            String baseDirPath = FileUtil.getStorageDir(this) + File.separator + "wallpapers";
            // Filters and maps run on an IO thread, and results are delivered on the main thread.
            // An invalid source file ends the chain without any update.
            disposable = Observable.just(imagePath)   // 拿到选中壁纸图片的路径
                    .filter((path) -> FileUtil.isValidFile(path))   // 先检测是不是壁纸，如果只是个乱七八糟的文件就直接过滤掉
                    .map((path) -> {  // 压缩图片，弄成一个webp格式的文件，输出到baseDirPath下，然后返回这个文件的路径
                        // The name is the hash of the source path, so the same picture reuses its
                        // webp without being re-cropped, and two photos named alike don't collide.
                        String destFileName = HashUtil.hash(path) + ".webp";
                        String destFile = baseDirPath + File.separator + destFileName;
                        // Cropping and encoding run only when no webp exists yet for this source;
                        // otherwise the existing file's path is returned unchanged.
                        if (!FileUtil.exists(destFile)) {
                            int width = ScreenUtils.getScreenWidth(this);
                            int height = ScreenUtils.getScreenHeight(this);
                            Bitmap bitmap = ImageUtils.cropToSize(BitmapFactory.decodeFile(imagePath), width, height);  // 根据屏幕尺寸来裁剪出一张图片
                            return FileUtil.saveBitmap(bitmap, baseDirPath, destFileName, Bitmap.CompressFormat.WEBP);
                        } else {
                            return destFile;
                        }
                    })
                    .filter((newPath) -> !TextUtils.isEmpty(newPath))
                    .map((destPath) -> {
                        // Only non-empty output paths reach here; an empty result from saveBitmap
                        // is filtered out earlier, so the slot and its old file stay as they were.
                        PositionWallpaper positionWallpaper = null;
                        if (fromWeekly) {
                            List<String> weeklyWallpapers = WallpaperUtils.getWeeklyWallpapers(this);
                            // The old path is taken before saving so that its file can be deleted
                            // once no slot points at it. If the same picture is picked again, old
                            // equals destPath, the slot still refers to it, and nothing is
                            // deleted.
                            String old = weeklyWallpapers.get(position);
                            WallpaperUtils.saveWeeklyWallpaper(this, position, destPath);
                            if (!WallpaperUtils.containsWallpaper(this, old)) {
                                FileUtil.deleteFile(old);
                            }
                            positionWallpaper = new PositionWallpaper(weekdays[position], destPath);
                        } else if (fromRandom) {
                            List<String> randomWallpapers = WallpaperUtils.getRandomWallpapers(this);
                            String old = randomWallpapers.get(position);
                            WallpaperUtils.saveRandomWallpaper(this, position, destPath);
                            if (!WallpaperUtils.containsWallpaper(this, old)) {
                                FileUtil.deleteFile(old);
                            }
                            positionWallpaper = new PositionWallpaper(Integer.toString(position), destPath);
                        }
                        return positionWallpaper;
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            (e) -> {
                                // Runs on the main thread with the new cell for the decoded slot;
                                // an error anywhere in the chain goes to logError instead.
                                if (fromWeekly) {
                                    weeklyAdapter.setData(position, e);
                                } else if (fromRandom) {
                                    randomAdapter.setData(position, e);
                                }
                            }, WallpaperSettingActivity::logError);
        }
    }

    /**
     * Logs through Logger and also prints the stack trace to standard error.
     */
    private static void logError(Throwable e) throws Exception {
        Logger.e(TAG, e);
        e.printStackTrace();
    }

    @Override
    protected void onDestroy() {
        // Cancels a pending compression so that its callback cannot update the adapters of a
        // destroyed activity. disposable holds only the latest picker result's chain.
        if (disposable != null) {
            disposable.dispose();
        }
        super.onDestroy();
    }
}
