package com.belbelor.music.presenter.base;

import com.belbelor.music.iView.base.BaseIView;

/**
 * Holds the view a presenter reports to. A view is attached before the first request.
 */
public class BasePresenter<V extends BaseIView> {
    private V mView;

    public void attachView(V view) {
        mView = view;
    }

    public boolean isViewAttached() {
        return mView != null;
    }

    public V getView() {
        return mView;
    }
}
