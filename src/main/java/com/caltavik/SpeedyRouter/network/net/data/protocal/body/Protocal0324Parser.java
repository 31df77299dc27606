/*
 * Copies the upgrade-info message into plain fields: the new firmware version, the description
 * lines as an array, and the download progress.
 */
package com.caltavik.SpeedyRouter.network.net.data.protocal.body;

import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.UcMSys;

/** 0324: the router's firmware upgrade: newest version, its description, download progress. */
public class Protocal0324Parser extends BaseProtoBufParser {
    public String new_fw_ver;
    public String[] description;
    public int down_progress;

    public Protocal0324Parser(UcMSys.proto_upgrade_info info) {
        new_fw_ver = info.getNewFwVer();
        // Passing a zero-length array lets toArray allocate a result of the list's size.
        description = info.getDescriptionList().toArray(new String[0]);
        down_progress = info.getDownProgress();
    }
}
