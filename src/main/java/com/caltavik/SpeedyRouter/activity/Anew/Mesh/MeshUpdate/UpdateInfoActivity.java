/*
 * Shows upgrade details for a mesh device: the newest firmware version, its date, and a list of
 * description lines. onCreate inflates the layout and binds the views, then iniValues reads the
 * launching Intent. When the "isOld" extra is set, the version and lines come straight from string
 * extras. Otherwise a serialized version_info_t is read and one description block is chosen by the
 * plugin language. Either way the lines end up in mDesc, which the inner list adapter reads on
 * every call.
 */
package com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshUpdate;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseActivity;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.UcMOlUpgrade;
import com.caltavik.SpeedyRouter.util.Utils;

import java.util.List;

public class UpdateInfoActivity extends BaseActivity {
    /**
     * Intent extra key for the serialized version_info_t; it is read only when isOld is false.
     */
    private final String DATA = "upgrade_info";
    @Bind(R.id.iv_gray_back)
    ImageView ivGrayBack;
    @Bind(R.id.tv_title_name)
    TextView tvTitleName;
    @Bind(R.id.tv_bar_menu)
    TextView tvBarMenu;
    @Bind(R.id.tv_new_version)
    TextView tvNewVersion;
    @Bind(R.id.tv_version_time)
    TextView tvVersionTime;
    @Bind(R.id.lv_description)
    ListView lvDescription;
    private UcMOlUpgrade.version_info_t mVersionInfo;
    private String mLan = "";
    private String mLastVersion = "";
    private String date = "";
    /**
     * Chooses where iniValues takes its data from: plain extras when true, the serialized version
     * info when false.
     */
    private boolean isOld = false;

    private MyListAdapter mAdapter;
    /**
     * This can stay null if the caller passed no "desc" list; getCount then reports zero rows.
     */
    private List<String> mDesc;

    @OnClick({R.id.iv_gray_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_gray_back:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void initData2() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ms_activity_updata_info);
        // Binding must come after setContentView because the views are found in the inflated
        // layout, and iniValues must come after binding because it writes to the bound fields.
        ButterKnife.bind(this);
        iniValues();
    }

    private void iniValues() {
        tvBarMenu.setVisibility(View.INVISIBLE);
        tvTitleName.setText(R.string.ms_upgrade_version_info);
        mLan = Utils.getLanguageForPlugin();

        Intent intent = getIntent();

        isOld = intent.getBooleanExtra("isOld", false);
        if (isOld) {
            // On this path tvVersionTime is never set, so it keeps whatever text the layout gives
            // it.
            mLastVersion = intent.getStringExtra("new_ver");
            mDesc = intent.getStringArrayListExtra("desc");
        } else {
            // The caller must put a version_info_t under DATA whenever isOld is false.
            mVersionInfo = (UcMOlUpgrade.version_info_t) intent.getSerializableExtra(DATA);
            List<UcMOlUpgrade.description_info> descInfoList = mVersionInfo.getDescInfoList();
            UcMOlUpgrade.description_info description_info;
            // The description list is indexed by a fixed order: zh 0, en 1, tw 2, uk 3, ru 4, de
            // 5. Any other code falls back to index 1, the same block as "en". The list must
            // therefore be long enough for the chosen index; for example, "de" needs six entries.
            switch (mLan) {
                case "en":
                    description_info = descInfoList.get(1);
                    break;
                case "zh":
                    description_info = descInfoList.get(0);
                    break;
                case "tw":
                    description_info = descInfoList.get(2);
                    break;
                case "uk":
                    description_info = descInfoList.get(3);
                    break;
                case "ru":
                    description_info = descInfoList.get(4);
                    break;
                case "de":
                    description_info = descInfoList.get(5);
                    break;
                default:
                    description_info = descInfoList.get(1);
                    break;
            }
            mDesc = description_info.getDescriptionList();
            mLastVersion = mVersionInfo.getNewestFwVer();
            tvVersionTime.setText(mVersionInfo.getUpdateDate());
        }
        // Both paths meet here; the adapter is created after mDesc is set, so the first layout
        // pass already sees the lines.
        tvNewVersion.setText(mLastVersion);
        mAdapter = new MyListAdapter();
        lvDescription.setAdapter(mAdapter);
    }

    /**
     * A list adapter over the enclosing activity's mDesc; it keeps no copy, so it shows whatever
     * mDesc holds.
     */
    class MyListAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return mDesc == null ? 0 : mDesc.size();
        }

        @Override
        public Object getItem(int position) {
            return mDesc.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are simply positions, because the lines have no ids of their own.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyViewHolder holder;
            // Recycled rows carry their holder as the view tag, so only new rows are inflated and
            // looked up.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ms_item_upgrade_description, parent, false);
                holder = new MyViewHolder(convertView);
            } else {
                holder = (MyViewHolder) convertView.getTag();
            }
            String info = mDesc.get(position);
            // A blank or whitespace-only line, such as "  ", hides the bullet image but is still
            // shown as text, which leaves a spacer row.
            if (TextUtils.isEmpty(info.trim())) {
                holder.img.setVisibility(View.GONE);
                holder.tv.setText(info);
            } else {
                holder.img.setVisibility(View.VISIBLE);
                holder.tv.setText(mDesc.get(position));
            }

            return convertView;
        }

        class MyViewHolder {
            private ImageView img;
            private TextView tv;

            public MyViewHolder(View loginView) {
                // Storing the holder as the tag is what lets getView reuse it for recycled rows.
                loginView.setTag(this);
                tv = (TextView) loginView.findViewById(R.id.tv_descrip);
                img = (ImageView) loginView.findViewById(R.id.updata_info_point);
            }
        }
    }
}
