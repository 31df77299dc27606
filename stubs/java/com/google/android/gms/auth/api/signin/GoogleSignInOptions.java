// Stand-in for Google sign-in's GoogleSignInOptions: what the app asks the sign-in screen for.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    /**
     * Unlike the library's DEFAULT_SIGN_IN, which already requests the basic profile, this stub's
     * default has profile false until requestProfile is called.
     */
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(null, false);

    final String serverClientId;
    final boolean profile;

    private GoogleSignInOptions(String serverClientId, boolean profile) {
        this.serverClientId = serverClientId;
        this.profile = profile;
    }

    public static class Builder {
        private String serverClientId;
        private boolean profile;

        public Builder(GoogleSignInOptions options) {
            serverClientId = options.serverClientId;
            profile = options.profile;
        }

        public Builder requestIdToken(String serverClientId) {
            this.serverClientId = serverClientId;
            return this;
        }

        public Builder requestProfile() {
            profile = true;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(serverClientId, profile);
        }
    }
}
