/*
 * Keeps the parental control list message in a public field. The no-argument constructor leaves
 * the default instance there, so readers get an empty list, not null.
 */
package com.caltavik.SpeedyRouter.network.net.data.protocal.body;

import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.UcMParentControl;

/** 1200: the parental control rules. */
public class Protocal1200Parser extends BaseProtoBufParser {
    public UcMParentControl.parent_control_list list = UcMParentControl.parent_control_list.getDefaultInstance();

    public Protocal1200Parser() {
    }

    public Protocal1200Parser(UcMParentControl.parent_control_list list) {
        this.list = list;
    }
}
