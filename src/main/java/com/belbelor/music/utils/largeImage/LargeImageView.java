package com.belbelor.music.utils.largeImage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;

/**
 * Shows an image that may be much larger than the screen, whole and centred, scaled to fit the
 * view. An image given as a decoder factory is decoded only once the view has its size, sampled
 * down to about that size, so a large picture never has to be loaded at full resolution.
 */
public class LargeImageView extends View {
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect src = new Rect();
    private final RectF dst = new RectF();
    private BitmapRegionDecoder decoder;
    private Bitmap bitmap;

    public LargeImageView(Context context) {
        super(context);
    }

    public LargeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LargeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows the image the factory reads; it replaces the image shown before.
     */
    public void setImage(BitmapDecoderFactory factory) throws IOException {
        BitmapRegionDecoder made = factory.made();
        releaseDecoder();
        decoder = made;
        bitmap = null;
        decodeIfReady();
        invalidate();
    }

    /**
     * Shows an image that is already in memory; it replaces the image shown before.
     */
    public void setImage(Bitmap bitmap) {
        releaseDecoder();
        this.bitmap = bitmap;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        decodeIfReady();
    }

    /**
     * Decodes the decoder's whole image with the largest power-of-two sample size that still keeps
     * it at least as large as it is drawn.
     */
    private void decodeIfReady() {
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        if (decoder == null || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        int width = decoder.getWidth();
        int height = decoder.getHeight();
        float scale = Math.min(viewWidth / (float) width, viewHeight / (float) height);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (width / (options.inSampleSize * 2) >= width * scale
                && height / (options.inSampleSize * 2) >= height * scale) {
            options.inSampleSize *= 2;
        }
        bitmap = decoder.decodeRegion(new Rect(0, 0, width, height), options);
        releaseDecoder();
    }

    private void releaseDecoder() {
        if (decoder != null) {
            decoder.recycle();
            decoder = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float scale = Math.min(viewWidth / (float) bitmap.getWidth(), viewHeight / (float) bitmap.getHeight());
        float drawnWidth = bitmap.getWidth() * scale;
        float drawnHeight = bitmap.getHeight() * scale;
        float left = getPaddingLeft() + (viewWidth - drawnWidth) / 2f;
        float top = getPaddingTop() + (viewHeight - drawnHeight) / 2f;
        src.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        dst.set(left, top, left + drawnWidth, top + drawnHeight);
        canvas.drawBitmap(bitmap, src, dst, paint);
    }
}
