/*
 * Lists the router's port-forwarding rules and opens PortRuleActivity to add or change one.
 * onResume fetches the rules, stores a copy with app.setmRules and rebuilds the text rows from
 * that list, so a row's position is also the rule's index. A tap passes the rule, op 1 and its
 * position. The add button first fetches the connected hosts and shows them in a dialog, and the
 * chosen host is passed with op 0.
 */
package com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshPort;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseActivity;
import com.caltavik.SpeedyRouter.network.net.data.ICompletionListener;
import com.caltavik.SpeedyRouter.network.net.data.protocal.BaseResult;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal2000Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal2302Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.Advance;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.Onhosts;

import java.util.ArrayList;
import java.util.List;

/**
 * Port-forwarding rules of the mesh router. The list is read on every resume and kept in
 * app.getmRules(), which PortRuleActivity edits and sends back whole. A row opens the rule in
 * modify mode; the add button lets the user pick a connected device for a new rule.
 */
public class PortListActivity extends BaseActivity {
    /**
     * Indexed by the rule's protocol number: 0 is TCP/UDP, 1 is TCP and 2 is UDP.
     */
    private static final String[] PROTOCOLS = {"TCP/UDP", "TCP", "UDP"};
    private ArrayAdapter<String> mAdapter;
    private TextView tvEmpty;

    @Override
    protected void initData2() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ms_activity_simple_list);
        ((TextView) findViewById(R.id.tv_title_name)).setText(R.string.mesh_port_title);
        findViewById(R.id.iv_gray_back).setOnClickListener(v -> finish());
        TextView tvAdd = (TextView) findViewById(R.id.tv_bar_menu);
        tvAdd.setText(R.string.mesh_port_add);
        tvAdd.setOnClickListener(v -> chooseDevice());
        tvEmpty = (TextView) findViewById(R.id.simple_list_empty);
        tvEmpty.setText(R.string.mesh_port_empty);
        ListView listView = (ListView) findViewById(R.id.simple_list);
        // Starts empty; rows appear after the first fetch in onResume.
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(context, PortRuleActivity.class);
            // Rows were built from app.getmRules() in the same order, so the list position selects
            // the matching rule.
            intent.putExtra("rule", app.getmRules().get(position));
            // op 1 with POSITION opens the rule in modify mode for that index; an add uses op 0
            // without a position.
            intent.putExtra("op", 1);
            intent.putExtra("POSITION", position);
            startActivity(intent);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetched on every resume, so changes saved in PortRuleActivity show when the user comes
        // back.
        requestService.GetPortFwdCfg(new ICompletionListener() {
            @Override
            public void onSuccess(BaseResult result) {
                Advance.PortFwdList list = ((Protocal2302Parser) result).getPortFwdList();
                // The rules are copied into a new ArrayList, which can be changed. A null reply
                // list clears the rules.
                app.setmRules(list == null ? new ArrayList<>() : new ArrayList<>(list.getRuleList()));
                showRules();
            }

            @Override
            public void onFailure(int errorCode) {
                // On failure the last known list is kept and shown; an empty list is made only
                // when none exists, so showRules can iterate.
                if (app.getmRules() == null) {
                    app.setmRules(new ArrayList<>());
                }
                showRules();
            }
        });
    }

    private void showRules() {
        if (isFinishing()) return;
        mAdapter.clear();
        for (Advance.PortFwdCfg rule : app.getmRules()) {
            // A rule with a blank name is labelled by its IP address.
            String name = TextUtils.isEmpty(rule.getName()) ? rule.getIpadr() : rule.getName();
            // Example: name "nas", inner port 8080, outer port 80 and protocol 1 give "nas  8080 /
            // 80  TCP". An out-of-range protocol such as 5 falls back to index 0, TCP/UDP.
            mAdapter.add(name + "  " + rule.getInPort() + " / " + rule.getExtPort() + "  "
                    + PROTOCOLS[rule.getProtocol() >= 0 && rule.getProtocol() < 3 ? rule.getProtocol() : 0]);
        }
        // The empty hint shows exactly when no row was added.
        tvEmpty.setVisibility(mAdapter.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * A new rule needs the device it forwards to: the connected devices are offered in a list.
     */
    private void chooseDevice() {
        requestService.GetHostList(new ICompletionListener() {
            @Override
            public void onSuccess(BaseResult result) {
                // The reply may come after the user left; no dialog is built for a finishing
                // activity.
                if (isFinishing()) return;
                final List<Onhosts.hostInfo> hosts = ((Protocal2000Parser) result).getHostLists().getHostsList();
                String[] names = new String[hosts.size()];
                for (int i = 0; i < names.length; i++) {
                    Onhosts.hostInfo host = hosts.get(i);
                    // A host with a blank name is labelled by its MAC, followed by two spaces and
                    // its IP.
                    names[i] = (TextUtils.isEmpty(host.getName()) ? host.getEthaddr() : host.getName()) + "  " + host.getIpaddr();
                }
                // An empty host list still opens the dialog, just with no items to pick.
                new AlertDialog.Builder(context)
                        .setTitle(R.string.mesh_port_add_rule_title)
                        .setItems(names, (dialog, which) -> {
                            Intent intent = new Intent(context, PortRuleActivity.class);
                            // A new rule gets the chosen host under "INFO" instead of a rule; op 0
                            // marks the add mode.
                            intent.putExtra("INFO", hosts.get(which));
                            intent.putExtra("op", 0);
                            startActivity(intent);
                        })
                        .show();
            }

            // If the host list cannot be read, no dialog appears and nothing is shown.
            @Override
            public void onFailure(int errorCode) {
            }
        });
    }
}
