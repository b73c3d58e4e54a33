/*
 * A Preference whose row carries a seek bar for an integer between min and max. The SeekBar itself
 * counts from 0, so bindView shifts by mMin in both directions and keeps mProgress in the caller's
 * range. Each progress change reports through ValueChangedListener and rewrites the summary.
 */
package app.defaulthome;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.SeekBar;
import android.widget.TextView;

public class SeekBarPreference extends Preference {
    private int mProgress;
    private int mMin;
    private int mMax;
    private ValueChangedListener mListener;

    public SeekBarPreference(int progress, int min, int max, ValueChangedListener listener) {
        // summary 显示进度值
        mProgress = progress;
        mMax = max;
        mMin = min;
        mListener = listener;
    }

    @Override
    public void bindView(final PreferenceViewHolder holder) {
        super.bindView(holder);
        // color
        SeekBar seekBar = (SeekBar) holder.getView(R.id.seek_bar);

        // 设置seekbar颜色
        if (tintColor != 0) {
            tintSeekBar(seekBar, tintColor);
        }

        updateSummary(holder.summaryView);// 设置数值

        // progress
        seekBar.setMax(mMax - mMin);// 最大值
        seekBar.setProgress(mProgress - mMin);// 当前值
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mProgress = progress + mMin;

                if (mListener != null) {
                    // The listener runs before the summary is rewritten and can read the new value
                    // through getProgress.
                    mListener.onValueChanged(SeekBarPreference.this);
                }

                updateSummary(holder.summaryView);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    public int getProgress() {
        return mProgress;
    }

    public void updateSummary(TextView summaryView) {// 更新注释
        // A non-empty summary text is shown as it is; otherwise the current value is shown.
        summaryView.setText(TextUtils.isEmpty(summary)
                ? String.valueOf(mProgress) : summary);
    }

    private void tintSeekBar(SeekBar seekBar, int tintColor) {// 设置颜色
        // SRC_IN replaces the drawables' colors with tintColor while keeping their alpha.
        seekBar.getProgressDrawable().setColorFilter(
                new PorterDuffColorFilter(tintColor, PorterDuff.Mode.SRC_IN));
        seekBar.getThumb()
                .setColorFilter(
                        new PorterDuffColorFilter(tintColor, PorterDuff.Mode.SRC_IN));
    }

    public interface ValueChangedListener {
        void onValueChanged(@NonNull SeekBarPreference newValue);
    }
}
