package com.belbelor.music.view.single;

import java.util.ArrayList;
import java.util.List;

/**
 * The ids of the questions answered wrong, in the same order as ErrSelectedSingle, kept for the
 * whole process until an answering screen clears it.
 */
public class ErrIdSelectedSingle {

    private static final ErrIdSelectedSingle INSTANCE = new ErrIdSelectedSingle();

    /**
     * An ArrayList, because callers cast the list to ArrayList for putIntegerArrayListExtra.
     */
    private final ArrayList<Integer> worksList = new ArrayList<>();

    private ErrIdSelectedSingle() {
    }

    public static ErrIdSelectedSingle getInstance() {
        return INSTANCE;
    }

    public void addWorks(int questionId) {
        worksList.add(questionId);
    }

    public List<Integer> getWorksList() {
        return worksList;
    }

    public void clearList() {
        worksList.clear();
    }
}
