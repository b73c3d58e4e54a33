/*
 * First interactive page. The content layout slides up, then the version text fades in, then the
 * bottom group fades in. The agreement line has clickable spans that open bundled HTML in a
 * WebView dialog, and a privacy checkbox is bound to GuideState.privacyAgreed. Next goes to the
 * career page only once the box is checked, calling markWelcomeShown first so the activity shows
 * its stars. The open dialog is kept in mDialog, so a new dialog replaces it and destroying the
 * view dismisses it.
 */
package app.defaulthome;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.support.annotation.NonNull;
import android.support.constraint.Group;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvinor.mimikkoui.feature_launcher_init.activity.GuideActivity;
import com.obvinor.mimikkoui.feature_launcher_init.view.GuideButtonImageView;

public class WelcomeFragment extends BaseFragment3 {

    private final String TAG = "WelcomeFragment";

    GuideState state;
    GuideButtonImageView nextButton;
    ImageView logoView;
    TextView versionText;

    CheckBox privacyCheckBox;

    private Group bottomGroup;

    FrameLayout contentLayout;

    private final int pageIndex = GuideState.PAGE_WELCOME;


    private Dialog mDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_new_welcome;
    }

    @Override
    protected void onViewReady(View view) {
        super.onViewReady(view);
        state = ((GuideActivity) getActivity()).getGuideManager();
        bottomGroup = view.findViewById(R.id.group_welcome_bottom);
        nextButton = view.findViewById(R.id.btn_welcome_next);
        logoView = view.findViewById(R.id.iv_welcome_logo);
        contentLayout = view.findViewById(R.id.layout_welcome);
        versionText = view.findViewById(R.id.iv_pure_version);
        privacyCheckBox = view.findViewById(R.id.checked_privacy);
        TextView agreementText = view.findViewById(R.id.tv_welcome_agreement);
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        // Each segment passed to createLinkSpan becomes an AgreementSpan, which decides which
        // document to open from the text it contains. LinkMovementMethod is what makes those spans
        // receive taps.
        agreementText.setText(ClickableTextUtils.buildSpannable("同意#《青柚平台用户服务协议》#及#《隐私政策》#",
                this::createLinkSpan));

        privacyCheckBox.setOnCheckedChangeListener(this::onPrivacyChecked);
        // Restoring the checkbox from the state makes a recreated view show an agreement already
        // given. The listener runs before this call, so any change is written back unchanged.
        privacyCheckBox.setChecked(state.isPrivacyAgreed());
        startIntroAnimation();

    }

    private Object createLinkSpan(CharSequence chars) {
        return new AgreementSpan(chars.toString());
    }


    private void onPrivacyChecked(CompoundButton compoundButton, boolean isChecked) {
        state.setPrivacyAgreed(isChecked);
    }


    @Override
    protected void onLayoutFinished(View view) {
        observeClicksById(R.id.btn_welcome_next).subscribe(this::onNextClick);
    }

    private void onNextClick(Object o) throws Exception {
        if (!state.isPrivacyAgreed()) {
            ToastUtils.show(getContext(), "请同意用户协议以及隐私政策");
            return;
        }
        state.markWelcomeShown();
        state.setCurrentItem(GuideState.PAGE_CAREER);

    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // A pager can set this hint before onViewReady has assigned state; the check skips the
            // calls in that case.
            if (state != null) {
                state.notifyPage(pageIndex);
                state.hideNavigation();
            }
        }
    }

    public void startIntroAnimation() {
        contentLayout.setVisibility(View.VISIBLE);
        // post defers the move until after layout, so getY returns the laid-out position instead
        // of 0.
        contentLayout.post(this::runMoveAnimation);
    }

    private void runMoveAnimation() {
        contentLayout.animate()
                .setDuration(1200)
                .setInterpolator(new DecelerateInterpolator())
                .translationY(-(contentLayout.getY() - ViewUtils.dpToPx(getContext(), 60)))
                .withEndAction(this::showVersionText);
    }

    private void showVersionText() {
        playVersionAnimation();
    }

    private void playVersionAnimation() {

        Animation animation = state.createFadeAnimation();
        versionText.setVisibility(View.VISIBLE);
        versionText.startAnimation(animation);
        // The listener is attached after startAnimation, which still works because the animation
        // begins on the next drawn frame, after this method returns.
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                versionText.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                state.fadeInView(bottomGroup);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

    }


    /**
     * The url field holds the span's display text, not an address. onClick matches it by
     * substring: the service-agreement title opens agreement.html, the privacy-policy title opens
     * privacy.html, and any other text does nothing.
     */
    private class AgreementSpan extends ClickableSpan {

        private String url;

        public AgreementSpan(String url) {
            super();
            this.url = url;
        }

        @Override
        public void onClick(@NonNull View view) {
            if (url.contains("服务协议")) {
                showAgreementDialog("用户服务协议", "file:///android_asset/agreement.html");
            } else if (url.contains("隐私政策")) {
                showAgreementDialog("隐私政策", "file:///android_asset/privacy.html");
            }
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // super is not called, so the default link styling from ClickableSpan, including the
            // underline, is not applied; only this colour is set.
            ds.setColor(getResources().getColor(com.obvinor.common.R.color.colorPrimary));
            ds.clearShadowLayer();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void showAgreementDialog(String title, String htmlPath) {
        // The old dialog is dismissed before the reference is replaced, so at most one is open and
        // onDestroyView can always reach the current one.
        if (mDialog != null) {
            mDialog.dismiss();
        }
        // Built on the application context, so the WebView holds no reference to the activity.
        WebView webView = new WebView(getContext().getApplicationContext());
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewUtils.dpToPx(getContext(), 380)));
        webView.loadUrl(htmlPath);
        mDialog = new AlertDialog.Builder(getContext())
                .setTitle(title)
                .setView(webView)
                .setMaxHeight(ViewUtils.dpToPx(getContext(), 380))
                .setPositiveButton("确认", null)
                .show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissing here keeps the dialog from outliving the fragment's view.
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

}
