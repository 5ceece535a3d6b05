package com.belbelor.music.bean.me.yun;

/**
 * One answer of the online (yun) exam: the question id, the option chosen and whether it was right.
 * Collected in YunQuestionSingle and submitted as a list (JsonParseUtil.ListToStr writes the
 * fields).
 */
public class YunQuestionBean {
    private int id;
    private String answer;
    private boolean result;

    public YunQuestionBean() {
    }

    public boolean isResult() {
        return result;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setResult(boolean result) {
        this.result = result;
    }
}
