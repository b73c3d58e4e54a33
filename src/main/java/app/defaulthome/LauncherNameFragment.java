/*
 * Page for naming the launcher. When it becomes visible, it fills the field from GuideState and
 * puts the cursor at the end. Next trims the input. If the result is non-empty, it stores the name
 * and moves to the confirm page; otherwise it shows the msg_luancher_name message and stays. Back
 * returns to the set-launcher page.
 */
package app.defaulthome;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.obvinor.mimikkoui.feature_launcher_init.activity.GuideActivity;

public class LauncherNameFragment extends BaseFragment3 {

    GuideState state;
    EditText nameEdit;

    private final int pageIndex = GuideState.PAGE_LAUNCHER_NAME;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_new_launcher_name;
    }

    @Override
    protected void onViewReady(View view) {
        super.onViewReady(view);
        state = ((GuideActivity) getActivity()).getGuideManager();
        nameEdit = view.findViewById(R.id.et_launcher_name);
    }


    @Override
    protected void onLayoutFinished(View view) {
        super.onLayoutFinished(view);
        observeClicksById(R.id.btn_name_back).subscribe(this::onBackClick);
        observeClicksById(R.id.btn_name_next).subscribe(this::onNextClick);
    }

    private void onBackClick(Object o) throws Exception {
        state.setCurrentItem(GuideState.PAGE_SET_LAUNCHER);
    }

    private void onNextClick(Object o) throws Exception {
        // Input of only spaces becomes empty and is rejected; " Home " is stored as "Home".
        String name = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            state.getActivity().showMessage(getString(R.string.msg_luancher_name));
            return;
        } else {
            state.setLauncherName(name);
        }

        state.setCurrentItem(GuideState.PAGE_CONFIRM);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            state.notifyPage(pageIndex);
            nameEdit.setText(state.getLauncherName());
            // Names saved by next are already trimmed, so for them the cursor lands after the last
            // character; for "Home" the position is 4.
            nameEdit.setSelection(nameEdit.getText().toString().trim().length());

        }
    }

}
