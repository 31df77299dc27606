/*
 * Keeps the trust list message as received, in a public field, without converting its entries into
 * other objects.
 */
package com.caltavik.SpeedyRouter.network.net.data.protocal.body;

import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.UcMRubNet;

/** 0909: the trust list (white list). */
public class Protocal0909Parser extends BaseProtoBufParser {
    public UcMRubNet.rub_net_list list;

    public Protocal0909Parser(UcMRubNet.rub_net_list list) {
        this.list = list;
    }
}
