/*
 * Base fragment that inflates the layout id from getContentViewId, stores the root view and host
 * activity, then calls initAllMembersView before initView, so subclasses can read their arguments
 * before they wire views. Loading calls are passed to the host activity, which must be a
 * BaseActivity or the cast throws ClassCastException; the error and toast callbacks do nothing
 * here.
 */
package com.belbelor.music.view.fragment.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.belbelor.music.iView.base.BaseIView;
import com.belbelor.music.view.activity.base.BaseActivity;

public abstract class BaseFragment extends Fragment implements BaseIView {
    protected View mRootView;
    protected Context mContext;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mRootView = inflater.inflate(getContentViewId(), container, false);
        // The context is null if the fragment is not attached, and the loading methods below cast
        // it to BaseActivity.
        mContext = getActivity();
        initAllMembersView(savedInstanceState);
        initView(mRootView);
        return mRootView;
    }

    protected abstract void initView(View view);

    protected abstract void initAllMembersView(Bundle bundle);

    public abstract int getContentViewId();

    @Override
    public void showLoading() {
        ((BaseActivity) mContext).showLoading();
    }

    @Override
    public void hideLoading() {
        ((BaseActivity) mContext).hideLoading();
    }

    @Override
    public void showErr() {
    }

    @Override
    public void showToast(String msg) {
    }
}
