package com.facebook.imagepipeline.memory;

/** Stand-in for Fresco's pool factory: the one byte-array pool whose size the app reads. */
public class PoolFactory {
    private final FlexByteArrayPool mFlexByteArrayPool = new FlexByteArrayPool();

    public FlexByteArrayPool getFlexByteArrayPool() {
        return mFlexByteArrayPool;
    }
}
