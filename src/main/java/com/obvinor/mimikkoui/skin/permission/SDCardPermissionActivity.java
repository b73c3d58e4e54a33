/*
 * Shows a screen that asks for external storage read and write permission, then routes to the
 * injected url and closes once access is granted. A persisted boolean records that the user denied
 * permanently. That flag picks the explanatory text and decides whether the button shows the
 * system dialog or the app settings page. The permission result callback and onResume both lead to
 * onPermissionGranted, so granting in either place continues the flow.
 */
package com.obvinor.mimikkoui.skin.permission;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.widget.TextView;

import java.util.stream.IntStream;

import com.obvinor.common.utils.PermissionUtils;
import com.obvinor.mimikkoui.skin.R;
import com.obvinor.mimikkoui.ui_toolkit_library.view.base.activities.BaseSkinActivity;

import app.defaulthome.PrefStore;
import app.defaulthome.Autowired;
import app.defaulthome.RoutePath;
import app.defaulthome.Pref;
import app.defaulthome.SharedPrefsUtils;
import app.defaulthome.MRouter;

@RoutePath(path = "/servant/sdcard")
public class SDCardPermissionActivity extends BaseSkinActivity {

    /**
     * Matched against requestCode in onRequestPermissionsResult to recognise this screen's own
     * request.
     */
    private static final int REQUEST_PERMISSION_CODE = 0x32;

    @Autowired String title;
    @Autowired String url;

    /**
     * True after a permanent denial is recorded; reset to false on grant.
     */
    private Pref<Boolean> sdcardPermissionFlag;
    private TextView tvDesc;

    private String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_request_premission;
    }

    @Override
    public void initData() {
        // Dereferences tvDesc, so initView must have run before this method.
        sdcardPermissionFlag = PrefStore.create(SharedPrefsUtils.getServantPrefs(this))
                .getBoolean("key_permission_sdcard", false);
        if (sdcardPermissionFlag.get()) {
            tvDesc.setText(getString(R.string.text_sdcard_request_premission_again));
        } else {
            tvDesc.setText(getString(R.string.text_sdcard_request_premission));
        }
    }

    @Override
    public void initView() {
        // Injection must come before setTitle below, or title is still null.
        MRouter.getInstance().inject(this);
        tvDesc = findViewByIdRes(R.id.tv_desc);
        setNavigationIconVisible(true);

        setTitle(title);
    }

    @Override
    public void initListener() {
        observeClicksById(R.id.btn_open)
                .subscribe(this::onOpenClicked);
    }

    @Override
    protected void applySkinColors(int colorPrimary, int colorPrimaryDark, int areaBg, int textColor) {
        findViewByIdRes(R.id.btn_open)
                .getBackground()
                .setColorFilter(colorPrimary, PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * After a permanent denial the system dialog no longer appears, so the only route left is the
     * settings page.
     */
    private void onOpenClicked(Object aVoid) throws Exception {
        if (sdcardPermissionFlag.get()) {
            openAppSettings();
        } else {
            ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSION_CODE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Covers returning from the settings page with access now granted, as no result callback
        // arrives for that path.
        if (PermissionUtils.hasStoragePermission(this)) {
            onPermissionGranted();
        }
    }

    /**
     * Returns true if storage is still missing and any permission no longer warrants a rationale.
     * Called only after a request result, where that means the user chose not to be asked again.
     */
    private boolean isPermissionDeniedPermanently() {
        if (PermissionUtils.hasStoragePermission(this)) {
            return false;
        }

        for (int i = 0; i < permissions.length; i++) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array means the request was interrupted; it falls through to the
        // denial check instead of counting as granted.
        if (requestCode == REQUEST_PERMISSION_CODE && grantResults.length > 0 && IntStream.of(grantResults)
                .allMatch(SDCardPermissionActivity::isGranted)) {
            onPermissionGranted();
        } else if (isPermissionDeniedPermanently()) {
            // 用户选择了勾选了不在提示
            sdcardPermissionFlag.set(true);
            tvDesc.setText(getString(R.string.text_sdcard_request_premission_again));
        }
    }

    private void onPermissionGranted() {
        // Clearing the flag means a later denial starts again with the system dialog.
        sdcardPermissionFlag.set(false);
        MRouter.getInstance()
                .build(url)
                .navigate(this);
        finish();
    }

    private void openAppSettings() {
        try {
            Intent intent = new Intent()
                    .setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    .setData(Uri.fromParts("package", getPackageName(), null));
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            // If no settings activity handles the intent, the error is only printed and the screen
            // stays open.
            e.printStackTrace();
        }
    }

    private static boolean isGranted(int result) {
        return result == PackageManager.PERMISSION_GRANTED;
    }
}
