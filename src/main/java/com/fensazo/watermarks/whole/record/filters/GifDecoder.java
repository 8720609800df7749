package com.fensazo.watermarks.whole.record.filters;

import android.graphics.Bitmap;
import android.util.Log;

import com.bumptech.glide.gifdecoder.StandardGifDecoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Splits an animated GIF into its frames, each a full picture with the earlier frames composed
 * under it. Decoding is done by Glide's GIF decoder.
 */
public class GifDecoder {

    private static final String TAG = "GifDecoder";

    private final List<Bitmap> frames = new ArrayList<>();

    /**
     * Reads the whole GIF from the stream and decodes every frame; the stream is closed. Returns
     * the decoder's status (0 = ok).
     */
    public int read(InputStream in) {
        frames.clear();
        byte[] data;
        try (InputStream input = in) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[16384];
            int n;
            while ((n = input.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
            data = buffer.toByteArray();
        } catch (IOException e) {
            Log.e(TAG, "cannot read gif", e);
            return com.bumptech.glide.gifdecoder.GifDecoder.STATUS_OPEN_ERROR;
        }
        StandardGifDecoder decoder = new StandardGifDecoder(new SimpleBitmapProvider());
        int status = decoder.read(data);
        if (status != com.bumptech.glide.gifdecoder.GifDecoder.STATUS_OK) {
            return status;
        }
        for (int i = 0; i < decoder.getFrameCount(); i++) {
            decoder.advance();
            Bitmap frame = decoder.getNextFrame();
            if (frame != null) {
                // The decoder reuses its bitmap for the next frame, so each frame is copied.
                frames.add(frame.copy(Bitmap.Config.ARGB_8888, false));
            }
        }
        decoder.clear();
        return status;
    }

    public int getFrameCount() {
        return frames.size();
    }

    public Bitmap getFrame(int index) {
        return frames.get(index);
    }

    /**
     * Hands the decoder fresh buffers and bitmaps; nothing is pooled.
     */
    private static class SimpleBitmapProvider implements com.bumptech.glide.gifdecoder.GifDecoder.BitmapProvider {
        @Override
        public Bitmap obtain(int width, int height, Bitmap.Config config) {
            return Bitmap.createBitmap(width, height, config);
        }

        @Override
        public void release(Bitmap bitmap) {
            bitmap.recycle();
        }

        @Override
        public byte[] obtainByteArray(int size) {
            return new byte[size];
        }

        @Override
        public void release(byte[] bytes) {
        }

        @Override
        public int[] obtainIntArray(int size) {
            return new int[size];
        }

        @Override
        public void release(int[] array) {
        }
    }
}
