/*
 * View contract with one argument-free callback, so it carries no submit data.
 */
package com.belbelor.music.iView.me.yun;

import com.belbelor.music.iView.base.BaseIView;

public interface YunSubmitIView extends BaseIView {

    void showYunSubmit();

}
