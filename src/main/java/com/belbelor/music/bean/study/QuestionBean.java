package com.belbelor.music.bean.study;

/**
 * A question-type chip of the filter dialog ("实战真题" / "模拟训练") and whether it is chosen.
 */
public class QuestionBean {
    private String name;
    private boolean select;

    public QuestionBean(String name, boolean select) {
        this.name = name;
        this.select = select;
    }

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
