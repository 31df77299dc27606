/*
 * Holds one router the app knows, with its address, serial, mesh and Wi-Fi names, binding time and
 * flags. The flags are online, shared, selected, local and local-is-cloud-bound. Every setter
 * returns this, so a record can be built in one chained expression. compareTo gives the sort order
 * for lists of routers: online routers first, then by bind time, newest first.
 */
package com.caltavik.SpeedyRouter.network.net.data;

import com.caltavik.SpeedyRouter.network.net.cloud.CmdWhereRouteAResult;

import java.io.Serializable;

/**
 * A router the app knows, found on the local network or in the cloud account's list.
 */
public class RouterData implements Serializable, Comparable<RouterData> {
    private CmdWhereRouteAResult addr;
    private String sn;
    private String mesh;
    private String ssid;
    private String firm;
    private String mark;
    private String routerSoftVersion;
    /**
     * Sort key after online: a larger value sorts earlier, and an unset value of 0 sorts last
     * among routers in the same online state.
     */
    private long bindtime;
    /**
     * Primary sort key: every online router comes before every offline one, whatever their bind
     * times.
     */
    private boolean online;
    /**
     * Public, unlike most fields, and written by setShared, so it can be read without a getter.
     */
    public boolean isShared;
    private boolean selected;
    private boolean local;
    private boolean localIsCloudBind;
    public int guide_done;

    public CmdWhereRouteAResult getAddr() {
        return addr;
    }

    /**
     * Returns this so calls chain, for example new
     * RouterData().setSn(sn).setOnline(true).setLocal(true).
     */
    public RouterData setAddr(CmdWhereRouteAResult addr) {
        this.addr = addr;
        return this;
    }

    public String getSn() {
        return sn;
    }

    public RouterData setSn(String sn) {
        this.sn = sn;
        return this;
    }

    public String getMesh() {
        return mesh;
    }

    public RouterData setMesh(String mesh) {
        this.mesh = mesh;
        return this;
    }

    public String getSsid() {
        return ssid;
    }

    public RouterData setSsid(String ssid) {
        this.ssid = ssid;
        return this;
    }

    public String getFirm() {
        return firm;
    }

    public RouterData setFirm(String firm) {
        this.firm = firm;
        return this;
    }

    public String getMark() {
        return mark;
    }

    public RouterData setMark(String mark) {
        this.mark = mark;
        return this;
    }

    public RouterData setRouterSoftVersion(String routerSoftVersion) {
        this.routerSoftVersion = routerSoftVersion;
        return this;
    }

    public RouterData setBindtime(long bindtime) {
        this.bindtime = bindtime;
        return this;
    }

    public boolean isOnline() {
        return online;
    }

    public RouterData setOnline(boolean online) {
        this.online = online;
        return this;
    }

    public RouterData setShared(boolean shared) {
        this.isShared = shared;
        return this;
    }

    public RouterData setSelected(boolean selected) {
        this.selected = selected;
        return this;
    }

    public boolean isLocal() {
        return local;
    }

    public RouterData setLocal(boolean local) {
        this.local = local;
        return this;
    }

    public RouterData setLocalIsCloudBind(boolean localIsCloudBind) {
        this.localIsCloudBind = localIsCloudBind;
        return this;
    }

    /** Online routers first, then the most recently bound. */
    @Override
    public int compareTo(RouterData o) {
        // Example: a online, b offline gives a.compareTo(b) = -1, so a comes first; with both
        // online the bind times decide.
        if (online != o.online) {
            return online ? -1 : 1;
        }
        // The arguments are reversed to sort newest first: a.bindtime 200, b.bindtime 100 gives
        // Long.compare(100, 200) = -1, so a sorts first. Long.compare also avoids the overflow
        // that subtracting two longs could give.
        return Long.compare(o.bindtime, bindtime);
    }
}
