/*
 * Final guide page. When it becomes visible, it hides the stars and, two seconds later, saves the
 * answers to GuidePrefs, sets RESULT_OK on the activity and finishes it through ActivityStack. The
 * delayed step goes through GuideState's handler, so GuideState.onDestroy can cancel it.
 */
package app.defaulthome;

import android.app.Activity;
import android.view.View;

import com.obvinor.mimikkoui.feature_launcher_init.activity.GuideActivity;

public class LastFragment extends BaseFragment3 {


    GuideState state;
    private static final int pageIndex = GuideState.PAGE_LAST;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_new_last;
    }

    @Override
    protected void onViewReady(View view) {
        super.onViewReady(view);
        state = ((GuideActivity) getActivity()).getGuideManager();
        view.findViewById(R.id.servant_tip).setVisibility(View.GONE);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            state.hideNavigation();
            state.notifyPage(pageIndex);
            scheduleFinish();
        }

    }

    /**
     * 等待2s, 然后关闭
     */
    private void scheduleFinish() {
        state.postDelayed(this::onFinishDelay);
    }

    private void onFinishDelay() {
        // Saving comes before setResult and finish, so the preferences are written before the
        // activity closes.
        state.saveSetupResults();
        setResultAndNotify();
    }

    private void setResultAndNotify() {
        state.getActivity().setResult(Activity.RESULT_OK);
        ActivityStack.getInstance().finishActivity(state.getActivity());
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }
}
