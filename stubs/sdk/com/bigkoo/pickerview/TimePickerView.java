/*
 * Shows only a year and a month column whatever Type is passed. The real Android-PickerView time
 * picker chooses its columns from the Type.
 */
package com.bigkoo.pickerview;

import android.content.Context;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

/**
 * Stand-in for Android-PickerView's time picker, a small working replacement: a year column
 * (1900-2100) and a month column. "确定" answers onTimeSelect with the first day of the chosen
 * month at 00:00 local time.
 */
public class TimePickerView extends BasePickerView {
    public enum Type {
        YEAR_MONTH
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private static final int START_YEAR = 1900;
    private static final int END_YEAR = 2100;

    private final NumberPicker mYear;
    private final NumberPicker mMonth;
    private OnTimeSelectListener mListener;

    public TimePickerView(Context context, Type type) {
        super(context);
        mYear = addColumn();
        mYear.setMinValue(START_YEAR);
        mYear.setMaxValue(END_YEAR);
        mMonth = addColumn();
        mMonth.setMinValue(1);
        mMonth.setMaxValue(12);
        setTime(new Date());
    }

    public void setTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        mYear.setValue(calendar.get(Calendar.YEAR));
        mMonth.setValue(calendar.get(Calendar.MONTH) + 1);
    }

    public void setCyclic(boolean cyclic) {
        mYear.setWrapSelectorWheel(cyclic);
        mMonth.setWrapSelectorWheel(cyclic);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        mListener = listener;
    }

    @Override
    protected void onConfirm() {
        if (mListener != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.set(mYear.getValue(), mMonth.getValue() - 1, 1);
            mListener.onTimeSelect(calendar.getTime());
        }
    }
}
