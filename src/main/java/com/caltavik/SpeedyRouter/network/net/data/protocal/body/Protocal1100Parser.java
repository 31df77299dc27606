/*
 * Keeps the speed limit list message in a public field. Without a message the field starts as the
 * default instance rather than null.
 */
package com.caltavik.SpeedyRouter.network.net.data.protocal.body;

import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.UcMHandQos;

/** 1100: the speed limit rules. */
public class Protocal1100Parser extends BaseProtoBufParser {
    public UcMHandQos.hand_qos_list list = UcMHandQos.hand_qos_list.getDefaultInstance();

    public Protocal1100Parser() {
    }

    public Protocal1100Parser(UcMHandQos.hand_qos_list list) {
        this.list = list;
    }
}
