/*
 * Copies the router's basic-info message into public fields, one per message field, and turns each
 * supported module into a mode holding its command list. The no-argument constructor leaves empty
 * strings, zeros and a zero-length modes array, so code that loops over modes finds no command at
 * all.
 */
package com.caltavik.SpeedyRouter.network.net.data.protocal.body;

import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.UcMSys;

/** 0100: the router's basic information and the commands it supports. */
public class Protocal0100Parser extends BaseProtoBufParser {
    public String sn = "";
    public String mesh_id = "";
    public String firm = "";
    public String model = "";
    public String soft_ver = "";
    public int guide_done;
    public int dev_mode;
    public int wifi_mode;
    public mode[] modes = new mode[0];

    public Protocal0100Parser() {
    }

    public Protocal0100Parser(UcMSys.proto_sys_basic_info info) {
        sn = info.getSn();
        mesh_id = info.getMeshId();
        firm = info.getFirm();
        model = info.getModel();
        soft_ver = info.getSoftVer();
        guide_done = info.getGuideDone();
        dev_mode = info.getDevMode();
        wifi_mode = info.getWifiMode();
        // The array is sized from the message's mode count, so each index the loop reads with
        // getModes(i) exists.
        modes = new mode[info.getModesCount()];
        for (int i = 0; i < modes.length; i++) {
            modes[i] = new mode(info.getModes(i).getModuleId(), info.getModes(i).getCmdList());
        }
    }

    /** One module and its sub-commands; a command is module * 100 + sub (e.g. 1501). */
    public static class mode implements java.io.Serializable {
        public int module_id;
        public int[] cmds;

        public mode(int module_id, java.util.List<Integer> cmds) {
            this.module_id = module_id;
            // cmds holds only the sub-command parts, because isCmdAlive compares them against cmd
            // % 100 and not against the whole command.
            this.cmds = new int[cmds.size()];
            for (int i = 0; i < this.cmds.length; i++) {
                this.cmds[i] = cmds.get(i);
            }
        }

        /**
         * Returns true only when cmd's module part equals module_id and its sub part is in cmds.
         * For 1501 the module part is 1501 / 100 = 15 and the sub part is 1501 % 100 = 1, so a
         * mode with module_id 15 and cmds {1, 2} answers true.
         */
        public boolean isCmdAlive(int cmd) {
            if (cmd / 100 != module_id) {
                return false;
            }
            for (int c : cmds) {
                if (c == cmd % 100) {
                    return true;
                }
            }
            return false;
        }
    }
}
