package com.caltavik.SpeedyRouter.network.net.data;

/** Gson bean of the plugin server's list of all plugins. */
public class PluginAllUnitGson {
}
