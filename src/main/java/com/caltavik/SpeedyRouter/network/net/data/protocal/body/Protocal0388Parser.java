package com.caltavik.SpeedyRouter.network.net.data.protocal.body;

import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.UcMOlUpgrade;

import java.util.List;

/** 0388: the newest firmware of each mesh node that can be upgraded. */
public class Protocal0388Parser extends BaseProtoBufParser {
    private final List<UcMOlUpgrade.version_info_t> versionInfos;

    public Protocal0388Parser(UcMOlUpgrade.version_info_list list) {
        versionInfos = list.getInfoList();
    }

    public List<UcMOlUpgrade.version_info_t> getVersionInfos() {
        return versionInfos;
    }
}
