/*
 * Result holding the newest version string and an array of UpdateLog entries, each a version with
 * its description. The int constructor only allocates that many empty slots and leaves newest_ver
 * null; the caller fills both. For example, new CmdAppNewVerAResult(3) gives three null entries.
 */
package com.caltavik.SpeedyRouter.network.net.cloud;

import com.caltavik.SpeedyRouter.network.net.data.protocal.BaseResult;

public class CmdAppNewVerAResult extends BaseResult {
    public CmdAppNewVerAResult(int num) {
        this.update_logs = new UpdateLog[num];
    }

    public CmdAppNewVerAResult(String newest_ver, UpdateLog[] update_logs) {
        this.newest_ver = newest_ver;
        this.update_logs = update_logs;
    }

    public String newest_ver;
    public UpdateLog[] update_logs;

    public static class UpdateLog {
        public String version;
        public String description;

        public UpdateLog(String version, String description) {
            this.version = version;
            this.description = description;
        }
    }
}
