/*
 * Reads the router's MAC-filter rules once, when the screen is created, and lists each rule's MAC
 * address as a plain text row. The empty text is shown or hidden only after a successful reply. A
 * failed request leaves both the list and the empty text as the layout set them.
 */
package com.caltavik.SpeedyRouter.activity.Anew.Mesh.MSDevBlackNames;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseActivity;
import com.caltavik.SpeedyRouter.network.net.data.ICompletionListener;
import com.caltavik.SpeedyRouter.network.net.data.protocal.BaseResult;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal2100Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.Macfilter;

import java.util.ArrayList;

/**
 * The black list: the MAC addresses of the router's MAC-filter rules, which the connected-devices
 * list leaves out.
 */
public class DevBlackNamesActivity extends BaseActivity {

    @Override
    protected void initData2() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ms_activity_simple_list);
        ((TextView) findViewById(R.id.tv_title_name)).setText(R.string.black_names_title);
        findViewById(R.id.iv_gray_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_bar_menu).setVisibility(View.INVISIBLE);
        TextView tvEmpty = (TextView) findViewById(R.id.simple_list_empty);
        tvEmpty.setText(R.string.black_names_empty);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        ((ListView) findViewById(R.id.simple_list)).setAdapter(adapter);
        // Runs only in onCreate, so the list shows the rules as they were when the screen opened.
        requestService.GetMacfilter(new ICompletionListener() {
            @Override
            public void onSuccess(BaseResult result) {
                Macfilter.mf_lists lists = ((Protocal2100Parser) result).getMf_lists();
                // A reply with no rule list is treated as having no rules.
                if (lists != null) {
                    for (Macfilter.mf_rule rule : lists.getRulesList()) {
                        adapter.add(rule.getEthaddr());
                    }
                }
                // Shows the empty text only when no rule was added.
                tvEmpty.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
            }

            // On failure this callback changes nothing on screen.
            @Override
            public void onFailure(int errorCode) {
            }
        });
    }
}
