package com.facebook.drawee.backends.pipeline;

import android.content.Context;

import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImagePipelineFactory;

/**
 * Stand-in for Fresco's entry point (the real 1.13.0 loads native libraries through SoLoader,
 * which can't start under Robolectric). Holds the pipeline configuration that the app starts it with;
 * the app itself draws no image through Fresco.
 */
public class Fresco {
    private static ImagePipelineConfig sConfig;
    private static ImagePipelineFactory sFactory;

    public static void initialize(Context context, ImagePipelineConfig config) {
        sConfig = config;
        sFactory = new ImagePipelineFactory(context.getApplicationContext());
    }

    public static ImagePipelineFactory getImagePipelineFactory() {
        return sFactory;
    }

    public static ImagePipeline getImagePipeline() {
        return new ImagePipeline(sFactory);
    }

    public static boolean hasBeenInitialized() {
        return sConfig != null;
    }
}
