/*
 * Decodes an image in two passes. The first pass, with inJustDecodeBounds, reads only its
 * dimensions; sampleSize turns them and the options' limits into a power-of-two inSampleSize; the
 * second pass decodes the scaled bitmap. compressFromUrl reads a file path, and compressFromUri
 * opens the content Uri twice because the first stream is used up.
 */
package com.caltavik.SpeedyRouter.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.InputStream;

/**
 * Loads a picture scaled down to fit maxWidth x maxHeight. Returns null when it can't be read.
 */
public class ImageCompress {

    public static class CompressOptions {
        public int maxWidth;
        public int maxHeight;
        public String url;
        public Uri uri;
    }

    public Bitmap compressFromUrl(Context context, CompressOptions options) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(options.url, o);
        o.inSampleSize = sampleSize(o, options);
        o.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(options.url, o);
    }

    public Bitmap compressFromUri(Context context, CompressOptions options) {
        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            try (InputStream in = context.getContentResolver().openInputStream(options.uri)) {
                BitmapFactory.decodeStream(in, null, o);
            }
            o.inSampleSize = sampleSize(o, options);
            o.inJustDecodeBounds = false;
            try (InputStream in = context.getContentResolver().openInputStream(options.uri)) {
                return BitmapFactory.decodeStream(in, null, o);
            }
        } catch (Exception e) {
            LogUtil.e("ImageCompress", e.toString());
            return null;
        }
    }

    private static int sampleSize(BitmapFactory.Options o, CompressOptions options) {
        int size = 1;
        // A zero or negative limit turns scaling off.
        if (options.maxWidth <= 0 || options.maxHeight <= 0) return size;
        // Doubles while one more halving still leaves the width or the height at or above its
        // limit. Example: 4000x3000 with limits 1000x1000 gives 2, then 4 (4000/4 = 1000), then
        // stops at 8 (500 and 375), decoding about 1000x750.
        while (o.outWidth / (size * 2) >= options.maxWidth || o.outHeight / (size * 2) >= options.maxHeight) {
            size *= 2;
        }
        return size;
    }
}
