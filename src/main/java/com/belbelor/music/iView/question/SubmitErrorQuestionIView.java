/*
 * View contract reporting a submit outcome as an int resultCode, plus an argument-free show401.
 */
package com.belbelor.music.iView.question;

import com.belbelor.music.iView.base.BaseIView;

public interface SubmitErrorQuestionIView extends BaseIView{

    void show401();

    void showResult(int resultCode);

}
