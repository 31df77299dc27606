// Stand-in for Fresco's ImagePipelineFactory: the two disk caches (main and small images).
package com.facebook.imagepipeline.core;

import android.content.Context;

import com.facebook.cache.disk.FileCache;

import java.io.File;

public class ImagePipelineFactory {
    private final FileCache mainFileCache;
    private final FileCache smallImageFileCache;

    public ImagePipelineFactory(Context context) {
        // Both folders are fixed here, unlike Fresco, which builds its main and small-image disk
        // caches from the pipeline configuration.
        mainFileCache = new FileCache(new File(context.getCacheDir(), "image_cache"));
        smallImageFileCache = new FileCache(new File(context.getCacheDir(), "image_small_cache"));
    }

    public FileCache getMainFileCache() {
        return mainFileCache;
    }

    public FileCache getSmallImageFileCache() {
        return smallImageFileCache;
    }
}
