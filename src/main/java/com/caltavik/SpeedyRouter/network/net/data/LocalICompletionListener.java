package com.caltavik.SpeedyRouter.network.net.data;

/**
 * A listener whose request goes to the router on the local link (always sent by SocketManagerLocal); ConnectionService routes by this type.
 */
public interface LocalICompletionListener extends ICompletionListener {
}
