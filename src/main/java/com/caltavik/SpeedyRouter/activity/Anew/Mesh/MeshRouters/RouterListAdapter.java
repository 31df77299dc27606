/*
 * Shows routers in a RecyclerView with two row kinds: routers whose isLocal is true get an
 * unmanaged row with a manage button, and all others get a managed row with status, remark and a
 * popup menu. getItemViewType picks the kind, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills it from the RouterData at that position. Row taps and the manage button
 * go to the RecyclerItemClick from setItemClick; menu choices go to the IMenuCallBack from
 * setCallBack, so both must be set before the user taps. The list passed in is kept by reference
 * and is replaced by setRouters or grown by addRouters.
 */
package com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshRouters;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.network.net.data.RouterData;
import com.caltavik.SpeedyRouter.util.LogUtil;
import com.caltavik.SpeedyRouter.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class RouterListAdapter extends RecyclerView.Adapter {
    /**
     * View type codes returned by getItemViewType; onCreateViewHolder treats any type other than
     * NORMAL as the unmanaged layout.
     */
    private static final int NORMAL = 1000;
    private static final int UNMANAGE = 1001;


    /**
     * Scratch values overwritten on every bind or menu opening; after a pass they hold only the
     * last row's data.
     */
    private String name = "";
    private String mark = "";
    private boolean isOnline = false;
    private boolean isShared = false;
    private int resId = 0;
    private List<RouterData> routers;
    private Context mContext;
    private RecyclerItemClick itemClick;
    private IMenuCallBack mCallBack;
    /**
     * Serial numbers copied by setsnList, in the order of the list it was given.
     */
    private List<String> snList;
    private String product;
    /**
     * Position of the row whose menu icon was last tapped; set just before showMenuLayout and read
     * again by each menu entry.
     */
    private int mMenuPos;

    /**
     * Keeps the given list reference; a null list is allowed and gives zero rows until addRouters
     * or setRouters supplies one.
     */
    public RouterListAdapter(Context context, List<RouterData> routers) {
        this.mContext = context;
        this.routers = routers;
    }

    @Override
    public int getItemViewType(int position) {
        // A null list falls through to NORMAL; only a router reporting isLocal gets the unmanaged
        // row.
        if (routers != null && routers.get(position).isLocal()) {
            return UNMANAGE;
        }
        return NORMAL;
    }

    private void showMenuLayout(View view) {
        // Inflated without a parent because the popup window, not a view group, hosts this layout.
        View popview = LayoutInflater.from(mContext).inflate(R.layout.mesh_popup_item_menu, null);
        //popup
        final PopupWindow popupWindow = new PopupWindow(popview, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        // A background drawable together with outside-touchable and focusable lets a touch outside
        // the popup or the back key dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);

        TextView tvRname = (TextView) popview.findViewById(R.id.tv_menu_rename);
        TextView tvUnbind = (TextView) popview.findViewById(R.id.tv_menu_unbind);
        TextView tvShareName = (TextView) popview.findViewById(R.id.tv_menu_unbind2);
        LinearLayout layoutMenu = (LinearLayout) popview.findViewById(R.id.layout_menu);

        // A shared router shows only the single shared entry and hides the rename/unbind block;
        // for example isShared true makes tvShareName visible and layoutMenu gone.
        isShared = routers.get(mMenuPos).isShared;
        tvShareName.setVisibility(isShared ? View.VISIBLE : View.GONE);
        layoutMenu.setVisibility(isShared ? View.GONE : View.VISIBLE);

        tvRname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each entry dismisses first, then reads routers at mMenuPos again, so it acts on
                // whatever sits at that index when tapped.
                popupWindow.dismiss();
                RouterData data = routers.get(mMenuPos);
                if (data != null) {
                    mCallBack.onRemarkClick(data);
                }
            }
        });
        tvUnbind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                RouterData data = routers.get(mMenuPos);
                if (data != null) {
                    mCallBack.onUnbindClick(data);
                }
            }
        });
        // The shared entry also reports through onUnbindClick, so the callback receives the same
        // call for shared and own routers and must tell them apart from the RouterData.
        tvShareName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                RouterData data = routers.get(mMenuPos);
                if (data != null) {
                    mCallBack.onUnbindClick(data);
                }
            }
        });

        // Anchored below the tapped menu icon.
        popupWindow.showAsDropDown(view);
    }

    /**
     * Inserts at index 0, so the new router shows first and every existing row moves down one;
     * notifyDataSetChanged rebinds all rows, which also refreshes the guide layout that depends on
     * getItemCount.
     */
    public void addRouters(RouterData routerData) {
        if (routers == null) {
            routers = new ArrayList<>();
        }
        routers.add(0, routerData);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return routers == null ? 0 : routers.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final RouterData routerData = routers.get(position);
        name = routerData.getSsid();
        // This local hides the field of the same name; it is shown as the row title when the ssid
        // is empty.
        String product = routerData.getFirm();
        LogUtil.i("kamisama", "routerList product = " + product);
        String sn = routerData.getSn();
        isOnline = routerData.isOnline();
        mark = routerData.getMark();
        String productType = "";
        if (holder instanceof RouterHolder) {
            RouterHolder routerHolder = (RouterHolder) holder;
            routerHolder.itemTvName.setText(TextUtils.isEmpty(name) ? product : name);
            // Without a mesh value the icon name is ic_icon_small_ plus the lower-cased product
            // type; getIdentifier returns 0 when no such mipmap exists, which selects the fallback
            // icon.
            if (TextUtils.isEmpty(routerData.getMesh())) {
                resId = mContext.getResources().getIdentifier(
                        "ic_icon_small_" + Utils.getRouterProductType(product.toLowerCase()), "mipmap", mContext.getPackageName());
                if (resId == 0) {
                    resId = R.mipmap.ic_icon_small_unknow;
                }
            } else {
                // With a mesh value the type comes from product and serial number and is looked up
                // under ic_mesh_cloud_, falling back to the nova icon.
                productType = Utils.getProductType(product, sn);
                resId = mContext.getResources().getIdentifier(
                        "ic_mesh_cloud_" + productType, "mipmap", mContext.getPackageName());
                if (resId == 0) {
                    resId = R.mipmap.ic_mesh_cloud_nova;
                }
            }
            // The generic icon is always shown, overriding the looked-up one
            resId= R.mipmap.ic_icon_small_unknow;
            // Green background with the online text, or gray with the offline text; both branches
            // set both values because holders are reused.
            if (isOnline) {
                routerHolder.itemTvStatus.setBackgroundResource(R.drawable.ms_text_green_solid_bg);
                routerHolder.itemTvStatus.setText(R.string.master_device_status_online);
            } else {
                routerHolder.itemTvStatus.setBackgroundResource(R.drawable.ms_text_gray_solid_bg);
                routerHolder.itemTvStatus.setText(R.string.master_device_status_offline);
            }
            routerHolder.tvRemark.setText(mark);
            routerHolder.itemIvIcon.setImageResource(resId);

            // A single router shows the guide and pushes the icon 80dp down; with two or more the
            // guide is hidden and the margin drops to 40dp. Both branches set the margin so a
            // value left by an earlier bind of a reused holder never stays.
            if (getItemCount() == 1) {
                routerHolder.itemGuideLayout.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) routerHolder.iconLayout.getLayoutParams();
                layoutParams.setMargins(0, Utils.dip2px(mContext, 80), 0, 0);
                routerHolder.iconLayout.setLayoutParams(layoutParams);
            } else {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) routerHolder.iconLayout.getLayoutParams();
                layoutParams.setMargins(0, Utils.dip2px(mContext, 40), 0, 0);
                routerHolder.iconLayout.setLayoutParams(layoutParams);

                routerHolder.itemGuideLayout.setVisibility(View.GONE);
            }
        } else if (holder instanceof UnmanageRouterHolder) {
            UnmanageRouterHolder unmanageRouterHolder = (UnmanageRouterHolder) holder;
            unmanageRouterHolder.itemTvName.setText(TextUtils.isEmpty(name) ? product : name);
            // Same icon lookup as the managed row, with the same fallbacks.
            if (TextUtils.isEmpty(routerData.getMesh())) {
                resId = mContext.getResources().getIdentifier(
                        "ic_icon_small_" + Utils.getRouterProductType(product.toLowerCase()), "mipmap", mContext.getPackageName());
                if (resId == 0) {
                    resId = R.mipmap.ic_icon_small_unknow;
                }
            } else {
                productType = Utils.getProductType(product, sn);
                resId = mContext.getResources().getIdentifier(
                        "ic_mesh_cloud_" + productType, "mipmap", mContext.getPackageName());
                if (resId == 0) {
                    resId = R.mipmap.ic_mesh_cloud_nova;
                }
            }
            resId= R.mipmap.ic_icon_small_unknow;
            unmanageRouterHolder.itemIvIcon.setImageResource(resId);
            // The new marker is always shown on unmanaged rows.
            unmanageRouterHolder.itemIvNew.setVisibility(View.VISIBLE);
        }
    }


    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Managed rows use the manage layout; every other type falls to the unmanaged layout.
        if (viewType == NORMAL) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_router_list_manage_layout, parent, false);
            holder = new RouterHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_router_list_unmanaged_layout, parent, false);
            holder = new UnmanageRouterHolder(view);
        }
        return holder;
    }

    /**
     * Receives rename and unbind choices from the popup menu; it is called without a null check.
     */
    public void setCallBack(IMenuCallBack callBack) {
        this.mCallBack = callBack;
    }
    /**
     * Receives row taps and manage button taps; it is called without a null check.
     */
    public void setItemClick(RecyclerItemClick onClick) {
        this.itemClick = onClick;
    }

   /**
    * Replaces the list reference and rebinds every row.
    */
   public void setRouters(List<RouterData> lists) {
        this.routers = lists;
        notifyDataSetChanged();
    }


    class UnmanageRouterHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.item_iv_new)
        ImageView itemIvNew;
        @Bind(R.id.item_iv_icon)
        ImageView itemIvIcon;
        @Bind(R.id.item_tv_name)
        TextView itemTvName;
        @Bind(R.id.item_btn_manage)
        Button itemBtnManage;

        public UnmanageRouterHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
            itemBtnManage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition is negative while the holder has no current position, for
                    // example during removal, so the tap is dropped instead of indexing with -1.
                    int pos = getAdapterPosition();
                    if (pos >= 0) {
                        itemClick.onClick(routers.get(pos),view);
                    }
                }
            });
        }
    }

    class RouterHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.item_iv_icon)
        ImageView itemIvIcon;
        @Bind(R.id.iv_item_menu)
        ImageView itemMenu;
        @Bind(R.id.item_tv_status)
        TextView itemTvStatus;
        @Bind(R.id.item_tv_name)
        TextView itemTvName;
        @Bind(R.id.tv_item_remark)
        TextView tvRemark;
        @Bind(R.id.item_guide_layout)
        LinearLayout itemGuideLayout;
        @Bind(R.id.icon_layout)
        RelativeLayout iconLayout;

        public RouterHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // The whole managed row is clickable and reports the router at the holder's current
            // position.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LogUtil.i("---------", "onclic");
                    int pos = getAdapterPosition();
                    if (pos >= 0) {
                        itemClick.onClick(routers.get(pos),view);
                    }
                }
            });
            itemMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = getAdapterPosition();
                    if (pos >= 0) {
                        // Stored in the adapter so the popup's entries, created in showMenuLayout,
                        // know which router they act on.
                        mMenuPos = pos;
                        showMenuLayout(view);
                    }

                }
            });
        }
    }

    /**
     * Reuses the existing list after clearing it, then copies each router's serial in order; a
     * null argument leaves it empty.
     */
    public void setsnList(List<RouterData> lists) {
        if (snList == null) {
            snList = new ArrayList<>();
        } else {
            snList.clear();
        }
        if(lists != null){
            for(int i=0; i< lists.size();i++){
                snList.add(lists.get(i).getSn());
            }
        }
    }

    /**
     * Gets the row's router and the tapped view: the whole row for managed rows, the manage button
     * for unmanaged ones.
     */
    public interface RecyclerItemClick {
        void onClick(RouterData routerData, View view);
    }

    /**
     * onRemarkClick comes from the rename entry; onUnbindClick comes from both the unbind entry
     * and the shared entry.
     */
    public  interface IMenuCallBack {
        void onRemarkClick(RouterData device);

        void onUnbindClick(RouterData device);
    }
}
