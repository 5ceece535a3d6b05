package com.belbelor.music.utils.largeImage;

import android.graphics.BitmapRegionDecoder;

import java.io.IOException;
import java.io.InputStream;

/**
 * Image source read from a stream (e.g. a downloaded file). The stream can be read once, and it
 * is closed once the decoder has been made.
 */
public class InputStreamBitmapDecoderFactory implements BitmapDecoderFactory {
    private final InputStream inputStream;

    public InputStreamBitmapDecoderFactory(InputStream inputStream) {
        this.inputStream = inputStream;
    }

    @Override
    public BitmapRegionDecoder made() throws IOException {
        try {
            return BitmapRegionDecoder.newInstance(inputStream, false);
        } finally {
            inputStream.close();
        }
    }
}
