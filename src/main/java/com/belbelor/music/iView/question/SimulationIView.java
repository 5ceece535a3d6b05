/*
 * View contract for a list screen: showSimulationQuestion hands over SimulationBean's nested
 * DataBean items, while notifyAdapter, stopRefresh and showNone pass no data.
 */
package com.belbelor.music.iView.question;

import com.belbelor.music.bean.question.SimulationBean;
import com.belbelor.music.iView.base.BaseIView;

import java.util.List;

public interface SimulationIView extends BaseIView{

    void showSimulationQuestion(List<SimulationBean.DataBeanX.DataBean> dataBeanList);

    void notifyAdapter();

    void stopRefresh();

    void showNone();

}
