package com.jzxiang.pickerview;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Stands in for jzxiang's TimePickerDialog ({@code com.jzxiang.pickerview}), which no registry
 * serves.
 *
 * <p>A DialogFragment over {@link DatePickerDialog} in its wheel (spinner) form: it opens on the
 * current millis, limited to the min and max millis, with the title given. On confirm it calls
 * the {@link OnDateSetListener} with the chosen day at the current millis' time of day (kept
 * within min and max). The theme colour goes to the dialog's buttons; the wheel's text size and
 * selected-text colour go to the wheels (Android 10 and later, where NumberPicker takes them).
 * The unselected-text colour and cyclic wheels have no counterpart in DatePicker, whose wheels
 * draw every item in one colour and wrap by their own range.
 */
public class TimePickerDialog extends DialogFragment {

    private OnDateSetListener callBack;
    private int themeColor;
    private int wheelItemTextSize;
    private int wheelItemTextSelectorColor;
    private String title;
    private long minMillseconds = Long.MIN_VALUE;
    private long maxMillseconds = Long.MAX_VALUE;
    private long currentMillseconds = System.currentTimeMillis();

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final Calendar current = Calendar.getInstance();
        current.setTimeInMillis(currentMillseconds);
        DatePickerDialog dialog = new DatePickerDialog(requireContext(), android.R.style.Theme_Holo_Light_Dialog,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        Calendar chosen = (Calendar) current.clone();
                        chosen.set(year, month, dayOfMonth);
                        long millis = Math.max(minMillseconds, Math.min(maxMillseconds, chosen.getTimeInMillis()));
                        if (callBack != null) {
                            callBack.onDateSet(TimePickerDialog.this, millis);
                        }
                    }
                },
                current.get(Calendar.YEAR), current.get(Calendar.MONTH), current.get(Calendar.DAY_OF_MONTH));
        DatePicker picker = dialog.getDatePicker();
        if (minMillseconds != Long.MIN_VALUE) {
            picker.setMinDate(minMillseconds);
        }
        if (maxMillseconds != Long.MAX_VALUE) {
            picker.setMaxDate(maxMillseconds);
        }
        if (title != null) {
            dialog.setTitle(title);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            for (NumberPicker wheel : findWheels(picker, new ArrayList<NumberPicker>())) {
                if (wheelItemTextSelectorColor != 0) {
                    wheel.setTextColor(wheelItemTextSelectorColor);
                }
                if (wheelItemTextSize > 0) {
                    wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, wheelItemTextSize,
                            getResources().getDisplayMetrics()));
                }
            }
        }
        return dialog;
    }

    private static List<NumberPicker> findWheels(View view, List<NumberPicker> wheels) {
        if (view instanceof NumberPicker) {
            wheels.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                findWheels(group.getChildAt(i), wheels);
            }
        }
        return wheels;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The buttons exist only once the dialog is shown.
        AlertDialog dialog = (AlertDialog) getDialog();
        if (dialog != null && themeColor != 0) {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(themeColor);
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(themeColor);
        }
    }

    /** Collects the settings and builds the dialog. */
    public static class Builder {

        private final TimePickerDialog dialog = new TimePickerDialog();

        /** Which fields to pick: year, month and day, the only type there is. */
        public Builder setType(Type type) {
            return this;
        }

        public Builder setCallBack(OnDateSetListener listener) {
            dialog.callBack = listener;
            return this;
        }

        /** Colour of the dialog's buttons. */
        public Builder setThemeColor(int color) {
            dialog.themeColor = color;
            return this;
        }

        /** Unselected wheel items' colour; DatePicker's wheels have no separate one. */
        public Builder setWheelItemTextNormalColor(int color) {
            return this;
        }

        public Builder setWheelItemTextSelectorColor(int color) {
            dialog.wheelItemTextSelectorColor = color;
            return this;
        }

        /** Wheel text size in sp. */
        public Builder setWheelItemTextSize(int size) {
            dialog.wheelItemTextSize = size;
            return this;
        }

        public Builder setTitleStringId(String title) {
            dialog.title = title;
            return this;
        }

        /** Whether the wheels wrap around; DatePicker's wheels wrap by their own range. */
        public Builder setCyclic(boolean cyclic) {
            return this;
        }

        public Builder setMinMillseconds(long millseconds) {
            dialog.minMillseconds = millseconds;
            return this;
        }

        public Builder setMaxMillseconds(long millseconds) {
            dialog.maxMillseconds = millseconds;
            return this;
        }

        public Builder setCurrentMillseconds(long millseconds) {
            dialog.currentMillseconds = millseconds;
            return this;
        }

        public TimePickerDialog build() {
            return dialog;
        }
    }
}
