/*
 * Modal loading dialog showing a LoadingView above a message line, with style and layout taken
 * from the loading library's resources. The constructor inflates the layout and looks up both
 * views, so the setters work right after construction. Back press and outside taps cannot dismiss
 * it, so the caller must dismiss it.
 */
package app.defaulthome;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.StringRes;
import android.widget.TextView;

import com.yanzhenjie.loading.LoadingView;
import com.yanzhenjie.loading.R;

public class LoadingDialog extends Dialog {
    private LoadingView mLoadingView;
    private TextView mTvMessage;

    public LoadingDialog(Context context) {
        super(context, R.style.loadingDialog_Loading);
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        // Must run before findViewById, which searches only the inflated content.
        setContentView(R.layout.loading_wait_dialog);
        mLoadingView = findViewById(R.id.loading_view);
        mTvMessage = findViewById(R.id.loading_tv_message);
    }

    public void setCircleColors(@ColorInt int firstColor, @ColorInt int secondColor, @ColorInt int thirdColor) {
        mLoadingView.setCircleColors(firstColor, secondColor, thirdColor);
    }

    public void setMessageRes(@StringRes int strRes) {
        mTvMessage.setText(strRes);
    }

    public void setMessage(String message) {
        mTvMessage.setText(message);
    }
}
