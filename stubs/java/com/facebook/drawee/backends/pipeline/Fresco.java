package com.facebook.drawee.backends.pipeline;

import android.content.Context;

import com.facebook.imagepipeline.core.ImagePipelineConfig;

/**
 * Stand-in for Fresco's entry point (the real 1.13.0 loads native libraries through SoLoader,
 * which can't start under Robolectric). Holds the pipeline configuration that the app starts it with;
 * the app itself draws no image through Fresco.
 */
public class Fresco {
    private static ImagePipelineConfig sConfig;

    public static void initialize(Context context, ImagePipelineConfig config) {
        sConfig = config;
    }

    public static boolean hasBeenInitialized() {
        return sConfig != null;
    }
}
