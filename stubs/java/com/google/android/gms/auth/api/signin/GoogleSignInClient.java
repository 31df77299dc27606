// Stand-in for Google sign-in's GoogleSignInClient. The sign-in intent opens the sign-in screen
// (action ACTION_SIGN_IN); GoogleSignIn reads the account from what that screen returns.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.STAND_IN_SIGN_IN";
    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN).putExtra("serverClientId", options.serverClientId)
                .putExtra("profile", options.profile);
    }

    public Task<Void> signOut() {
        return new Task<>(null, null);
    }
}
