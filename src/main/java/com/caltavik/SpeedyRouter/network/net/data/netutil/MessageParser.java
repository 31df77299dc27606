/*
 * Turns the decoded body of one answer into a BaseResult, choosing a decoder by request type.
 * Router types are split into a module byte and a sub-command byte and mapped to a protobuf
 * message and its Protocal parser. Cloud types at 0x2000 and above are read either as TLVs (the
 * authentication and encryption handshakes) or as UTF-8 JSON. parser is the single entry point and
 * turns every decoding failure into null. routerList, string, tlv and flag are helpers of the
 * cloud branch.
 */
package com.caltavik.SpeedyRouter.network.net.data.netutil;

import com.caltavik.SpeedyRouter.network.net.cloud.CmdAppCloudAuthAResult;
import com.caltavik.SpeedyRouter.network.net.cloud.CmdAppCloudAuthLResult;
import com.caltavik.SpeedyRouter.network.net.cloud.CmdAppEncryptAResult;
import com.caltavik.SpeedyRouter.network.net.cloud.CmdAppEncryptLResult;
import com.caltavik.SpeedyRouter.network.net.cloud.CmdAppNewVerAResult;
import com.caltavik.SpeedyRouter.network.net.cloud.CmdAppPartyLoginAuthResult;
import com.caltavik.SpeedyRouter.network.net.cloud.CmdNotificatonResult;
import com.caltavik.SpeedyRouter.network.net.cloud.CmdRouterListAResult;
import com.caltavik.SpeedyRouter.network.net.cloud.CmdVaSmsRespResult;
import com.caltavik.SpeedyRouter.network.net.cloud.Tlv;
import com.caltavik.SpeedyRouter.network.net.data.protocal.BaseResult;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.BaseProtoBufParser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal0100Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal0318Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal0320Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal0324Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal0388Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal0402Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal0501Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal0502Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal0503Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal0505Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal0507Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal0509Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal0510Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal0601Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal0602Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal0806Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal0902Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal0905Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal0907Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal0908Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal0909Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal1000Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal1001Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal1100Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal1101Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal1200Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal1201Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal1300Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal1302Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal1700Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal1705Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal1800Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal1802Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal1804Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal1808Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal1901Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal1Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal2000Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal2002Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal2100Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal2200Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal2202Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal2302Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal2315Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal2321Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal2400Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.Advance;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.Family;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.Macfilter;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.Node;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.Onhosts;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.UcMHandQos;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.UcMOlUpgrade;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.UcMParentControl;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.UcMRubNet;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.UcMSys;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.UcMWifi;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.Wan;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.Wlan;
import com.caltavik.SpeedyRouter.network.net.socket.RequestManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.protobuf.InvalidProtocolBufferException;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/**
 * Turns the body of an answer into its result by request type: router commands (module << 8 |
 * sub) give a Protocal&lt;MMSS&gt;Parser from their protobuf body, cloud commands (0x20xx, 0x21xx)
 * a Cmd*Result from TLVs (authentication) or JSON.
 */
public class MessageParser {
    /**
     * A return of null means the body could not be decoded: a bad protobuf, bad JSON, a JSON value
     * of the wrong kind, or a TLV length running past the end. Callers must check for null before
     * using the result. messageType takes no part in the choice.
     */
    public static BaseResult parser(byte[] body, int requestType, int messageType) {
        try {
            // Router request types must stay below 0x2000, so router modules run from 0 to 31.
            // Anything from 0x2000 up is taken as a cloud command.
            if (requestType >= 0x2000) {
                return cloud(body, requestType);
            }
            // Example: requestType 0x0501 gives module 5 and sub 1, and the key 5 * 100 + 1 = 501
            // selects Protocal0501Parser.
            return router(body, requestType >> 8, requestType & 0xff);
        } catch (InvalidProtocolBufferException | RuntimeException e) {
            return null;
        }
    }

