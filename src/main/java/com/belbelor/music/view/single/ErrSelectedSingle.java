package com.belbelor.music.view.single;

import java.util.ArrayList;
import java.util.List;

/**
 * The option chosen for each wrong answer (1-4, 0 = none or timed out), in the same order as
 * ErrIdSelectedSingle, kept for the whole process until an answering screen clears it.
 */
public class ErrSelectedSingle {

    private static final ErrSelectedSingle INSTANCE = new ErrSelectedSingle();

    private final List<Integer> worksList = new ArrayList<>();

    private ErrSelectedSingle() {
    }

    public static ErrSelectedSingle getInstance() {
        return INSTANCE;
    }

    public void addWorks(int optionNo) {
        worksList.add(optionNo);
    }

    /**
     * The list itself, not a copy.
     */
    public List<Integer> getWorksList() {
        return worksList;
    }

    public void clearList() {
        worksList.clear();
    }
}
