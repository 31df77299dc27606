/*
 * Keeps the mesh node list message and offers a comparator that callers can use to sort its nodes;
 * this class never sorts the list itself.
 */
package com.caltavik.SpeedyRouter.network.net.data.protocal.body;

import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.Node;

import java.util.Comparator;

/** 1700: the nodes of the mesh system. */
public class Protocal1700Parser extends BaseProtoBufParser {
    private Node.MeshNodeList meshNodeList;
    /** Orders nodes with the master (role 1) first, then by serial number. */
    public Comparator<Node.MxpInfo> comparator = new Comparator<Node.MxpInfo>() {
        @Override
        public int compare(Node.MxpInfo a, Node.MxpInfo b) {
            // The role test decides the order only when exactly one of the two nodes has role 1,
            // and that node sorts first. Two masters, or two non-masters, fall through to a string
            // comparison of serial numbers, so "A2" sorts before "B1".
            if ((a.getRole() == 1) != (b.getRole() == 1)) {
                return a.getRole() == 1 ? -1 : 1;
            }
            return a.getSerialNum().compareTo(b.getSerialNum());
        }
    };

    public Protocal1700Parser(Node.MeshNodeList meshNodeList) {
        this.meshNodeList = meshNodeList;
    }

    public Node.MeshNodeList getMeshNodeList() {
        return meshNodeList;
    }
}
