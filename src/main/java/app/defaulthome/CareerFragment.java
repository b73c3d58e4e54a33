/*
 * Guide page where the user picks a career from a radio group. Each radio button is mapped, in
 * child order, to the Career constant at the same position, and checking a button writes that
 * Career into the GuideState that the hosting GuideActivity shares. Back and next move the pager
 * to the welcome and birthday pages. The map is filled in onLayoutFinished, after onViewReady has
 * found the group and before the check listener is bound, so every check the listener sees finds a
 * filled map.
 */
package app.defaulthome;

import android.support.annotation.IdRes;
import android.util.SparseArray;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.obvinor.common.config.enums.Career;
import com.obvinor.mimikkoui.feature_launcher_init.activity.GuideActivity;

public class CareerFragment extends BaseFragment3 {


    GuideState state;
    RadioGroup careerGroup;

    private final int pageIndex = GuideState.PAGE_CAREER;
    private SparseArray<Career> careerMap = new SparseArray<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_new_career;
    }

    @Override
    protected void onViewReady(View view) {
        super.onViewReady(view);
        state = ((GuideActivity) getActivity()).getGuideManager();
        careerGroup = view.findViewById(R.id.rg_group_career);
    }


    @Override
    protected void onLayoutFinished(View view) {
        super.onLayoutFinished(view);
        initCareerMap();
        bindListeners();
    }

    private void bindListeners() {
        careerGroup.setOnCheckedChangeListener(this::onCareerChecked);
        observeClicksById(R.id.btn_career_back).subscribe(this::onBackClick);
        observeClicksById(R.id.btn_career_next).subscribe(this::onNextClick);

    }

    private void onCareerChecked(RadioGroup radioGroup, int checkedId) {
        selectCareer(checkedId);
    }

    private void onBackClick(Object o) throws Exception {
        state.setCurrentItem(GuideState.PAGE_WELCOME);
    }

    private void onNextClick(Object o) throws Exception {
        state.setCurrentItem(GuideState.PAGE_BIRTHDAY);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            state.notifyPage(pageIndex);
        }
    }


    /**
     * The nth child gets Career.values()[n]; for example, the third button gets values()[2]. The
     * buttons must therefore be laid out in the enum's declaration order, and the group may hold
     * no more children than Career has constants, or the index goes out of range.
     */
    private void initCareerMap() {
        for (int i = 0; i < careerGroup.getChildCount(); i++) {
            RadioButton rb = (RadioButton) careerGroup.getChildAt(i);
            careerMap.put(rb.getId(), Career.values()[i]);
        }
    }


    /**
     * Searches the children for the checked id and stores its Career. An id that matches no child,
     * such as -1 when the check is cleared, leaves the earlier career in place.
     */
    private void selectCareer(@IdRes int key) {
        for (int i = 0; i < careerGroup.getChildCount(); i++) {
            RadioButton rb = (RadioButton) careerGroup.getChildAt(i);
            if (rb.getId() == key) {
                Career career = careerMap.get(rb.getId());
                state.setCareer(career);
                return;
            }
        }
    }
}
