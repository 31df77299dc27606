// Stand-in for NoHttp's DBCacheStore (com.yanzhenjie.nohttp, not served). The app turns it off, and
// this replacement keeps no cache.
package com.yanzhenjie.nohttp.cache;

import android.content.Context;

public class DBCacheStore {

    public DBCacheStore(Context context) {
    }

    public DBCacheStore setEnable(boolean enable) {
        return this;
    }
}
