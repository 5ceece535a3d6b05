package com.belbelor.music.utils.largeImage;

import android.graphics.BitmapRegionDecoder;

import java.io.IOException;

/**
 * Source of an image for {@link LargeImageView}: makes the region decoder that reads it.
 */
public interface BitmapDecoderFactory {

    BitmapRegionDecoder made() throws IOException;
}
