package com.caltavik.SpeedyRouter.network.net.data;

/**
 * A listener whose request goes to a router through the cloud devices server (SocketManagerDevicesServer); ConnectionService routes by this type.
 */
public interface DevicesICompletionListener extends ICompletionListener {
}