    private static BaseResult router(byte[] b, int module, int sub) throws InvalidProtocolBufferException {
        // The case labels are decimal module and sub numbers, not the hex of requestType. Case
        // 1705 matches module 17 (0x11) and sub 5, that is requestType 0x1105. A key names one
        // command only while the sub-command is below 100.
        switch (module * 100 + sub) {
            case 100:
                return new Protocal0100Parser(UcMSys.proto_sys_basic_info.parseFrom(b));
            case 318:
                // Some parsers get a single field read out of the message instead of the whole
                // message, as here and in cases 402, 505, 507, 806 and 2400.
                return new Protocal0318Parser(UcMSys.proto_account.parseFrom(b).getAccount());
            case 320:
                // The body is not read for this command; the parser is built empty.
                return new Protocal0320Parser();
            case 324:
                return new Protocal0324Parser(UcMSys.proto_upgrade_info.parseFrom(b));
            case 388:
                return new Protocal0388Parser(UcMOlUpgrade.version_info_list.parseFrom(b));
            case 402:
                return new Protocal0402Parser(UcMSys.proto_int_value.parseFrom(b).getValue());
            case 501:
                return new Protocal0501Parser(UcMWifi.proto_wifi_basic.parseFrom(b));
            case 502:
                return new Protocal0502Parser();
            case 503:
                return new Protocal0503Parser(UcMWifi.proto_guest_info.parseFrom(b));
            case 505:
                return new Protocal0505Parser(UcMWifi.proto_wifi_channel.parseFrom(b).getChan2GSta());
            case 507:
                return new Protocal0507Parser(UcMWifi.proto_wifi_power.parseFrom(b).getChan2GPower());
            case 509:
                return new Protocal0509Parser();
            case 510:
                return new Protocal0510Parser(UcMWifi.proto_ssid_hide_info.parseFrom(b));
            case 601:
                return new Protocal0601Parser(UcMSys.proto_wan_states.parseFrom(b));
            case 602:
                // One parse supplies both the up and the down rate.
                UcMSys.proto_wan_rate rate = UcMSys.proto_wan_rate.parseFrom(b);
                return new Protocal0602Parser(rate.getUpRate(), rate.getDownRate());
            case 806:
                return new Protocal0806Parser(UcMSys.proto_int_value.parseFrom(b).getValue());
            case 902:
                return new Protocal0902Parser();
            case 905:
                return new Protocal0905Parser(UcMRubNet.rub_net_list.parseFrom(b));
            case 907:
                return new Protocal0907Parser(UcMRubNet.globel_mac_filter.parseFrom(b));
            case 908:
                return new Protocal0908Parser();
            case 909:
                return new Protocal0909Parser(UcMRubNet.rub_net_list.parseFrom(b));
            case 1000:
                return new Protocal1000Parser(UcMSys.proto_hosts.parseFrom(b));
            case 1001:
                return new Protocal1001Parser(UcMSys.proto_hosts.parseFrom(b));
            case 1100:
                return new Protocal1100Parser(UcMHandQos.hand_qos_list.parseFrom(b));
            case 1101:
                return new Protocal1101Parser();
            case 1200:
                return new Protocal1200Parser(UcMParentControl.parent_control_list.parseFrom(b));
            case 1201:
                return new Protocal1201Parser();
            case 1300:
                return new Protocal1300Parser(UcMSys.proto_safe_check.parseFrom(b));
            case 1302:
                return new Protocal1302Parser(UcMSys.proto_auto_safe.parseFrom(b));
            case 1700:
                return new Protocal1700Parser(Node.MeshNodeList.parseFrom(b));
            case 1705:
                return new Protocal1705Parser();
            case 1800:
                return new Protocal1800Parser(Wan.WanStatus.parseFrom(b));
            case 1802:
                return new Protocal1802Parser(Wan.WanCfg.parseFrom(b));
            case 1804:
                return new Protocal1804Parser(Wan.nWanDiag.parseFrom(b));
            case 1808:
                return new Protocal1808Parser(Wan.WanRate.parseFrom(b));
            case 1901:
                return new Protocal1901Parser(Wlan.WlanCfgAll.parseFrom(b));
            case 2000:
                return new Protocal2000Parser(Onhosts.hostList.parseFrom(b));
            case 2002:
                return new Protocal2002Parser(Onhosts.DeviceMarkList.parseFrom(b));
            case 2100:
                return new Protocal2100Parser(Macfilter.mf_lists.parseFrom(b));
            case 2200:
                return new Protocal2200Parser(Family.familyGroup.parseFrom(b));
            case 2202:
                return new Protocal2202Parser(Family.UserGroup.parseFrom(b));
            case 2302:
                return new Protocal2302Parser(Advance.PortFwdList.parseFrom(b));
            case 2315:
                return new Protocal2315Parser(Advance.HighDeviceConfig.parseFrom(b));
            case 2321:
                return new Protocal2321Parser(Advance.DaylightSaving.parseFrom(b));
            case 2400:
                return new Protocal2400Parser(UcMSys.proto_int_value.parseFrom(b).getValue());
            default:
                // A set command: only the response code of the header counts.
                return new BaseProtoBufParser();
        }
    }

