// Stand-in for the Facebook SDK's LoginManager (Facebook login is a sign-in service and is not
// rebuilt). logInWithReadPermissions starts the sign-in screen (action ACTION_LOGIN) for a result.
// Whatever answers it returns RESULT_OK with the extras "token", "id" and "name" when the user
// signed in; RESULT_CANCELED is a cancel, and anything else (no token) is an error.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
    public static final String ACTION_LOGIN = "com.facebook.login.STAND_IN_LOGIN";
    private static final int REQUEST_CODE = 4242;
    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManager.Impl) callbackManager).registerCallback(REQUEST_CODE, (resultCode, data) -> {
            if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
            } else if (resultCode == Activity.RESULT_OK && data != null && data.getStringExtra("token") != null) {
                callback.onSuccess(new LoginResult(new AccessToken(data.getStringExtra("token"),
                        data.getStringExtra("id"), data.getStringExtra("name"))));
            } else {
                callback.onError(new FacebookException("login failed"));
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(loginIntent(permissions), REQUEST_CODE);
    }

    public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) {
        fragment.startActivityForResult(loginIntent(permissions), REQUEST_CODE);
    }

    private static Intent loginIntent(Collection<String> permissions) {
        return new Intent(ACTION_LOGIN).putStringArrayListExtra("permissions", new ArrayList<>(permissions));
    }
}
