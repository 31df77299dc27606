// Stand-in for the Facebook SDK's CallbackManager: hands the sign-in screen's result to the
// callback that LoginManager registered for it.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new Impl();
        }
    }

    class Impl implements CallbackManager {
        public interface Callback {
            void onActivityResult(int resultCode, Intent data);
        }

        private final java.util.Map<Integer, Callback> callbacks = new java.util.HashMap<>();

        public void registerCallback(int requestCode, Callback callback) {
            callbacks.put(requestCode, callback);
        }

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            Callback callback = callbacks.get(requestCode);
            if (callback == null) {
                return false;
            }
            // A registered callback always makes this return true, where the SDK returns the
            // callback's own boolean answer.
            callback.onActivityResult(resultCode, data);
            return true;
        }
    }
}
