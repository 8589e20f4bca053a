// Stand-in for Android-PickerView's OptionsPickerView (not served): up to three linked option wheels; confirm reports their indexes.
package com.lvfq.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private final NumberPicker[] mWheel = new NumberPicker[3];
    private final boolean[] mCyclic = new boolean[3];
    private ArrayList<T> mOptions1;
    private ArrayList<ArrayList<T>> mOptions2;
    private ArrayList<ArrayList<ArrayList<T>>> mOptions3;
    private OnOptionsSelectListener mListener;

    public OptionsPickerView(Context context) {
        super(context);
        for (int i = 0; i < 3; i++) {
            final int next = i + 1;
            mWheel[i] = addWheel();
            mWheel[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    if (next < 3) fill(next, 0);
                }
            });
        }
    }

    /** Title text size, in sp. */
    public void setTextSize(float size) {
        mTitleView.setTextSize(size);
    }

    /** Column 2 lists options2.get(column 1), column 3 options3.get(column 1).get(column 2) (always linked here). */
    public void setPicker(ArrayList<T> options1, ArrayList<ArrayList<T>> options2,
                          ArrayList<ArrayList<ArrayList<T>>> options3, boolean linkage) {
        // The linkage flag is never read, so the columns always refill when a column to their left
        // changes; the library stops this linking when the flag is false.
        mOptions1 = options1;
        mOptions2 = options2;
        mOptions3 = options3;
        fill(0, 0);
    }

    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        mCyclic[0] = cyclic1;
        mCyclic[1] = cyclic2;
        mCyclic[2] = cyclic3;
        for (int i = 0; i < 3; i++) mWheel[i].setWrapSelectorWheel(mCyclic[i]);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        fill(0, option1);
        fill(1, option2);
        fill(2, option3);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        mListener = listener;
    }

    private static <E> List<E> at(List<? extends List<E>> lists, int index) {
        return lists != null && index < lists.size() ? lists.get(index) : Collections.<E>emptyList();
    }

    /** Fills one column from the current choice to its left, selects index there, then refills the columns right of it. */
    private void fill(int column, int index) {
        List<T> items = column == 0 ? mOptions1
                : column == 1 ? at(mOptions2, mWheel[0].getValue())
                : at(at(mOptions3, mWheel[0].getValue()), mWheel[1].getValue());
        NumberPicker wheel = mWheel[column];
        String[] names = new String[Math.max(items.size(), 1)];
        names[0] = "";
        for (int i = 0; i < items.size(); i++) names[i] = String.valueOf(items.get(i));
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(names.length - 1);
        wheel.setDisplayedValues(names);
        wheel.setValue(Math.min(index, names.length - 1));
        wheel.setWrapSelectorWheel(mCyclic[column]);
        wheel.setVisibility(items.isEmpty() ? View.INVISIBLE : View.VISIBLE);
        if (column < 2) fill(column + 1, 0);
    }

    @Override
    protected void onConfirm() {
        if (mListener != null) {
            mListener.onOptionsSelect(mWheel[0].getValue(), mWheel[1].getValue(), mWheel[2].getValue());
        }
    }
}
