// Stand-in for Google sign-in's GoogleSignInAccount: the account the sign-in screen returned.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

import java.util.Collections;
import java.util.Set;

public class GoogleSignInAccount {
    private final String id;
    private final String displayName;
    private final Uri photoUrl;

    GoogleSignInAccount(String id, String displayName, Uri photoUrl) {
        this.id = id;
        this.displayName = displayName;
        this.photoUrl = photoUrl;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }

    public Set<String> getGrantedScopes() {
        return Collections.emptySet();
    }

    /** Logged by the app only; gives the account id. */
    public String zac() {
        return id;
    }
}
