// Stand-in for Fresco's ImagePipeline: clears its caches (the app keeps no decoded image in memory here).
package com.facebook.imagepipeline.core;

public class ImagePipeline {
    private final ImagePipelineFactory factory;

    public ImagePipeline(ImagePipelineFactory factory) {
        this.factory = factory;
    }

    public void clearMemoryCaches() {
    }

    public void clearDiskCaches() {
        factory.getMainFileCache().clearAll();
        factory.getSmallImageFileCache().clearAll();
    }

    public void clearCaches() {
        clearMemoryCaches();
        clearDiskCaches();
    }
}
