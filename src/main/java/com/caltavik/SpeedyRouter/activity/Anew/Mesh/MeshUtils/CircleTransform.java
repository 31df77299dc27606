/*
 * Picasso transformation that crops the source to its centred square. It then paints that square
 * through a clamped bitmap shader into a circle whose diameter equals the square's side. The
 * result is an ARGB_8888 bitmap whose corners stay transparent.
 */
package com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshUtils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that crops an image to the largest centred circle (used for the account
 * picture).
 */
public class CircleTransform implements Transformation {
    @Override
    public Bitmap transform(Bitmap source) {
        // For a 300×200 source, size is 200 and the crop starts at x = 50, y = 0.
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap squared = Bitmap.createBitmap(source, (source.getWidth() - size) / 2, (source.getHeight() - size) / 2, size, size);
        // For a square source, createBitmap can return the source itself. It is recycled only when
        // a new bitmap was made, since Picasso expects the input recycled when a different bitmap
        // is returned.
        if (squared != source) {
            source.recycle();
        }
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        float r = size / 2f;
        new Canvas(result).drawCircle(r, r, r, paint);
        // The circle's pixels are now in result, so the squared copy is no longer needed.
        squared.recycle();
        return result;
    }

    @Override
    public String key() {
        // Picasso adds this fixed key to its cache key, so all images with this transformation
        // share the "circle" suffix.
        return "circle";
    }
}
