/*
 * Shows a single-choice list whose labels come from protocal_list. The row to pre-check is found
 * by looking up the caller's "inport" value in protocal_list_val, which is read as running
 * parallel to the labels by index. Back navigation returns no data. A tap returns the row's
 * position, not its value, so the caller must map that position back through the same array.
 */
package com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshPort;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseActivity;

import java.util.Arrays;

/**
 * Common services for a port-forwarding rule. The row whose port equals the caller's "inport" is
 * checked; a tap returns its index as "port_position" with result 1001.
 */
public class PortProtocalActivity extends BaseActivity {

    @Override
    protected void initData2() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ms_activity_simple_list);
        ((TextView) findViewById(R.id.tv_title_name)).setText(R.string.mesh_port_protocal_title);
        findViewById(R.id.iv_gray_back).setOnClickListener(v -> finish());
        ListView listView = (ListView) findViewById(R.id.simple_list);
        // Single-choice mode is needed for setItemChecked below to mark a row and for the
        // single-choice item layout to draw its radio state.
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice,
                getResources().getStringArray(R.array.protocal_list)));
        // The two string arrays must keep the same order. If the extra is missing or its value is
        // not in the value array, indexOf gives -1 and no row is checked.
        int checked = Arrays.asList(getResources().getStringArray(R.array.protocal_list_val))
                .indexOf(getIntent().getStringExtra("inport"));
        if (checked >= 0) {
            listView.setItemChecked(checked, true);
        }
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent data = new Intent();
            data.putExtra("port_position", position);
            // Only a tap sets a result. Leaving through the back icon or the back key finishes
            // with the default RESULT_CANCELED and no data.
            setResult(1001, data);
            finish();
        });
    }
}
