/*
 * Shows the images in a swipeable pager inside a popup. The constructor fills vpBigImage from the
 * layout that onCreatePopupView inflates, and a tap on an image calls dismiss() through the
 * adapter's item listener.
 */
package com.belbelor.music.view.widget;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;

import androidx.viewpager.widget.ViewPager;

import com.belbelor.music.R;
import com.belbelor.music.adapter.base.NineGridViewVpAdapter;

import java.util.ArrayList;

import razerdp.basepopup.BasePopupWindow;

/**
 * Full-screen viewer of images by URL, one page each (NineGridViewVpAdapter), opened at
 * startPosition. A tap on the image or around it closes the viewer.
 */
public class BigImagePopup extends BasePopupWindow {
    private ViewPager vpBigImage;

    public BigImagePopup(Activity context, int startPosition, ArrayList<String> urls) {
        super(context);
        vpBigImage = (ViewPager) findViewById(R.id.vpBigImage);
        vpBigImage.setAdapter(new NineGridViewVpAdapter(context, urls, new NineGridViewVpAdapter.NineGridViewItemCLickListener() {
            @Override
            public void ItemClick() {
                dismiss();
            }

            @Override
            public void ItemLongClick(String imgLongPath) {
            }
        }));
        // Set after the adapter so the pager has pages to move to; ViewPager keeps the index
        // within 0 to the last page.
        vpBigImage.setCurrentItem(startPosition);
    }

    @Override
    protected Animation initShowAnimation() {
        return getDefaultAlphaAnimation();
    }

    @Override
    public View getClickToDismissView() {
        // Taps anywhere on the popup's own view close it.
        return getPopupWindowView();
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.pop_big_image);
    }

    /**
     * The fade from initShowAnimation is applied to rlBigImage.
     */
    @Override
    public View initAnimaView() {
        return findViewById(R.id.rlBigImage);
    }
}
