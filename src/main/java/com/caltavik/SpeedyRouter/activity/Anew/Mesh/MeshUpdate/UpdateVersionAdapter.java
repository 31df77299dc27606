/*
 * RecyclerView adapter that lists mesh devices on the firmware upgrade screen. Each row shows an
 * icon chosen by product type and online state, a location name, the current version, and a
 * new-version marker. devInfos sets the rows, nodes supplies online state and location, and
 * versionInfos supplies the newest firmware for each serial number. Every setter replaces its data
 * and calls notifyDataSetChanged so the rows rebind. A tap looks up that row's version_info_t by
 * serial number and hands it, or null, to the registered MyRecyclerItem.
 */
package com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshUpdate;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.cons.TenApplication;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.Node;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.UcMOlUpgrade;
import com.caltavik.SpeedyRouter.util.Utils;

import java.util.List;

public class UpdateVersionAdapter extends RecyclerView.Adapter<UpdateVersionAdapter.VersionHolder> {
    private List<UcMOlUpgrade.fw_mesh_device_info_t> devInfos;
    private List<UcMOlUpgrade.version_info_t> versionInfos;
    private List<Node.MxpInfo> nodes;
    private MyRecyclerItem mRecyclerItem;
    /**
     * Shared state between calls: onBindViewHolder rewrites this prefix for each row before
     * getLocation reads it, so the switch must run before the location is set.
     */
    private String defaultName = "MeshForce M1_";
    /**
     * Set through setIsNew; when true, every row shows the new-version marker.
     */
    private boolean isOld = false;
    private boolean isUpgrade = false;


    public UpdateVersionAdapter(List<UcMOlUpgrade.fw_mesh_device_info_t> devInfos) {
        this.devInfos = devInfos;
    }

