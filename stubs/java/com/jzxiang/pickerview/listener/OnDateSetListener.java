package com.jzxiang.pickerview.listener;

import com.jzxiang.pickerview.TimePickerDialog;

/**
 * Stands in for jzxiang TimePickerDialog's {@code OnDateSetListener} (com.jzxiang.pickerview, not
 * served by any registry): called when the user confirms a date, with its epoch milliseconds.
 */
public interface OnDateSetListener {
    void onDateSet(TimePickerDialog timePickerView, long millseconds);
}
