package com.caltavik.SpeedyRouter.network.net.data;

/**
 * A listener whose request goes to the cloud assign server (SocketManagerAssignServer); ConnectionService routes by this type.
 */
public interface CloudICompletionListener extends ICompletionListener {
}
