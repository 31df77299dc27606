package com.caltavik.SpeedyRouter.network.net.socket;

import com.caltavik.SpeedyRouter.Host;
import com.caltavik.SpeedyRouter.network.net.AuthAssignServerManager;
import com.caltavik.SpeedyRouter.network.net.NetWorkUtils;
import com.caltavik.SpeedyRouter.network.net.data.CloudICompletionListener;
import com.caltavik.SpeedyRouter.network.net.data.DevicesICompletionListener;
import com.caltavik.SpeedyRouter.network.net.data.ICompletionListener;
import com.caltavik.SpeedyRouter.network.net.data.LocalICompletionListener;
import com.caltavik.SpeedyRouter.network.net.data.protocal.BaseResult;

import java.util.function.Consumer;

/**
 * Runs one request through the app's IRequestService with a listener of the kind the app uses
 * (its type picks the socket) and waits for the answer.
 */
final class Calls {
    BaseResult result;
    Integer failure;

    class Any implements ICompletionListener {
        @Override
        public void onSuccess(BaseResult r) {
            result = r;
        }

        @Override
        public void onFailure(int code) {
            failure = code;
        }
    }

    class Local extends Any implements LocalICompletionListener {
    }

    class Cloud extends Any implements CloudICompletionListener {
    }

    class Devices extends Any implements DevicesICompletionListener {
    }

    static IRequestService service() {
        return NetWorkUtils.getInstence().getmRequestManager();
    }

    /** To the router on the local network. */
    static Calls local(Consumer<ICompletionListener> request) {
        Calls c = new Calls();
        request.accept(c.new Local());
        return c.await();
    }

    /** To the cloud assign server. */
    static Calls cloud(Consumer<ICompletionListener> request) {
        Calls c = new Calls();
        request.accept(c.new Cloud());
        return c.await();
    }

    /** To the cloud devices server. */
    static Calls devices(Consumer<ICompletionListener> request) {
        Calls c = new Calls();
        request.accept(c.new Devices());
        return c.await();
    }

    /** To the router by the current link type. */
    static Calls any(Consumer<ICompletionListener> request) {
        Calls c = new Calls();
        request.accept(c.new Any());
        return c.await();
    }

    /** The outcome of a cloud authentication (failure stays null on success). */
    static Calls auth(AuthAssignServerManager.AuthMode mode) {
        final Calls c = new Calls();
        AuthAssignServerManager.getInstance().doAuth(mode, true, new AuthAssignServerManager.OnAuthSuccessListener() {
            @Override
            public void onAuthSuccess() {
                c.result = new BaseResult();
            }

            @Override
            public void onAuthFailed(int code) {
                c.failure = code;
            }
        });
        return c.await();
    }

    private Calls await() {
        if (!Host.await(() -> result != null || failure != null)) {
            throw new AssertionError("no answer");
        }
        return this;
    }
}
