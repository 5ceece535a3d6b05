package com.belbelor.music.view.single;

import java.util.ArrayList;
import java.util.List;

/**
 * Results of the exam being answered, one entry per answered question (true = right), kept for
 * the whole process until an answering screen clears it.
 */
public class RealQuestionSingle {

    private static final RealQuestionSingle INSTANCE = new RealQuestionSingle();

    private final List<Boolean> worksList = new ArrayList<>();

    private RealQuestionSingle() {
    }

    public static RealQuestionSingle getInstance() {
        return INSTANCE;
    }

    public void addWorks(boolean correct) {
        worksList.add(correct);
    }

    /**
     * The list itself, not a copy, in the order the answers were added.
     */
    public List<Boolean> getWorksList() {
        return worksList;
    }

    public void clearList() {
        worksList.clear();
    }
}
