/*
 * Presenter bound to a CompetitionIView that adds nothing to what BasePresenter provides.
 */
package com.belbelor.music.presenter;

import com.belbelor.music.iView.CompetitionIView;
import com.belbelor.music.presenter.base.BasePresenter;

public class MainPresenter extends BasePresenter<CompetitionIView> {
}
