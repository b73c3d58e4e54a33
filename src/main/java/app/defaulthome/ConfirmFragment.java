/*
 * Summary page shown before the guide ends. Each time it becomes visible, it copies the career,
 * birthday and launcher-name text from GuideState into its labels. It also checks whether the app
 * is the default home and writes that result, plus a confirmed flag, back into the state. Next
 * goes to the last page; back goes to the launcher-name page.
 */
package app.defaulthome;

import android.view.View;
import android.widget.TextView;

import com.obvinor.mimikkoui.desktopresolver.LauncherHelper;
import com.obvinor.mimikkoui.feature_launcher_init.activity.GuideActivity;
import com.obvinor.mimikkoui.feature_launcher_init.view.GuideButtonImageView;

public class ConfirmFragment extends BaseFragment3 {


    GuideButtonImageView nextButton;
    TextView careerText, birthdayText, launcherText, defaultText;
    GuideState state;

    private final int pageIndex = GuideState.PAGE_CONFIRM;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_new_confirm;
    }

    @Override
    protected void onViewReady(View view) {
        state = ((GuideActivity) getActivity()).getGuideManager();
        nextButton = view.findViewById(R.id.btn_confirm_next);
        careerText = view.findViewById(R.id.tv_confirm_career);
        birthdayText = view.findViewById(R.id.tv_confirm_birthday);
        launcherText = view.findViewById(R.id.tv_confirm_launcher);
        defaultText = view.findViewById(R.id.tv_is_set_def);
    }

    @Override
    protected void onLayoutFinished(View view) {
        super.onLayoutFinished(view);
        bindListeners();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Refreshing on every show, rather than once when the page is created, picks up
            // changes made on earlier pages after the user moves back and forth.
            refreshSummary();
            state.notifyPage(pageIndex);
        }
    }

    /**
     * 刷新各个页面选择后的结果汇总
     */
    private void refreshSummary() {
        careerText.setText(state.getCareerText());
        birthdayText.setText(state.getBirthdayText());
        launcherText.setText(state.getLauncherName());
        // The radio choice from the launcher page is overwritten with the real default-home
        // status, so toSetDefault ends up true only when the app already is the default home.
        boolean isDefLauncher = LauncherHelper.getInstance().isDefaultHome(getContext());
        defaultText.setText(isDefLauncher ? "是" : "否");
        state.setToSetDefault(isDefLauncher);
        state.setConfirmed(true);
    }

    private void bindListeners() {
        observeClicks(nextButton).subscribe(this::onNextClick);
        observeClicksById(R.id.btn_confirm_back).subscribe(this::onBackClick);

    }


    private void onNextClick(Object o) throws Exception {
        state.setCurrentItem(GuideState.PAGE_LAST);
    }

    private void onBackClick(Object o) throws Exception {
        state.setCurrentItem(GuideState.PAGE_LAUNCHER_NAME);
    }


}