    /**
     * The four handshake types are answered before any JSON parsing is tried, because their bodies
     * are binary TLVs rather than JSON text.
     */
    private static BaseResult cloud(byte[] b, int requestType) {
        switch (requestType) {
            case RequestManager.CMD_APP_CLOUD_AUTH_Q: {
                CmdAppCloudAuthAResult r = new CmdAppCloudAuthAResult();
                // randNum is null when the body holds no TLV of the random type.
                r.randNum = tlv(b, Tlv.TlvType.TLV_RAND_TYPE);
                return r;
            }
            case RequestManager.CMD_APP_ENCRYPT_Q: {
                CmdAppEncryptAResult r = new CmdAppEncryptAResult();
                r.randNum = tlv(b, Tlv.TlvType.TLV_RAND_TYPE);
                return r;
            }
            case RequestManager.CMD_APP_CLOUD_AUTH_L: {
                CmdAppCloudAuthLResult r = new CmdAppCloudAuthLResult();
                // Each flag is true only when its TLV is present and the first byte of its value
                // is non-zero.
                r.encrypt = flag(b, Tlv.TlvType.TLV_ENCRYPT_TYPE);
                r.compress = flag(b, Tlv.TlvType.TLV_COMPRESS_TYPE);
                return r;
            }
            case RequestManager.CMD_APP_ENCRYPT_L: {
                CmdAppEncryptLResult r = new CmdAppEncryptLResult();
                r.encrypt = flag(b, Tlv.TlvType.TLV_ENCRYPT_TYPE);
                r.compress = flag(b, Tlv.TlvType.TLV_COMPRESS_TYPE);
                return r;
            }
        }
        // An empty body becomes an empty object, so the JSON cases below fall back to their
        // defaults instead of failing. A body that is valid JSON but not an object throws, and
        // parser then returns null.
        JsonObject o = b.length == 0 ? new JsonObject() : JsonParser.parseString(new String(b, StandardCharsets.UTF_8)).getAsJsonObject();
        switch (requestType) {
            case RequestManager.CMD_ROUTER_LIST:
                return routerList(o);
            case RequestManager.CMD_APP_NEW_VER: {
                // getAsJsonArray returns null for a missing key, which gives an empty log array.
                // Each element must be an object, or the whole parse returns null.
                JsonArray logs = o.getAsJsonArray("update_logs");
                CmdAppNewVerAResult.UpdateLog[] updateLogs = new CmdAppNewVerAResult.UpdateLog[logs == null ? 0 : logs.size()];
                for (int i = 0; i < updateLogs.length; i++) {
                    JsonObject log = logs.get(i).getAsJsonObject();
                    updateLogs[i] = new CmdAppNewVerAResult.UpdateLog(string(log, "version"), string(log, "description"));
                }
                return new CmdAppNewVerAResult(string(o, "newest_ver"), updateLogs);
            }
            case RequestManager.CMD_NOTIFICATION: {
                CmdNotificatonResult r = new CmdNotificatonResult();
                // A missing key gives notificationEnable 1 and notificationTimeEnable 0.
                r.notificationEnable = o.has("notificationEnable") ? o.get("notificationEnable").getAsInt() : 1;
                r.notificationTimeEnable = o.has("notificationTimeEnable") ? o.get("notificationTimeEnable").getAsInt() : 0;
                return r;
            }
            case RequestManager.CMD_PARTY_LOGIN:
                // The whole JSON object is passed on re-serialized as a string, not field by
                // field.
                return new CmdAppPartyLoginAuthResult(o.toString());
            case RequestManager.CMD_VA_EMAIL:
                // No body fields are read for this type.
                return new CmdVaSmsRespResult();
            default:
                // Other cloud types carry no parsed data and get a plain BaseResult.
                return new BaseResult();
        }
    }

