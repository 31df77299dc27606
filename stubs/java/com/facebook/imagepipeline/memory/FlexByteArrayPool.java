package com.facebook.imagepipeline.memory;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Fresco's flexible byte-array pool. Its hard cap is sized from the heap:
 * a quarter of the VM's maximum memory, at most 16 MiB, at least 4 MiB.
 */
public class FlexByteArrayPool {
    private static final int MIB = 1024 * 1024;

    public Map<String, Integer> getStats() {
        int quarter = (int) Math.min(Runtime.getRuntime().maxMemory() / 4, Integer.MAX_VALUE);
        Map<String, Integer> stats = new HashMap<>();
        stats.put("hard_cap", Math.max(4 * MIB, Math.min(16 * MIB, quarter)));
        return stats;
    }
}
