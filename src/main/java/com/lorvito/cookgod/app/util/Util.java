/*
 * Opens pickers anchored at the bottom of the screen and reports the choice through the two
 * callback interfaces. The option picker builds its own Dialog around a NumberPicker and passes
 * back an index. The time picker wraps the library's TimePickerView and passes back the chosen
 * time as formatted text. Both show immediately and return nothing. Closing the option picker with
 * its cancel button calls no callback.
 */
package com.lorvito.cookgod.app.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.lorvito.cookgod.app.R;
import com.lvfq.pickerview.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Bottom pickers: one option out of a list, and a date/time.
 */
public class Util {

    public interface OnWheelViewClick {
        void onClick(View view, int postion);
    }

    public interface TimerPickerCallBack {
        void onTimeSelect(String date);
    }

    /**
     * A dialog at the bottom of the screen with the options on a wheel, the selected one shown
     * first; "确定" hands the index of the option on the wheel to onWheelViewClick.
     */
    public static void alertBottomWheelOption(Context context, ArrayList<String> list, int selected, String title,
                                              final OnWheelViewClick onWheelViewClick) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_bottom_wheel, null);
        ((TextView) view.findViewById(R.id.wheel_title)).setText(title);
        final NumberPicker picker = (NumberPicker) view.findViewById(R.id.wheel_picker);
        // Keeps the picker's inner text field from taking focus, so no keyboard opens and values
        // cannot be typed.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setMinValue(0);
        // The displayed values are set while max is still 0, before setMaxValue widens the range
        // to the list, so the range never goes past the array. An empty list would make max -1,
        // which NumberPicker rejects, so at least one option is needed.
        picker.setDisplayedValues(list.toArray(new String[0]));
        picker.setMaxValue(list.size() - 1);
        picker.setWrapSelectorWheel(false);
        // With wrapping off, a selected index outside the list is pinned to the nearest end.
        picker.setValue(selected);
        view.findViewById(R.id.wheel_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.wheel_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first and the index reported after; the index points
                // into the same list that was passed in.
                dialog.dismiss();
                onWheelViewClick.onClick(v, picker.getValue());
            }
        });
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // Bottom gravity and full width make the dialog a sheet at the bottom of the screen, as
        // tall as its content.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    /** A date/time picker of the given type; the chosen time reaches callBack formatted with format. */
    public static void alertTimerPicker(Context context, TimePickerView.Type type, String title, final String format,
                                        final TimerPickerCallBack callBack) {
        TimePickerView pickerView = new TimePickerView(context, type);
        pickerView.setTitle(title);
        pickerView.setCyclic(false);
        pickerView.setCancelable(true);
        pickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // A new SimpleDateFormat is made for each selection, in the device's locale. An
                // invalid format pattern therefore throws only at this point.
                callBack.onTimeSelect(new SimpleDateFormat(format, Locale.getDefault()).format(date));
            }
        });
        pickerView.show();
    }
}
