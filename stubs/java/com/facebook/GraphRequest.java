// Stand-in for the Facebook SDK's GraphRequest. Only the "me" request exists: it answers, on the
// main thread, with the id and name of the user that the access token was issued to.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            JSONObject me = null;
            if (accessToken != null) {
                me = new JSONObject();
                try {
                    me.put("id", accessToken.getUserId());
                    me.put("name", accessToken.getUserName());
                } catch (JSONException e) {
                    me = null;
                }
            }
            callback.onCompleted(me, new GraphResponse(me));
        });
    }
}
