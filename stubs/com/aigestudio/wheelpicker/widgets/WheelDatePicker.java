package com.aigestudio.wheelpicker.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Stands in for WheelDatePicker of com.aigestudio.wheelpicker, which no registry serves: three
 * wheels (year, month 1-12, day of that month) side by side, each followed by its label. The
 * listener gets the date each time a wheel comes to rest on another item.
 */
public class WheelDatePicker extends LinearLayout implements WheelPicker.OnItemSelectedListener {
    /** Told the date whenever the user changes one of the wheels. */
    public interface OnDateSelectedListener {
        void onDateSelected(WheelDatePicker picker, Date date);
    }

    private final WheelPicker yearPicker;
    private final WheelPicker monthPicker;
    private final WheelPicker dayPicker;
    private final TextView yearText;
    private final TextView monthText;
    private final TextView dayText;
    private OnDateSelectedListener listener;
    private int yearStart = 1000;
    private int yearEnd = 3000;

    public WheelDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        yearPicker = new WheelPicker(context);
        monthPicker = new WheelPicker(context);
        dayPicker = new WheelPicker(context);
        yearText = label(context, "年");
        monthText = label(context, "月");
        dayText = label(context, "日");
        addView(yearPicker);
        addView(yearText);
        addView(monthPicker);
        addView(monthText);
        addView(dayPicker);
        addView(dayText);
        for (WheelPicker picker : new WheelPicker[]{yearPicker, monthPicker, dayPicker}) {
            picker.setOnItemSelectedListener(this);
        }
        monthPicker.setData(range(1, 12));
        Calendar today = Calendar.getInstance();
        setYearFrame(yearStart, yearEnd);
        setSelectedYear(today.get(Calendar.YEAR));
        setSelectedMonth(today.get(Calendar.MONTH) + 1);
        setSelectedDay(today.get(Calendar.DAY_OF_MONTH));
    }

    private static TextView label(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        return view;
    }

    private static List<Integer> range(int from, int to) {
        List<Integer> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            list.add(i);
        }
        return list;
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    /** The years offered, both ends included; the selected year stays if it is inside. */
    public void setYearFrame(int start, int end) {
        int year = getSelectedYear();
        yearStart = start;
        yearEnd = end;
        yearPicker.setData(range(start, end));
        setSelectedYear(year);
    }

    public int getSelectedYear() {
        return yearStart + yearPicker.getCurrentItemPosition();
    }

    /** 1 for January. */
    public int getSelectedMonth() {
        return monthPicker.getCurrentItemPosition() + 1;
    }

    public int getSelectedDay() {
        return dayPicker.getCurrentItemPosition() + 1;
    }

    public void setSelectedYear(int year) {
        yearPicker.setSelectedItemPosition(year - yearStart);
        updateDays();
    }

    /** 1 for January. */
    public void setSelectedMonth(int month) {
        monthPicker.setSelectedItemPosition(month - 1);
        updateDays();
    }

    public void setSelectedDay(int day) {
        dayPicker.setSelectedItemPosition(day - 1);
    }

    /** Offers the days of the selected month, keeping the day where it still exists. */
    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(getSelectedYear(), getSelectedMonth() - 1, 1);
        int day = getSelectedDay();
        dayPicker.setData(range(1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        dayPicker.setSelectedItemPosition(day - 1);
    }

    public Date getCurrentDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(getSelectedYear(), getSelectedMonth() - 1, getSelectedDay());
        return calendar.getTime();
    }

    @Override
    public void onItemSelected(WheelPicker picker, Object data, int position) {
        if (picker != dayPicker) {
            updateDays();
        }
        if (listener != null) {
            listener.onDateSelected(this, getCurrentDate());
        }
    }

    public void setCurved(boolean curved) {
        yearPicker.setCurved(curved);
        monthPicker.setCurved(curved);
        dayPicker.setCurved(curved);
    }

    public void setAtmospheric(boolean atmospheric) {
        yearPicker.setAtmospheric(atmospheric);
        monthPicker.setAtmospheric(atmospheric);
        dayPicker.setAtmospheric(atmospheric);
    }

    public void setCyclic(boolean cyclic) {
        yearPicker.setCyclic(cyclic);
        monthPicker.setCyclic(cyclic);
        dayPicker.setCyclic(cyclic);
    }

    public void setVisibleItemCount(int count) {
        yearPicker.setVisibleItemCount(count);
        monthPicker.setVisibleItemCount(count);
        dayPicker.setVisibleItemCount(count);
    }

    public void setItemTextSize(int size) {
        yearPicker.setItemTextSize(size);
        monthPicker.setItemTextSize(size);
        dayPicker.setItemTextSize(size);
    }

    public void setItemTextColor(int color) {
        yearPicker.setItemTextColor(color);
        monthPicker.setItemTextColor(color);
        dayPicker.setItemTextColor(color);
    }

    public void setSelectedItemTextColor(int color) {
        yearPicker.setSelectedItemTextColor(color);
        monthPicker.setSelectedItemTextColor(color);
        dayPicker.setSelectedItemTextColor(color);
    }

    public TextView getTextViewYear() {
        return yearText;
    }

    public TextView getTextViewMonth() {
        return monthText;
    }

    public TextView getTextViewDay() {
        return dayText;
    }

    public WheelPicker getWheelYearPicker() {
        return yearPicker;
    }

    public WheelPicker getWheelMonthPicker() {
        return monthPicker;
    }

    public WheelPicker getWheelDayPicker() {
        return dayPicker;
    }
}
