/*
 * Shows Beta's upgrade info as a dialog-style screen and drives the download through a single
 * positive button, whose label and action follow the status of the current DownloadTask. The
 * content area is redrawn only when the status changes. The button and progress are refreshed on
 * every download event and, while downloading, by a 500 ms poll on BackgroundExecutor. A local
 * STATUS_UNSET state replaces the content with Beta's network warning, and the next press then
 * starts the download without warning again. onDestroy removes both the download listener
 * registered in onCreate and the poll.
 */
package com.obvinor.mimikkoui.analytics.bugly;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obvinor.mimikkoui.analytics.R;
import com.obvinor.mimikkoui.toolkit.widget.MaxScrollView;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;
import com.tencent.bugly.beta.download.DownloadListener;
import com.tencent.bugly.beta.download.DownloadTask;

import app.defaulthome.BackgroundExecutor;
import app.defaulthome.DateFormatter;
import app.defaulthome.ViewUtils;
import app.defaulthome.FileUtil;
import app.defaulthome.LogUtil;
import app.defaulthome.NetworkUtils;
import app.defaulthome.PermissionUtils;
import app.defaulthome.ThemeHolder;
import app.defaulthome.ToastUtils;

import java.io.File;
import java.util.Locale;

public class UpgradeActivity extends AppCompatActivity {

    private static final String TAG = "UpgradeActivity";

    /**
     * A local state for the mobile-network warning, kept apart from the task statuses 0 to 5
     * handled here.
     */
    @SuppressWarnings("unused")
    public static final int STATUS_UNSET = -2;

    /**
     * The starting value of status; it differs from every status compared below, so the first
     * updateContent call always redraws.
     */
    @SuppressWarnings("unused")
    public static final int STATUS_INIT = -1;

    public static final long POLL_INTERVAL_MS = 500;

    /**
     * Checked in onRequestPermissionsResult, where a grant repeats the button action.
     */
    public static final int PERMISSION_REQUEST_CODE = 2002;

    /**
     * The last status drawn by updateContent; a call with the same value returns without
     * redrawing.
     */
    private int status = STATUS_INIT;

    private TextView dialogTitle;

    private MaxScrollView messageLayout;

    private TextView messageText;

    private TextView positiveButton;

    /**
     * Set while the status is downloading; refreshStrategyTask reposts itself only while this flag
     * is set, which forms the poll loop.
     */
    private boolean polling = false;

    private View progressLayout;

    private TextView progressTitle;

    private TextView progressText;

    private ProgressBar progressBar;

