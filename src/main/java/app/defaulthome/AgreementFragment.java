/*
 * Shows the guide's agreement page: it loads a bundled HTML file into a WebView over a see-through
 * background. It binds two throttled buttons that move the activity's shared guide navigator to
 * page 2 (next) or page 0 (back). Whenever the page becomes visible to the user, it asks the
 * navigator to prepare the launcher page.
 */
package app.defaulthome;

import android.view.View;
import android.webkit.WebView;

import com.obvinor.mimikkoui.feature_launcher_init.activity.GuideActivity;
import com.obvinor.mimikkoui.feature_launcher_init.view.GuideButtonImageView;

public class AgreementFragment extends BaseFragment3 {

    private static final String TAG = "AgreementFragment";

    private GuideButtonImageView agreeNextButton;

    GuideState guideNavigator;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pure_version_tip;
    }

    private WebView mWebView;

    @Override
    protected void onViewReady(View view) {
        // The host must be a GuideActivity; any other activity makes this cast throw a
        // ClassCastException.
        guideNavigator = ((GuideActivity) getActivity()).getGuideManager();

        agreeNextButton = view.findViewById(R.id.btn_agree_next);
        mWebView = view.findViewById(R.id.webView_agreement);

        // The WebView is looked up by id, so a layout without it just skips the page loading.
        if (null != mWebView){

            mWebView.setBackgroundColor(0); // 设置背景色
            // Alpha 51 out of 255 is about 20 percent opacity.
            mWebView.getBackground().setAlpha(51); // 设置填充透明度 范围：0-255
            mWebView.loadUrl("file:///android_asset/agreement.html");
        }

        bindClicks();

    }

    private void bindClicks() {
        observeClicks(agreeNextButton).subscribe(this::onAgreeNextClick);
        observeClicksById(R.id.btn_agree_back).subscribe(this::onAgreeBackClick);
    }

    private void onAgreeNextClick(Object o) throws Exception {
        guideNavigator.setCurrentItem(2);
    }

    private void onAgreeBackClick(Object o) throws Exception {
        guideNavigator.setCurrentItem(0);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {

            // Relies on onViewReady having already stored the navigator, so the view must exist
            // before the page is shown.
            guideNavigator.prepareLauncherPage();
        }
    }
}
