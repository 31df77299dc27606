// Stand-in for Google sign-in's GoogleSignIn (a sign-in service, not rebuilt). The sign-in screen
// answers with the extras "id", "displayName" and "photoUrl"; an answer without an id is a failed
// sign-in (ApiException, status 1).
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {
    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || data.getStringExtra("id") == null) {
            return new Task<>(null, new ApiException(1));
        }
        String photo = data.getStringExtra("photoUrl");
        return new Task<>(new GoogleSignInAccount(data.getStringExtra("id"), data.getStringExtra("displayName"),
                photo == null ? null : Uri.parse(photo)), null);
    }
}
