package com.jzxiang.pickerview.data;

/**
 * Stands in for jzxiang TimePickerDialog's {@code Type} (com.jzxiang.pickerview, not served by
 * any registry): which fields the picker offers. The app picks dates only.
 */
public enum Type {
    /** Year, month and day. */
    YEAR_MONTH_DAY
}
