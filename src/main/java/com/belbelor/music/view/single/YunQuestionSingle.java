package com.belbelor.music.view.single;

import com.belbelor.music.bean.me.yun.YunQuestionBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The answers of the yun exam being taken, one bean per question in answer order, kept for the
 * whole process until the exam screen clears it.
 */
public class YunQuestionSingle {

    private static final YunQuestionSingle INSTANCE = new YunQuestionSingle();

    private final List<YunQuestionBean> worksList = new ArrayList<>();

    private YunQuestionSingle() {
    }

    public static YunQuestionSingle getInstance() {
        return INSTANCE;
    }

    public void addWorks(YunQuestionBean bean) {
        worksList.add(bean);
    }

    /**
     * The list itself, not a copy.
     */
    public List<YunQuestionBean> getWorksList() {
        return worksList;
    }

    public void clearList() {
        worksList.clear();
    }
}