    @Override
    public VersionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ms_item_updata_version, parent, false);
        return new VersionHolder(view);
    }

    @Override
    public void onBindViewHolder(VersionHolder holder, int position) {
        UcMOlUpgrade.fw_mesh_device_info_t INFO = devInfos.get(position);

        String product = INFO.getProduct();
        String sn = INFO.getSn();
        String version = INFO.getVersion();
        int id = 0;
        // The product type picks both the icon pair (online or offline) and the name prefix; an
        // unknown type gets the nova icons and "MyMesh_".
        switch (Utils.getProductType(product, sn)) {
            case "nova":
                // isOnline reads nodes without a null check, so setNodes must have supplied a list
                // before any row binds.
                id = isOnline(sn) ? R.mipmap.ic_nova_more_item : R.mipmap.ic_nova_more_item2;
                defaultName = "MeshForce M1_";
                break;
            case "mw5v20":
                id = isOnline(sn) ? R.mipmap.ic_more_node_normal_mw5v20 : R.mipmap.ic_more_node_trouble_mw5v20;
                defaultName = "MeshForce M3" + "_";
                break;
            case "mw5sv20":
                id = isOnline(sn) ? R.mipmap.ic_more_node_normal_mw5sv20 : R.mipmap.ic_more_node_trouble_mw5sv20;
                defaultName = "MeshForce M3 Dot_";
                break;
            default:
                id = isOnline(sn) ? R.mipmap.ic_nova_more_item : R.mipmap.ic_nova_more_item2;
                defaultName = "MyMesh_";
        }
        holder.ivDevIcon.setImageResource(id);
        holder.tvNovaLocation.setText(getLocation(sn));

        // The marker is forced on when isOld is set; otherwise it shows only when this serial's
        // newest version differs from the current one.
        if (isOld) {
            holder.ivNewVersion.setVisibility(View.VISIBLE);
        } else {
            boolean newVersion = isNewVersion(version, sn);
            holder.ivNewVersion.setVisibility(newVersion ? View.VISIBLE : View.GONE);
        }

        // isUpgrade runs last, so it hides the marker even when isOld or a version difference
        // would show it.
        if (isUpgrade) {
            holder.ivNewVersion.setVisibility(View.GONE);
        }

        String new_version = TenApplication.getApplication().getString(R.string.firmware_update_now_ver, version);
        holder.tvNovaVersion.setText(new_version);
    }

    /**
     * Starts as online, so a serial that is not in nodes counts as online; a match is online only
     * when its status is 1.
     */
    private boolean isOnline(String sn) {
        boolean onLine = true;
        for (int i = 0; i < nodes.size(); i++) {
            Node.MxpInfo info = nodes.get(i);
            if (sn.equals(info.getSerialNum())) {
                onLine = info.getStatus() == 1;
                break;
            }
        }
        return onLine;
    }

    /**
     * 获取位置
     */
    private String getLocation(String sn) {
        String location = "";
        // The fallback is the prefix plus the last four characters of the serial, e.g. "MeshForce
        // M1_" and "ABCD12345678" give "MeshForce M1_5678". This needs a serial of at least four
        // characters.
        String des = defaultName + sn.substring(sn.length() - 4, sn.length());
        if (nodes == null)
            return des;
        for (int i = 0; i < nodes.size(); i++) {
            Node.MxpInfo info = nodes.get(i);
            if (sn.equals(info.getSerialNum())) {
                location = info.getLocation();
                break;
            }
        }
        // A missing node, or one with an empty or null location, falls back to the generated name.
        if (TextUtils.isEmpty(location))
            location = des;
        return location;
    }

    /**
     * Returns the first version entry whose serial matches the row's device, or null when there is
     * no match or versionInfos was never set.
     */
    private UcMOlUpgrade.version_info_t getUpgradeInfo(int adapterPosition) {
        UcMOlUpgrade.fw_mesh_device_info_t INFO = devInfos.get(adapterPosition);
        String sn = INFO.getSn();
        UcMOlUpgrade.version_info_t version_info_t = null;
        if (versionInfos != null) {
            for (int i = 0; i < versionInfos.size(); i++) {
                version_info_t = versionInfos.get(i);
                if (version_info_t.getSn().equals(sn)) {
                    return version_info_t;
                }
            }
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return devInfos == null ? 0 : devInfos.size();
    }

    /**
     * A null list is ignored, so the previous nodes and the rows built from them stay in place.
     */
    public void setNodes(List<Node.MxpInfo> nodes) {
        if (nodes == null)
            return;
        this.nodes = nodes;
        notifyDataSetChanged();
    }

    /**
     * Null is accepted here; isNewVersion then reports no new version and a tap yields null.
     */
    public void setVersionInfos(List<UcMOlUpgrade.version_info_t> versionInfos) {
        this.versionInfos = versionInfos;
        notifyDataSetChanged();
    }

    public void setmRecyclerItem(MyRecyclerItem mRecyclerItem) {
        this.mRecyclerItem = mRecyclerItem;
    }

    class VersionHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.iv_dev_icon)
        ImageView ivDevIcon;
        @Bind(R.id.tv_nova_location)
        TextView tvNovaLocation;
        @Bind(R.id.tv_nova_version)
        TextView tvNovaVersion;
        @Bind(R.id.iv_new_version)
        ImageView ivNewVersion;

        public VersionHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time rather than captured at bind time, so it
                    // follows later inserts and moves.
                    int adapterPosition = getAdapterPosition();
                    UcMOlUpgrade.version_info_t version_info_t = getUpgradeInfo(adapterPosition);
                    // A listener must be registered through setmRecyclerItem before any row is
                    // tapped.
                    mRecyclerItem.onClick(version_info_t);
                }
            });
        }
    }

    public interface MyRecyclerItem {
        void onClick(UcMOlUpgrade.version_info_t version_info_t);
    }

    /**
     * A version counts as new when it differs from the newest version in any way, not when it is
     * greater. For example, "1.0.1" against "1.0.2" is new, and so is "1.0.2" against "1.0.1". A
     * serial with no entry is not new.
     */
    private boolean isNewVersion(String cur_version, String sn) {
        if (versionInfos == null)
            return false;
        boolean isNew = false;
        for (int i = 0; i < versionInfos.size(); i++) {
            UcMOlUpgrade.version_info_t info = versionInfos.get(i);
            if (info.getSn().equals(sn)) {
                isNew = !cur_version.equals(info.getNewestFwVer());
                break;
            }
        }
        return isNew;
    }

    /**
     * Stores the argument in isOld, which makes every row show the new-version marker, then
     * rebinds all rows.
     */
    public void setIsNew(boolean isNew) {
        this.isOld = isNew;
        notifyDataSetChanged();
    }


    public void upData(List<UcMOlUpgrade.fw_mesh_device_info_t> devInfos) {
        this.devInfos = devInfos;
        notifyDataSetChanged();
    }

    /**
     * While true, every row hides the new-version marker, overriding isOld and the version
     * comparison.
     */
    public void setIsUpgrade(boolean upgrade) {
        isUpgrade = upgrade;
        notifyDataSetChanged();
    }
}
