/*
 * Dialog whose content, placement and size come from a DialogBuilder. build() passes the builder
 * to the three-argument constructor, which installs the content view, copies the builder's
 * settings, wires up buttons found by tag and sizes the window. Every button click goes to one
 * shared listener, and the cancel-tagged button also dismisses the dialog after the listener runs.
 * show and dismiss are guarded so that repeated calls are ignored.
 */
package app.defaulthome;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.obvinor.mimikkoui.feature_launcher_settings.R;

/**
 * 用于对话框构建
 */
public class CustomDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private OnDialogButtonClickListener listener;
    /**
     * Window gravity; the builder defaults it to Gravity.CENTER.
     */
    private int gravity;
    private boolean cancelableOnTouchOutside;
    /**
     * Fraction of the screen width the window takes; the builder defaults it to 0.8.
     */
    private float widthRatio;
    private View contentView;
    /**
     * 高宽比
     */
    private float heightRatio = 0;

    private Button confirmButton, cancelButton;
    private View otherButton;

    /**
     * Tag values looked up with findViewWithTag in the content view; onClick also compares the
     * clicked view's tag with the cancel tag.
     */
    public static final String BUTTON_CONFIRM_TAG = "btn_dialog_confirm";
    public static final String BUTTON_CANCEL_TAG = "btn_dialog_cancel";
    public static final String BUTTON_OTHER_TAG = "btn_dialog_other";

    /**
     * 弹窗按钮点击事件监听器接口
     */
    public interface OnDialogButtonClickListener{
        void onItemClick(View view, Dialog dialog);
    }

    public CustomDialog(@NonNull Context context) {
        // No builder is passed here, so no content view is set and the buttons and window size
        // stay as Dialog leaves them.
        this(context, R.style.DialogSimple);
    }

    public CustomDialog(@NonNull Context context, int layoutId){
        this(context, layoutId, null);
    }

    /**
     * Order matters: applyBuilder must set contentView, context and the ratios before bindButtons
     * and updateLayoutParams read them. A null builder leaves the dialog without content; otherwise
     * it must carry a content view. The int goes to Dialog as its theme.
     */
    public CustomDialog(@NonNull Context context, int layoutId, DialogBuilder builder){
        super(context, layoutId);
        if(builder == null) return;
        setContentView(builder.contentView);
        applyBuilder(builder);
        bindButtons();
        updateLayoutParams();
    }

    private void applyBuilder(DialogBuilder builder){
        this.context = builder.context;
        this.contentView = builder.contentView;
        this.gravity = builder.gravity;
        this.widthRatio = builder.widthRatio;
        this.listener = builder.listener;
        this.cancelableOnTouchOutside = builder.cancelableOnTouchOutside;
        this.heightRatio = builder.heightRatio;
    }

    private void bindButtons(){
        setCanceledOnTouchOutside(cancelableOnTouchOutside);
        // A view carrying the confirm or cancel tag is cast to Button, so it must be a Button or
        // subclass or the cast throws; a missing tag just leaves the field null.
        confirmButton = (Button) contentView.findViewWithTag(BUTTON_CONFIRM_TAG);
        cancelButton = (Button) contentView.findViewWithTag(BUTTON_CANCEL_TAG);
        // The other button may be any View type, since it is not cast.
        otherButton = contentView.findViewWithTag(BUTTON_OTHER_TAG);

        if(confirmButton != null)  confirmButton.setOnClickListener(this);
        if(cancelButton != null)  cancelButton.setOnClickListener(this);
        if(otherButton != null) otherButton.setOnClickListener(this);
    }

    private void updateLayoutParams(){
        int screenWidth = ScreenUtils.getScreenWidth(context);
        // Example: a 1080 px wide screen with the default ratio 0.8 gives a width of 864 px.
        int width = (int) (screenWidth * widthRatio);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = gravity;
        params.width = width;
        // A non-zero heightRatio is applied to the computed width, not to the screen height: width
        // 864 with ratio 0.5 gives height 432. A ratio of zero lets the content set the height.
        params.height = heightRatio != 0 ? (int)(width * heightRatio) :  WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    /**
     * All three setters, here and on the builder, write the same single listener field. The last
     * one set receives clicks from every button and must tell them apart by the view's tag.
     */
    public CustomDialog setOnConfirmListener(OnDialogButtonClickListener listener) {
        this.listener = listener;
        return this;
    }

    public CustomDialog setOnCancelListener(OnDialogButtonClickListener listener) {
        this.listener = listener;
        return this;
    }

    public CustomDialog setOnOtherListener(OnDialogButtonClickListener listener){
        this.listener = listener;
        return this;
    }

    @Override
    public void show() {
        // Skipping when already showing keeps a second show call from reaching Dialog.
        if(isShowing()) return;
        super.show();
    }

    @Override
    public void dismiss() {
        if(isShowing()) super.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Every view wired to this listener was found by one of the string tags, so the cast and
        // the equals call below always get a non-null String.
        String btnTag = (String) v.getTag();
        // The listener runs before the cancel dismiss, so it still sees the dialog showing.
        // Confirm and other clicks leave dismissing to the listener.
        if(listener != null) listener.onItemClick(v, this);

        if(btnTag.equals(BUTTON_CANCEL_TAG)) dismiss();
    }

    /**
     * Collects settings with these defaults: centered, 80% of the screen width, height from the
     * content, and cancel on outside touch.
     */
    public static class DialogBuilder{
        private Context context;
        private OnDialogButtonClickListener listener;
        private LayoutInflater inflater;

        private int gravity = Gravity.CENTER;
        private float widthRatio = 0.8f;
        private boolean cancelableOnTouchOutside = true;
        private View contentView;
        private float heightRatio = 0;

        public DialogBuilder(Context context){
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        public DialogBuilder setContentView(View contentView){
            this.contentView = contentView;
            return this;
        }

        public DialogBuilder setContentLayout(int layoutId){
            // Inflated with no parent, so the layout's root layout_ attributes are not applied.
            this.contentView = inflater.inflate(layoutId, null, false);
            return this;
        }

        public DialogBuilder setGravity(int gravity){
            this.gravity = gravity;
            return this;
        }

        public DialogBuilder setHeightRatio(float heightRatio){
            this.heightRatio = heightRatio;
            return this;
        }

        public DialogBuilder setWidthRatio(float ratio){
            this.widthRatio = ratio;
            return this;
        }

        public DialogBuilder setOnConfirmListener(OnDialogButtonClickListener listener) {
            this.listener = listener;
            return this;
        }

        public DialogBuilder setOnCancelListener(OnDialogButtonClickListener listener) {
            this.listener = listener;
            return this;
        }

        public DialogBuilder setOnOtherListener(OnDialogButtonClickListener listener){
            this.listener = listener;
            return this;
        }

        public DialogBuilder setCancelableOnTouchOutside(boolean b){
            this.cancelableOnTouchOutside = b;
            return this;
        }

        public CustomDialog build(){
            // Always uses the DialogSimple theme, whatever theme the short constructors would
            // take.
            return new CustomDialog(this.context,R.style.DialogSimple, this);
        }
    }
}
