// Stand-in for the NoHttp library (com.yanzhenjie.nohttp, not served): only the members the app calls,
// doing real HTTP through okhttp3 (OkHttpNetworkExecutor).
package com.yanzhenjie.nohttp;

import android.content.Context;

import com.yanzhenjie.nohttp.cache.DBCacheStore;
import com.yanzhenjie.nohttp.cookie.DBCookieStore;
import com.yanzhenjie.nohttp.download.DownloadQueue;
import com.yanzhenjie.nohttp.download.DownloadRequest;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Entry point: creates requests and hands out the shared request and download queues.
 */
public class NoHttp {

    private static Context sContext;
    private static Config sConfig = new Config();
    private static RequestQueue sRequestQueue;
    private static DownloadQueue sDownloadQueue;

    public static void initialize(Context context, Config config) {
        sContext = context.getApplicationContext();
        sConfig = config;
    }

    public static Context getContext() {
        return sContext;
    }

    public static OkHttpNetworkExecutor getNetworkExecutor() {
        if (sConfig.networkExecutor == null) {
            sConfig.networkExecutor = new OkHttpNetworkExecutor();
        }
        return sConfig.networkExecutor;
    }

    public static Request<String> createStringRequest(String url, RequestMethod method) {
        return new Request<String>(url, method) {
            @Override
            protected String parse(byte[] body) {
                // Always decodes as UTF-8; the library's string request takes the charset from the
                // response's Content-Type header.
                return new String(body, StandardCharsets.UTF_8);
            }
        };
    }

    public static Request<JSONObject> createJsonObjectRequest(String url, RequestMethod method) {
        return new Request<JSONObject>(url, method) {
            @Override
            protected JSONObject parse(byte[] body) throws Exception {
                return new JSONObject(new String(body, StandardCharsets.UTF_8));
            }
        };
    }

    public static DownloadRequest createDownloadRequest(String url, RequestMethod method, String fileFolder,
                                                        String fileName, boolean isRange, boolean isDeleteOld) {
        return new DownloadRequest(url, method, fileFolder, fileName, isRange, isDeleteOld);
    }

    public static synchronized RequestQueue getRequestQueueInstance() {
        if (sRequestQueue == null) {
            sRequestQueue = new RequestQueue();
        }
        return sRequestQueue;
    }

    public static synchronized DownloadQueue getDownloadQueueInstance() {
        if (sDownloadQueue == null) {
            sDownloadQueue = new DownloadQueue();
        }
        return sDownloadQueue;
    }

    /**
     * Settings given to initialize.
     */
    public static class Config {
        /**
         * Nothing in this stub reads the cookie or cache store, so no cookies or cache are ever
         * applied; the library uses them for its connections.
         */
        DBCookieStore cookieStore;
        DBCacheStore cacheStore;
        OkHttpNetworkExecutor networkExecutor;

        public Config setCookieStore(DBCookieStore cookieStore) {
            this.cookieStore = cookieStore;
            return this;
        }

        public Config setCacheStore(DBCacheStore cacheStore) {
            this.cacheStore = cacheStore;
            return this;
        }

        public Config setNetworkExecutor(OkHttpNetworkExecutor networkExecutor) {
            this.networkExecutor = networkExecutor;
            return this;
        }
    }
}
