/*
 * Guide page where the user picks a birthday on a three-wheel date picker; each date chosen is
 * written straight into the shared guide navigator, and the next and back buttons move the pager
 * to pages 4 and 2. Picker styling and click binding wait for the first layout pass. Whenever the
 * page turns visible it reports step 3 to the navigator and reloads the wheels from the
 * navigator's stored birthday text.
 */
package app.defaulthome;

import android.graphics.Color;
import android.view.View;

import com.aigestudio.wheelpicker.WheelPicker;
import com.aigestudio.wheelpicker.widgets.WheelDatePicker;
import com.obvinor.mimikkoui.feature_launcher_init.activity.GuideActivity;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * desc: 引导中的生日选择页面
 */
public class BirthdayFragment extends BaseFragment3 {

    GuideState guideNavigator;

    WheelDatePicker birthdayPicker;

    private final int stepIndex = 3;
    private final int nextStepIndex = 5;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_new_birthday;
    }

    @Override
    protected void onViewReady(View view) {
        super.onViewReady(view);

        guideNavigator = ((GuideActivity) getActivity()).getGuideManager();
        birthdayPicker = view.findViewById(R.id.picker_birthday);
    }

    @Override
    protected void onLayoutFinished(View view) {
        super.onLayoutFinished(view);
        // Buttons and the date listener are bound here, after the first layout, so they do nothing
        // before that pass.
        configurePicker();
        bindClicks();
    }


    private void bindClicks() {
        observeClicksById(R.id.btn_birthday_next).subscribe(this::onNextClick);
        observeClicksById(R.id.btn_birthday_back).subscribe(this::onBackClick);
        birthdayPicker.setOnDateSelectedListener(this::onDateSelected);
    }

    private void onNextClick(Object aVoid) throws Exception {
        guideNavigator.setCurrentItem(4);
    }

    private void onBackClick(Object o) throws Exception {
        guideNavigator.setCurrentItem(2);
    }

    /**
     * Each wheel change stores the date at once; pressing next is not what saves it.
     */
    private void onDateSelected(WheelDatePicker picker, Date date) {
        guideNavigator.setBirthday(date);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {

            guideNavigator.notifyPage(stepIndex);
            // The birthday text is parsed with the date-with-year format string; Calendar months
            // count from 0 while the picker counts from 1, so a March date gives MONTH 2 and
            // selects month 3.
            Calendar c = DateFormatter.toCalendar(getContext(),
                    guideNavigator.getBirthdayText(), R.string.dateformat_date_with_year_zh);
            birthdayPicker.setSelectedYear(c.get(Calendar.YEAR));
            birthdayPicker.setSelectedMonth(c.get(Calendar.MONTH) + 1);
            birthdayPicker.setSelectedDay(c.get(Calendar.DAY_OF_MONTH));
        }
    }

    private void configurePicker() {
        birthdayPicker.setCurved(true);
        birthdayPicker.setAtmospheric(true);
        birthdayPicker.setCyclic(false);
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        // Years run from 1900 up to the current year, so a future year cannot be picked.
        int minYear = 1900;
        int maxYear = calendar.get(Calendar.YEAR);
        birthdayPicker.setYearFrame(minYear, maxYear);
        // Unselected items are white at alpha 0x80, about half opacity.
        birthdayPicker.setItemTextColor(Color.parseColor("#80ffffff"));
        birthdayPicker.setVisibleItemCount(5);
        birthdayPicker.setItemTextSize(getResources().getDimensionPixelSize(R.dimen.seleted_date_text_size));
        birthdayPicker.setSelectedItemTextColor(getResources().getColor(R.color.textColorWhite));
        birthdayPicker.getTextViewYear().setTextColor(getResources().getColor(R.color.textColorWhite));
        birthdayPicker.getTextViewMonth().setTextColor(getResources().getColor(R.color.textColorWhite));
        birthdayPicker.getTextViewDay().setTextColor(getResources().getColor(R.color.textColorWhite));
        applyPickerPadding(birthdayPicker.getWheelYearPicker());
        applyPickerPadding(birthdayPicker.getWheelMonthPicker());
        applyPickerPadding(birthdayPicker.getWheelDayPicker());

    }

    public void applyPickerPadding(WheelPicker picker) {
        int dimension = getContext().getResources().getDimensionPixelSize(R.dimen.common_padding);
        // Adds common_padding on both sides on top of the existing padding, so a picker with 8 px
        // per side and a 16 px dimension ends at 24 px; calling it twice adds the dimension twice.
        picker.setPadding(picker.getPaddingLeft() + dimension, picker.getPaddingTop(), picker.getPaddingRight() + dimension, picker.getPaddingBottom());
    }
}
