/*
 * Runs the add-node flow with one button whose action depends on mNewNodes. When the list is empty
 * the button searches again. Otherwise it sends one add request naming every kept node. Search
 * results keep only nodes with role 2. After a successful add, the join result is asked for the
 * first kept node, and its answer shows "added" or "failed". Each view callback does nothing once
 * the screen is finishing.
 */
package com.caltavik.SpeedyRouter.activity.Anew.Mesh.SetNewNova.AutoAdd;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseActivity;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.Node;

import java.util.ArrayList;
import java.util.List;

/**
 * "Add node" step 3: searches the mesh for nodes waiting to join (role 2), lets the user add them,
 * then asks the router for the join result.
 */
public class LookingForNovaActivity extends BaseActivity<LookForContract.lookPresenter> implements LookForContract.lookView {
    /**
     * Nodes whose role differs from this value are dropped from the search result and never
     * offered for adding.
     */
    private static final int ROLE_NEW = 2;
    private TextView tvStatus;
    private Button btnAction;
    /**
     * This list is cleared on each search answer, so it always holds only the last search's new
     * nodes.
     */
    private List<Node.MxpInfo> mNewNodes = new ArrayList<>();

    @Override
    protected void initData2() {
        presenter = new LookForPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ms_activity_looking_for_nova);
        ((TextView) findViewById(R.id.tv_title_name)).setText(R.string.looking_nova_title);
        findViewById(R.id.iv_gray_back).setOnClickListener(v -> finish());
        tvStatus = (TextView) findViewById(R.id.looking_status);
        btnAction = (Button) findViewById(R.id.looking_btn);
        btnAction.setOnClickListener(v -> {
            // An empty list means the last search found nothing, so the tap searches again.
            if (mNewNodes.isEmpty()) {
                search();
            } else {
                // Builds one MxpManageList stamped with the current time, with one MxpManage entry
                // for each kept serial number, each carrying opt 1.
                Node.MxpManageList.Builder builder = Node.MxpManageList.newBuilder().setTimestamp(System.currentTimeMillis());
                for (Node.MxpInfo info : mNewNodes) {
                    builder.addMxp(Node.MxpManage.newBuilder().setSerialNum(info.getSerialNum()).setOpt(1).build());
                }
                // Disabling the button blocks a second add while one is pending. showAddFailed
                // enables it again.
                btnAction.setEnabled(false);
                presenter.addNova(builder.build());
            }
        });
        // The search starts as soon as the screen opens.
        search();
    }

    private void search() {
        tvStatus.setText(R.string.looking_nova_searching);
        // The button is hidden while a search runs, so it cannot start another one.
        btnAction.setVisibility(View.GONE);
        presenter.checkNewNova();
    }

    @Override
    public void showNotFound() {
        // Answers that arrive after the screen began closing change nothing.
        if (isFinishing()) return;
        mNewNodes.clear();
        tvStatus.setText(R.string.looking_nova_not_found);
        btnAction.setText(R.string.looking_nova_retry);
        btnAction.setVisibility(View.VISIBLE);
    }

    @Override
    public void showFoundSuccess(List<Node.MxpInfo> nodes) {
        if (isFinishing()) return;
        mNewNodes.clear();
        StringBuilder sns = new StringBuilder();
        for (Node.MxpInfo info : nodes) {
            if (info.getRole() == ROLE_NEW) {
                mNewNodes.add(info);
                sns.append('\n').append(info.getSerialNum());
            }
        }
        // If nodes were found but none has role 2, the screen treats it as nothing found.
        if (mNewNodes.isEmpty()) {
            showNotFound();
            return;
        }
        // Shows the found text followed by each kept serial number on its own line.
        tvStatus.setText(getString(R.string.looking_nova_found) + sns);
        btnAction.setText(R.string.looking_nova_add);
        btnAction.setEnabled(true);
        btnAction.setVisibility(View.VISIBLE);
    }

    @Override
    public void showCheckResult(Node.MxpInfo info) {
    }

    @Override
    public void showCheckError(int code) {
    }

    @Override
    public void showAddSuccess() {
        if (isFinishing()) return;
        // The join result is asked for the first kept node only. mNewNodes is non-empty here
        // because add is sent only then.
        presenter.querryNodeResult(mNewNodes.get(0));
    }

    @Override
    public void showAddFailed() {
        if (isFinishing()) return;
        tvStatus.setText(R.string.looking_nova_add_failed);
        // mNewNodes is kept, so the next tap resends the add for the same nodes.
        btnAction.setEnabled(true);
    }

    @Override
    public void showRealAdd() {
        if (isFinishing()) return;
        tvStatus.setText(R.string.looking_nova_added);
        // Hiding the button ends the flow on this screen.
        btnAction.setVisibility(View.GONE);
    }

    @Override
    public void showRealFailed(int code) {
        // A failed join is shown the same way as a failed add, leaving a retry possible.
        showAddFailed();
    }

    @Override
    public void setPresenter(LookForContract.lookPresenter presenter) {
    }

    @Override
    public void ErrorHandle(int error) {
    }

    @Override
    public void toNextActivity(Class cls) {
    }
}
