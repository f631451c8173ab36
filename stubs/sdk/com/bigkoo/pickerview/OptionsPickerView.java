/*
 * Builds all three NumberPicker columns at construction and hides column two or three when
 * setPicker gets no list for it. With linkage, a change in column one refills columns two and
 * three, and a change in column two refills column three. Without linkage, columns two and three
 * always show the first group. The real Android-PickerView draws its own wheel views instead of
 * NumberPicker.
 */
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Android-PickerView's options picker, a small working replacement: one to three
 * columns of items. With linkage, the second column lists the items of the first column's choice
 * and the third those of the first two. "确定" answers onOptionsSelect with the three chosen indexes
 * (0 for a column that is not shown).
 */
public class OptionsPickerView<T> extends BasePickerView {
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private final NumberPicker mColumn1;
    private final NumberPicker mColumn2;
    private final NumberPicker mColumn3;
    private ArrayList<T> mOptions1;
    private ArrayList<ArrayList<T>> mOptions2;
    private ArrayList<ArrayList<ArrayList<T>>> mOptions3;
    private boolean mLinkage;
    private boolean mCyclic1;
    private boolean mCyclic2;
    private boolean mCyclic3;
    private OnOptionsSelectListener mListener;

    public OptionsPickerView(Context context) {
        super(context);
        mColumn1 = addColumn();
        mColumn2 = addColumn();
        mColumn3 = addColumn();
        mColumn1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (mLinkage) {
                    fillSecond();
                }
            }
        });
        mColumn2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (mLinkage) {
                    fillThird();
                }
            }
        });
    }

    public void setPicker(ArrayList<T> options) {
        setPicker(options, null, null, false);
    }

    public void setPicker(ArrayList<T> options1, ArrayList<ArrayList<T>> options2,
            ArrayList<ArrayList<ArrayList<T>>> options3, boolean linkage) {
        mOptions1 = options1;
        mOptions2 = options2;
        mOptions3 = options3;
        mLinkage = linkage;
        mColumn2.setVisibility(options2 == null ? View.GONE : View.VISIBLE);
        mColumn3.setVisibility(options3 == null ? View.GONE : View.VISIBLE);
        fill(mColumn1, mOptions1, mCyclic1);
        fillSecond();
    }

    public void setCyclic(boolean cyclic) {
        setCyclic(cyclic, cyclic, cyclic);
    }

    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        mCyclic1 = cyclic1;
        mCyclic2 = cyclic2;
        mCyclic3 = cyclic3;
        mColumn1.setWrapSelectorWheel(cyclic1);
        mColumn2.setWrapSelectorWheel(cyclic2);
        mColumn3.setWrapSelectorWheel(cyclic3);
    }

    /** Turns the first column to option1 and the others to their first item. */
    public void setSelectOptions(int option1) {
        mColumn1.setValue(option1);
        fillSecond();
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        mListener = listener;
    }

    @Override
    protected void onConfirm() {
        if (mListener != null) {
            mListener.onOptionsSelect(mColumn1.getValue(), mColumn2.getValue(), mColumn3.getValue());
        }
    }

    private void fillSecond() {
        if (mOptions2 != null) {
            fill(mColumn2, item(mOptions2, mLinkage ? mColumn1.getValue() : 0), mCyclic2);
        }
        fillThird();
    }

    private void fillThird() {
        if (mOptions3 != null) {
            List<ArrayList<T>> group = item(mOptions3, mLinkage ? mColumn1.getValue() : 0);
            fill(mColumn3, item(group, mLinkage ? mColumn2.getValue() : 0), mCyclic3);
        }
    }

    private static <E> E item(List<E> list, int index) {
        return list != null && index < list.size() ? list.get(index) : null;
    }
}