    /**
     * {"devs": [{"sn", "product", "online", "type", "ip", "port", "mesh", "bindtime", "shared",
     * "mark", "ssid", "ssid_5g"}]}; the SSIDs become the "wifi" / "wifi-5g" features.
     */
    private static CmdRouterListAResult routerList(JsonObject o) {
        // A body without a "devs" array gives an empty result, returned before sn_count is
        // assigned.
        CmdRouterListAResult r = new CmdRouterListAResult();
        JsonArray devs = o.getAsJsonArray("devs");
        if (devs == null) {
            return r;
        }
        for (JsonElement e : devs) {
            JsonObject d = e.getAsJsonObject();
            HashMap<String, Object> features = new HashMap<>();
            // A feature is added only when its key is present. A key present with a JSON null
            // value still adds a WifiInfo holding null.
            if (d.has("ssid")) {
                features.put("wifi", new Protocal1Parser.WifiInfo(string(d, "ssid")));
            }
            if (d.has("ssid_5g")) {
                features.put("wifi-5g", new Protocal1Parser.WifiInfo(string(d, "ssid_5g")));
            }
            // Missing fields get defaults: offline unless "online" is true, type 0, port
            // INVALID_PORT, bindtime 0, not shared, and null strings.
            r.addDev(string(d, "sn"), string(d, "product"),
                    d.has("online") && d.get("online").getAsBoolean() ? CmdRouterListAResult.DevInfo.OnlineState.ONLINE
                            : CmdRouterListAResult.DevInfo.OnlineState.OFFLINE,
                    d.has("type") ? d.get("type").getAsInt() : 0, features, string(d, "ip"),
                    d.has("port") ? d.get("port").getAsInt() : CmdRouterListAResult.DevInfo.INVALID_PORT,
                    string(d, "mesh"), d.has("bindtime") ? d.get("bindtime").getAsLong() : 0,
                    d.has("shared") && d.get("shared").getAsBoolean(), string(d, "mark"));
        }
        // sn_count is set after the loop from the size of the collected devs.
        r.sn_count = r.devs.size();
        return r;
    }

    private static String string(JsonObject o, String key) {
        // Null covers both a missing key and a JSON null. Numbers and booleans come back as their
        // text, for example 8080 becomes "8080".
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    /** The first TLV of that type in a body of TLVs, null when there is none. */
    public static Tlv tlv(byte[] b, Tlv.TlvType type) {
        // Each TLV is a 2-byte type, then a 2-byte length, then that many value bytes, all
        // big-endian as ByteBuffer reads by default. For example, bytes 00 01 00 02 AA BB read as
        // type 1, length 2, value AA BB.
        ByteBuffer buf = ByteBuffer.wrap(b);
        // A tail shorter than 4 bytes cannot hold a type and a length, so it is ignored.
        while (buf.remaining() >= 4) {
            short t = buf.getShort();
            // The mask makes the length unsigned, so it can run from 0 to 65535. A length longer
            // than the bytes left makes buf.get throw BufferUnderflowException, which parser
            // catches.
            byte[] value = new byte[buf.getShort() & 0xffff];
            buf.get(value);
            // TLVs of other types are skipped whole, and the first match wins, so later duplicates
            // of a type are never seen.
            if (t == type.parseShort()) {
                return new Tlv(type, value);
            }
        }
        return null;
    }

    private static boolean flag(byte[] b, Tlv.TlvType type) {
        Tlv t = tlv(b, type);
        return t != null && t.getValue().length > 0 && t.getValue()[0] != 0;
    }
}
