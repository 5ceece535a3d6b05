/*
 * Shows one image per page from a list of paths or URLs. Each page inflates a layout that holds a
 * LargeImageView and a loading overlay, loads the image as a bitmap with Glide, and rotates it a
 * quarter turn before showing it. Taps and long presses go to the listener. instantiateItem adds
 * pages to the container and destroyItem removes them, and the inflated view itself serves as the
 * page key.
 */
package com.belbelor.music.adapter.base;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.belbelor.music.R;
import com.belbelor.music.utils.largeImage.LargeImageView;

import java.util.List;

/**
 * 功能：九宫格查看大图的vp的适配器
 */
public class NineGridViewVpAdapter extends PagerAdapter {
    private Activity mContext;
    private List<String> mData;
    private NineGridViewItemCLickListener nineGridViewItemCLickListener;
    private boolean imgBigPicLocal;
    private boolean imgBigPicLocalCapacity;


    public NineGridViewVpAdapter(Activity mContext, List<String> mData, NineGridViewItemCLickListener nineGridViewItemCLickListener) {
        this.mContext = mContext;
        this.mData = mData;
        this.nineGridViewItemCLickListener = nineGridViewItemCLickListener;
    }

    public NineGridViewVpAdapter(Activity mContext, List<String> mData, NineGridViewItemCLickListener nineGridViewItemCLickListener, boolean imgBigPicLocal, boolean imgBigPicLocalCapacity) {
        this.mContext = mContext;
        this.mData = mData;
        this.nineGridViewItemCLickListener = nineGridViewItemCLickListener;
        this.imgBigPicLocal = imgBigPicLocal;
        this.imgBigPicLocalCapacity = imgBigPicLocalCapacity;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // instantiateItem returns the inflated view as the page key, so identity comparison is
        // enough.
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        // Inflated without a parent and attached by hand at the end of instantiateItem.
        View inflate = View.inflate(mContext, R.layout.neighbour_big_pic_vp_item, null);
        final LargeImageView largeImageView = inflate.findViewById(R.id.liv_big_pic_vp_item);
        final RelativeLayout rlDialog = inflate.findViewById(R.id.rl_dialog);


        // Glide.with(Activity) ties the request to that Activity's lifecycle. The overlay is
        // hidden only in onResourceReady, that is, after a successful load.
        Glide.with(mContext)
                .asBitmap()
                .load(mData.get(position))
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        //当图片加载成功，隐藏loading弹窗
                        rlDialog.setVisibility(View.GONE);
                        try {
                            // If rotating or setImage throws, the exception is printed and the
                            // view is not made visible here.
                            largeImageView.setImage(bitmapRotation(resource, 90));
                            largeImageView.setVisibility(View.VISIBLE);

                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }

                    }
                });

        //点击监听
        largeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Called without a null check, so the adapter needs a non-null listener.
                nineGridViewItemCLickListener.ItemClick();
            }
        });

        largeImageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Passes the path of this page. Returning false reports the long press as not
                // consumed.
                nineGridViewItemCLickListener.ItemLongClick(mData.get(position));
                return false;
            }
        });
        container.addView(inflate);
        return inflate;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    /**
     * 功能：bitmap旋转指定角度
     */
    public Bitmap bitmapRotation(Bitmap mBitmap, int degree) {
        Matrix mMatrix = new Matrix();
        // The pivot only shapes the rotation part. The postTranslate below cancels the matrix's
        // existing translation, so the final offset is exactly translateX and translateY.
        mMatrix.setRotate(degree, mBitmap.getWidth() / 3f, mBitmap.getHeight() / 3f);

        float translateX = 0;
        float translateY = 0;
        // For 90 degrees a point (x, y) maps to (-y, x), so x falls in [-height, 0]; shifting by
        // height moves it into [0, height]. Example: a 400x300 source becomes a 300x400 result.
        if (degree == 90) {
            translateX = mBitmap.getHeight();
            translateY = 0;
        } else if (degree == 270) {
            translateX = 0;
            translateY = mBitmap.getWidth();
        } else {
            translateX = mBitmap.getHeight();
            translateY = mBitmap.getWidth();
        }
        float[] mValues = new float[9];
        mMatrix.getValues(mValues);
        // The shift subtracts the current translation entries (indices 2 and 5), so the resulting
        // translation is exactly translateX and translateY.
        mMatrix.postTranslate(translateX - mValues[2], translateY - mValues[5]);

        // The destination swaps width and height, which sizes it for a quarter turn.
        Bitmap mDestBitmap = Bitmap.createBitmap(mBitmap.getHeight(), mBitmap.getWidth(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mDestBitmap);
        Paint paint = new Paint();
        canvas.drawBitmap(mBitmap, mMatrix, paint);
        return mDestBitmap;
    }


    //九宫格内容点击接口
    public interface NineGridViewItemCLickListener{
        void ItemClick();

        void ItemLongClick(String imgLongPath);
    }


}
