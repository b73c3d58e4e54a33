/*
 * Page that asks whether to make the app the default home. The radio group mirrors
 * GuideState.toSetDefault in both directions: it is checked from the state on each show and writes
 * back on every change. If the user wants the app set as default and it is not yet the default,
 * next calls LauncherHelper.setDefaultHome and stays on the page. Once that callback has fired, a
 * later next press moves on to the launcher-name page.
 */
package app.defaulthome;

import android.view.View;
import android.widget.RadioGroup;

import com.obvinor.mimikkoui.desktopresolver.DeskHomeCallback;
import com.obvinor.mimikkoui.desktopresolver.LauncherHelper;
import com.obvinor.mimikkoui.feature_launcher_init.activity.GuideActivity;
import com.obvinor.mimikkoui.feature_launcher_init.view.GuideButtonImageView;

public class SetLauncherFragment extends BaseFragment3 {

    private static final String TAG = "SetLauncherFragment";

    GuideButtonImageView nextButton;
    RadioGroup launcherGroup;

    GuideState state;

    private boolean homeCallbackFired = false; // 静默设置是否回调过

    private boolean wasDefaultLauncher; // 用剩打开时，用户是否已经勾选了默认启动器

    /**
     * The callback only records that it ran and ignores its boolean argument, so a later next
     * press proceeds whether or not setting the default succeeded.
     */
    private DeskHomeCallback mIDefaultHomeCallBack = b -> this.homeCallbackFired = true;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_new_setlauncher;
    }

    @Override
    protected void onViewReady(View view) {
        state = ((GuideActivity) getActivity()).getGuideManager();
        nextButton = view.findViewById(R.id.btn_setlauncher_next);
        launcherGroup = view.findViewById(R.id.rg_group_set_launcher);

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
            state.prepareLauncherPage();
            launcherGroup.check(state.isToSetDefault() ? R.id.rbtn_to_set : R.id.rbtn_not_set);

            wasDefaultLauncher = state.isToSetDefault();
            // Cleared on each show, so coming back to this page makes next request setDefaultHome
            // again.
            this.homeCallbackFired = false;
        }
    }


    private void bindListeners() {
        launcherGroup.setOnCheckedChangeListener(this::onLauncherChecked);
        observeClicks(nextButton).subscribe(this::onNextClick);
        observeClicksById(R.id.btn_setlauncher_back).subscribe(this::onBackClick);

    }

    private void onLauncherChecked(RadioGroup radioGroup, int selectId) {
        if (selectId == R.id.rbtn_to_set) {
            state.setToSetDefault(true);
        } else if (selectId == R.id.rbtn_not_set) {
            state.setToSetDefault(false);
        }
    }


    private void onNextClick(Object o) throws Exception {
        boolean isDefLauncher = LauncherHelper.getInstance().isDefaultHome(getContext());
        LogUtil.d(TAG, " isDefLauncher : " + isDefLauncher);
        // Wants default and already default: advance. Wants default, not default and no callback
        // yet: request and stay. Callback already fired: advance. Does not want default: advance.
        if (state.isToSetDefault() && !isDefLauncher) {
            if (!this.homeCallbackFired) {
                LauncherHelper.getInstance().setDefaultHome(getContext(), mIDefaultHomeCallBack);
                return;
            }
        }
        state.setCurrentItem(GuideState.PAGE_LAUNCHER_NAME);

    }

    private void onBackClick(Object o) throws Exception {
        state.setCurrentItem(GuideState.PAGE_BIRTHDAY);
    }

}
