/*
 * Drives the node search and add steps: it sends requests through the inherited request service
 * and turns each asynchronous reply into one view callback. checkNewNova and checkNodeBySN both
 * fetch node status and store the mesh list in shared fields, so whichever reply arrives last
 * wins. querryNodeResult takes an MxpInfo, such as the one checkNodeBySN hands to showCheckResult,
 * and reports whether that node was accepted. addNova reports only whether the grant request
 * succeeded.
 */
package com.caltavik.SpeedyRouter.activity.Anew.Mesh.SetNewNova.AutoAdd;

import com.caltavik.SpeedyRouter.activity.Anew.base.BaseModel;
import com.caltavik.SpeedyRouter.network.net.data.ICompletionListener;
import com.caltavik.SpeedyRouter.network.net.data.protocal.BaseResult;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal1700Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal1705Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.Node;

import java.util.List;

public class LookForPresenter extends BaseModel implements LookForContract.lookPresenter {
    LookForContract.lookView view;
    /**
     * Holds the last node list read from a status reply; both checkNewNova and checkNodeBySN
     * overwrite it.
     */
    private List<Node.MxpInfo> nodeList;
    private Node.MeshNodeList meshNodeList;

    public LookForPresenter(LookForContract.lookView view) {
        this.view = view;
    }

    @Override
    public void start() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void addNova(Node.MxpManageList manageList) {
        // Success maps to showAddSuccess and failure to showAddFailed; the failure code is not
        // passed on to the view.
        mRequestService.GrantNodeAdd(manageList, new ICompletionListener() {
            @Override
            public void onSuccess(BaseResult param) {
                view.showAddSuccess();
            }

            @Override
            public void onFailure(int nRet) {
                view.showAddFailed();
            }
        });
    }

    @Override
    public void delNode(Node.MxpManageList manageList) {
        mRequestService.GrantNodeDel(manageList, new ICompletionListener() {
            @Override
            public void onSuccess(BaseResult param) {
            }

            @Override
            public void onFailure(int nRet) {
            }
        });
    }

    @Override
    public void checkNewNova() {
        mRequestService.GetNodeStatus(new ICompletionListener() {
            @Override
            public void onSuccess(BaseResult param) {
                Protocal1700Parser rs = (Protocal1700Parser) param;
                if (rs != null) {
                    meshNodeList = rs.getMeshNodeList();
                    // Only a missing parser or a missing mesh list falls through to showNotFound.
                    // An empty node list is still sent to showFoundSuccess.
                    if (meshNodeList != null) {
                        nodeList = meshNodeList.getNodeList();
                        view.showFoundSuccess(nodeList);
                        return;
                    }
                }
                view.showNotFound();
            }

            @Override
            public void onFailure(int nRet) {
                view.showNotFound();
            }
        });
    }

    @Override
    public void checkNodeBySN(final String sn) {
        mRequestService.GetNodeStatus(new ICompletionListener() {
            @Override
            public void onSuccess(BaseResult param) {
                Protocal1700Parser rs = (Protocal1700Parser) param;
                if (rs != null) {
                    meshNodeList = rs.getMeshNodeList();
                    if (meshNodeList != null) {
                        nodeList = meshNodeList.getNodeList();
                        if (nodeList != null && nodeList.size() > 0) {
                            // Takes the first node in list order whose role is not 2 and whose
                            // serial equals sn. For example, with [role 2 serial X, role 1 serial
                            // X] and sn X, the second node is reported.
                            for (Node.MxpInfo info : nodeList) {
                                // role 2 is skipped
                                if (2 != info.getRole() && info.getSerialNum().equals(sn)) {
                                    view.showCheckResult(info);
                                    return;
                                }
                            }
                        }
                    }
                }
                // Reached whenever nothing matches, including a null parser, a null mesh list or
                // an empty list. In these cases the fixed code 546 is passed instead of a code
                // from the reply.
                view.showCheckError(546);
            }

            @Override
            public void onFailure(int nRet) {
                view.showCheckError(nRet);
            }
        });
    }

    @Override
    public void querryNodeResult(Node.MxpInfo info) {
        mRequestService.QuerryNodeRslt(info, new ICompletionListener() {
            @Override
            public void onSuccess(BaseResult param) {
                Protocal1705Parser rs = (Protocal1705Parser) param;
                // A resp_code of 0 means the node was accepted. Any other value goes to
                // showRealFailed unchanged, and so does a transport failure code, so the view gets
                // both kinds of failure through one method.
                if (rs.resp_code == 0) {
                    view.showRealAdd();
                } else {
                    view.showRealFailed(rs.resp_code);
                }
            }

            @Override
            public void onFailure(int nRet) {
                view.showRealFailed(nRet);
            }
        });
    }




}
