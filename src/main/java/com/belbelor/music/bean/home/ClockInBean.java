package com.belbelor.music.bean.home;

/**
 * One cell of a month calendar: the day (0 for a blank cell before the 1st), whether it is marked
 * (clocked in, or answered on) and whether it is still to come (after today).
 */
public class ClockInBean {
    private int day;
    private boolean clock;
    private boolean next;

    public ClockInBean(int day, boolean clock, boolean next) {
        this.day = day;
        this.clock = clock;
        this.next = next;
    }

    public ClockInBean(int day, boolean clock) {
        this.day = day;
        this.clock = clock;
    }

    public int getDay() {
        return day;
    }

    public boolean isClock() {
        return clock;
    }

    public boolean isNext() {
        return next;
    }

    public void setClock(boolean clock) {
        this.clock = clock;
    }

    public void setNext(boolean next) {
        this.next = next;
    }
}