    private ImageView tipImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade);
        dialogTitle = findViewById(R.id.dialog_title);
        messageText = findViewById(R.id.dialog_text_message);
        messageLayout = findViewById(R.id.message_layout);
        // Long release notes scroll inside a box capped at 300 dp.
        messageLayout.setMaxHeight(ViewUtils.dpToPx(this, 300.0f));

        Button cancelBtn = findViewById(R.id.btn_negative);
        View neutralBtn = findViewById(R.id.btn_neutral);
        neutralBtn.setVisibility(View.GONE);
        positiveButton = findViewById(R.id.btn_positive);
        tipImage = findViewById(R.id.image_tip);
        progressLayout = findViewById(R.id.layout_upgrade_progress);
        progressTitle = findViewById(R.id.progress_title);
        progressText = findViewById(R.id.progress_text);
        progressBar = findViewById(R.id.progressbar);

        // Applied before the first draw; a theme color of 0 keeps the layout's default colors.
        applyThemeColor();

        // Runs the first refresh synchronously. With a strategy task the status moves off
        // STATUS_INIT and the screen fills; without one, nothing is drawn here.
        updateRunnable.run();
        positiveButton.setOnClickListener((v) -> {
            onPositiveClick(v);
        });
        cancelBtn.setOnClickListener((v) -> {
            onCancelClick(v);
        });

        // Beta holds this listener until onDestroy unregisters it. Every event refreshes the
        // button, and the progress while downloading, even when the status is unchanged; the
        // content redraws only on a status change.
        Beta.registerDownloadListener(new DownloadListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onReceive(DownloadTask downloadTask) {
                updateButton(downloadTask);
                onTaskChanged(downloadTask);
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onCompleted(DownloadTask downloadTask) {
                updateButton(downloadTask);
                onTaskChanged(downloadTask);
            }

            @Override
            public void onFailed(DownloadTask downloadTask, int code, String message) {
                updateButton(downloadTask);
                onTaskChanged(downloadTask);
            }
        });
    }

    private void onPositiveClick(View view) {
        onActionClick();
    }

    private void onCancelClick(View view) {
        LogUtil.d(TAG, "cancelDownload");
        finish();
    }

    private void applyThemeColor() {
        int themeColor = ThemeHolder.getInstance().themeColor;
        // 0 means no theme color has been set.
        if (themeColor == 0) {
            return;
        }
        progressText.setTextColor(themeColor);
        // setProgressTintList exists only from API 21, so older devices keep the default bar tint.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            progressBar.setProgressTintList(ColorStateList.valueOf(themeColor));
        }
        positiveButton.setTextColor(themeColor);
    }

    @SuppressWarnings("SpellCheckingInspection")
    @SuppressLint("SetTextI18n")
    private void onTaskChanged(@NonNull DownloadTask downloadTask) {
        updateContent(downloadTask.getStatus(), downloadTask);
    }

    @SuppressWarnings("SpellCheckingInspection")
    @SuppressLint("SetTextI18n")
    private void updateContent(int newStatus, @Nullable DownloadTask downloadTask) {
        if (status == newStatus) {
            return;
        }
        LogUtil.d(TAG, "updateContent old status=" + status +", now status=" + newStatus);
        status = newStatus;
        UpgradeInfo upgradeInfo = Beta.getUpgradeInfo();
        messageText.setVisibility(View.VISIBLE);
        switch (status) {
            // Uses Beta's network tip strings; once status holds STATUS_UNSET, the next button
            // press skips the mobile-network check.
            case STATUS_UNSET: {
                dialogTitle.setVisibility(View.VISIBLE);
                progressLayout.setVisibility(View.GONE);
                tipImage.setVisibility(View.GONE);
                dialogTitle.setText(Beta.strNetworkTipsTitle);
                messageText.setGravity(Gravity.START);
                messageText.setText(Beta.strNetworkTipsMessage);
                positiveButton.setText(android.R.string.ok);
                break;
            }
            // not downloading: show the upgrade details
            case 0:
            case 4:
            case 5: {
                // With no upgrade info there is nothing to show, so the screen closes; the return
                // also skips the polling step.
                if (upgradeInfo == null) {
                    finish();
                    return;
                }
                dialogTitle.setVisibility(View.VISIBLE);
                progressLayout.setVisibility(View.GONE);
                tipImage.setVisibility(View.GONE);
                dialogTitle.setText(upgradeInfo.title);
                messageText.setText(buildMessage(upgradeInfo));
                messageText.append("\n\n");
                messageText.append(getString(R.string.bugly_update_title_new_feature));
                messageText.append(upgradeInfo.newFeature);
                messageText.setGravity(Gravity.START);
                break;
            }
            // downloading or paused
            case 2:
            case 3: {
                dialogTitle.setVisibility(View.GONE);
                progressLayout.setVisibility(View.VISIBLE);
                tipImage.setVisibility(View.GONE);
                updateProgress(downloadTask);
                messageText.setText(R.string.bugly_update_download_close_tip);
                break;
            }
            // download completed
            case 1: {
                dialogTitle.setVisibility(View.GONE);
                progressLayout.setVisibility(View.GONE);
                tipImage.setVisibility(View.VISIBLE);
                tipImage.setImageResource(R.drawable.ic_prompt_success_100dp);
                messageText.setText("下载完成！");
                messageText.setGravity(Gravity.CENTER);
                break;
            }
            default:
                break;
        }

        // Only the downloading status polls; every other status, paused included, stops it.
        if (status == 2) {
            startPolling();
        } else {
            stopPolling();
        }
    }

    @Override
    protected void onDestroy() {
        // Stopping the poll keeps updateRunnable from running against a destroyed activity.
        super.onDestroy();
        stopPolling();
        Beta.unregisterDownloadListener();
    }

    @SuppressWarnings("SpellCheckingInspection")
    @SuppressLint({"DefaultLocale", "SetTextI18n"})
    public void updateProgress(DownloadTask task){
        float progress = calcProgress(task);
        progressText.setText(String.format(Locale.getDefault(), "%.1f%%", progress));
        progressBar.setProgress((int) progress);
        messageText.setGravity(Gravity.CENTER);
        progressTitle.setText(
                task.getStatus() == 3 ? "软件下载已暂停" : "软件下载中"
        );
    }

    @SuppressWarnings("SpellCheckingInspection")
    @SuppressLint("SetTextI18n")
    public void updateButton(DownloadTask downloadTask) {
        switch (downloadTask.getStatus()) {
            case 0:
            case 4:
            case 5: {
                positiveButton.setText("更新");
                break;
            }
            case 2: {
                positiveButton.setText("关闭");
                updateProgress(downloadTask);
                break;
            }
            case 3:{
                positiveButton.setText("继续");
                break;
            }
            case 1: {
                File savedFile = downloadTask.getSaveFile();
                LogUtil.d(TAG, "updateBtn DownloadCompleted savedFile=" +
                        (savedFile == null ? null : savedFile.getAbsolutePath()));
                positiveButton.setText("安装");
                break;
            }
            default:
                break;
        }
    }

    @SuppressWarnings("SpellCheckingInspection")
    private void onActionClick() {
        DownloadTask task = Beta.getStrategyTask();
        // Without a task there is nothing to download or install, so the screen closes.
        if (task == null) {
            finish();
            return;
        }
        if (task.getStatus() == 2) {
            // dismiss dialog while downloading
            finish();
        } else if (task.getStatus() == 1) {
            if (BuglyAnalytics.autoInstallApk) {
                // install apk by internal
                Beta.startDownload();
            } else {
                // install apk by external
                BuglyAnalytics.installDownloadedTask(this, task);
            }
            // The screen closes after either install path.
            finish();
        } else {
            // start downloading
            if (!NetworkUtils.isNetworkConnected(this)) {
                // Stays open so the user can retry once connected.
                ToastUtils.show(this, "网络未连接，请连接网络后重试~");
                return;

            } else if (status != STATUS_UNSET && NetworkUtils.isMobileConnected(this)) {
                // show dialog for mobile network
                showNetworkTip();
                return;
            }

            // Reached on a non-mobile network, or on the press after the warning. The immediate
            // refresh redraws for the new task status without waiting for a listener event.
            Beta.startDownload();
            updateRunnable.run();
        }
    }

    @SuppressWarnings("SpellCheckingInspection")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                LogUtil.d(TAG, "onRequestPermissionsResult grant permissions!");
                onActionClick();
            } else {
                LogUtil.e(TAG, "onRequestPermissionsResult deny permissions!");
                ToastUtils.show(this, "请先授予存储权限后再次下载！");
            }
        }
    }

    @SuppressWarnings("SpellCheckingInspection")
    private void showNetworkTip() {
        // Passing null is fine here because the STATUS_UNSET branch never reads the task.
        updateContent(STATUS_UNSET, null);
    }

    @SuppressWarnings("SpellCheckingInspection")
    private String buildMessage(UpgradeInfo upgradeInfo) {
        String versionName = upgradeInfo.versionName;
        String fileSize = FileUtil.formatFileSize(upgradeInfo.fileSize);
        String publishTime = DateFormatter.formatDate(upgradeInfo.publishTime);
        return getString(R.string.bugly_update_info, versionName, fileSize, publishTime);
    }

    @SuppressWarnings("unused")
    public <T extends View> T findViewByTagName(String tag) {
        return getWindow().getDecorView().findViewWithTag(tag);
    }

    /**
     * A zero or unknown total length returns 0 and so avoids a division by zero; otherwise the
     * result is a percentage, for example 512 of 2,048 gives 25.0.
     */
    private float calcProgress(DownloadTask downloadTask) {
        long totalLength = downloadTask.getTotalLength();
        if (totalLength <= 0) {
            return 0;
        }
        long savedLength = downloadTask.getSavedLength();
        return (float) savedLength / totalLength * 100.0f;
    }

    /**
     * Removes any pending run before posting, so at most one updateRunnable is queued.
     */
    private void startPolling() {
        polling = true;
        BackgroundExecutor.removeCallbacks(updateRunnable);
        BackgroundExecutor.postDelayed(updateRunnable, POLL_INTERVAL_MS);
    }

    private void stopPolling() {
        polling = false;
        BackgroundExecutor.removeCallbacks(updateRunnable);
    }

    @SuppressLint("SetTextI18n")
    private void refreshStrategyTask() {
        DownloadTask strategyTask = Beta.getStrategyTask();
        if (strategyTask != null) {
            onTaskChanged(strategyTask);
            updateButton(strategyTask);
            if (polling) {
                startPolling();
            }
        }
    }

    /**
     * A single instance, created before onCreate runs, so removeCallbacks finds the same object
     * that was posted.
     */
    Runnable updateRunnable = () -> refreshStrategyTask();
}
