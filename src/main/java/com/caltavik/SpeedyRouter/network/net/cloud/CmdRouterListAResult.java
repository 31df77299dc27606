/*
 * Collects router entries as DevInfo objects for a device list. Both addDev overloads put an
 * online device at the front and an offline one at the end, so online entries stay ahead of
 * offline ones. Among online entries, the most recently added comes first. DevInfo.compareTo gives
 * a fuller order for callers that sort: online first, then later bindtime first. An address is
 * kept only when an IP is given and the port is not INVALID_PORT.
 */
package com.caltavik.SpeedyRouter.network.net.cloud;

import com.caltavik.SpeedyRouter.network.net.data.protocal.BaseResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CmdRouterListAResult extends BaseResult {
    public void addDev(String sn, String
            product,
                       DevInfo.OnlineState state, int type, HashMap<String, Object> features, String ipAddr, int port) {
        // Switching on a null state throws NullPointerException.
        switch (state) {
            case ONLINE:
                // Example: adding online A, then online B, then offline C gives [B, A, C].
                devs.add(0, new DevInfo(sn, product, state, type, features, ipAddr, port));
                break;
            case OFFLINE:
                devs.add(devs.size(), new DevInfo(sn, product, state, type, features, ipAddr, port));
                break;
        }
    }

    public void addDev(String sn, String product,
                       DevInfo.OnlineState state, int type, HashMap<String, Object> features,
                       String ipAddr, int port , String netName, long bindtime ,boolean isShared, String mark) {

        switch (state) {
            case ONLINE:
                devs.add(0, new DevInfo(sn, product, state, type, features, ipAddr, port, netName, bindtime ,isShared, mark));
                break;
            case OFFLINE:
                devs.add(devs.size(), new DevInfo(sn, product, state, type, features, ipAddr, port , netName, bindtime, isShared, mark));
                break;
        }
    }

    /**
     * addDev does not update this count, so it and devs.size() are kept separately.
     */
    public int sn_count;
    public List<DevInfo> devs = new ArrayList<DevInfo>();

    public static class DevInfo implements Comparable<DevInfo>{
        public String sn;
        public String product;
        public OnlineState state;
        public int type;
        public HashMap<String, Object> features;
        /**
         * Stays null when no IP or only INVALID_PORT was supplied.
         */
        public CmdWhereRouteAResult addr;
        public static final int INVALID_PORT = -1;
        public String mesh;
        public long bindtime;
        public boolean isShared = false;
        public String mark;

        // Online devices sort first; within the same state, later bind times come first.
        @Override
        public int compareTo(DevInfo devinfo) {
            if (this.state == devinfo.state) {
                // The arguments are reversed for descending order. With this.bindtime 200 against
                // 100, compare(100, 200) returns -1, so 200 sorts first.
                return Long.compare(devinfo.bindtime, this.bindtime);
            } else if (this.state == CmdRouterListAResult.DevInfo.OnlineState.ONLINE) {
                return -1;
            } else {
                return 1;
            }
        }

        public enum OnlineState {
            OFFLINE,
            ONLINE;
        }

        public DevInfo(String sn, String product, DevInfo.OnlineState state, int type, HashMap<String,
                Object> features, String ipAddr, int port) {
            this.sn = sn;
            this.product = product;
            this.state = state;
            this.type = type;
            this.features = features;
            if (ipAddr != null && INVALID_PORT != port) {
                this.addr = new CmdWhereRouteAResult(ipAddr, port);
            }
        }

        public DevInfo(String sn, String product, DevInfo.OnlineState state, int type, HashMap<String,
                Object> features, String ipAddr, int port, String netName, long bindtime ,boolean isShared, String mark) {
            this.sn = sn;
            this.product = product;
            this.state = state;
            this.type = type;
            this.features = features;
            // This constructor also fills mesh, bindtime, isShared and mark, which the shorter one
            // leaves at their defaults.
            this.mesh = netName;
            this.bindtime = bindtime;
            this.isShared = isShared;
            this.mark = mark;
            if (ipAddr != null && INVALID_PORT != port) {
                this.addr = new CmdWhereRouteAResult(ipAddr, port);
            }
        }

    }
}
