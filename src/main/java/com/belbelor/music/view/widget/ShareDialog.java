/*
 * A bottom-docked share sheet with four tappable choices that reports each tap to a listener as a
 * numeric mode and takes no action of its own. Tapping the first-friend option gives 1, the second
 * sharing option 2, save image 3, and cancel 4. The dialog does not dismiss itself, so the
 * listener must close it, even on cancel.
 */
package com.belbelor.music.view.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belbelor.music.R;

public class ShareDialog extends BaseDialog implements View.OnClickListener {
    private LinearLayout ll_wx_friend, ll_pyq, ll_save_img;
    private TextView tv_cancel_share;
    private IShare iShare;

    public ShareDialog(Context context) {
        super(context);
    }

    /**
     * Only this constructor inflates the layout and wires the clicks; the other two leave every
     * view unset.
     */
    public ShareDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        getOwnerActivity();
        View view = inflater.inflate(R.layout.share_dialog, null);
        ll_wx_friend = (LinearLayout) view.findViewById(R.id.ll_wx_friend);
        ll_pyq = (LinearLayout) view.findViewById(R.id.ll_pyq);
        tv_cancel_share = (TextView) view.findViewById(R.id.tv_cancel_share);
        ll_save_img = (LinearLayout) view.findViewById(R.id.ll_save_img);
        ll_wx_friend.setOnClickListener(this);
        ll_pyq.setOnClickListener(this);
        tv_cancel_share.setOnClickListener(this);
        ll_save_img.setOnClickListener(this);
        setContentView(view);
        getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
    }

    /**
     * Must be set before the dialog is shown, because onClick calls the listener without a null
     * check.
     */
    public void setShareListener(IShare iShare) {
        this.iShare = iShare;
    }

    protected ShareDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * The mode numbers do not follow layout order: cancel sends 4 while save image sends 3.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_wx_friend:
                iShare.getShareMode(1);
                break;
            case R.id.ll_pyq:
                iShare.getShareMode(2);
                break;
            case R.id.tv_cancel_share:
                iShare.getShareMode(4);
                break;
            case R.id.ll_save_img:
                iShare.getShareMode(3);
                break;
        }
    }

    public interface IShare {
        void getShareMode(int share_mode);
    }
}
