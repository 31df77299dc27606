package com.facebook.imagepipeline.core;

import android.content.Context;

import com.facebook.imagepipeline.memory.PoolFactory;

/**
 * Stand-in for Fresco's image pipeline configuration: only the builder and the pool factory that
 * the app reads its memory limits from.
 */
public class ImagePipelineConfig {
    private final PoolFactory mPoolFactory = new PoolFactory();

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public PoolFactory getPoolFactory() {
        return mPoolFactory;
    }

    public static class Builder {
        public ImagePipelineConfig build() {
            return new ImagePipelineConfig();
        }
    }
}
