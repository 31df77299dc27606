/*
 * Shows mesh nodes as icons spaced evenly around a circle inside a square ViewGroup, and draws a
 * line between every pair of them. setMeshNodeList stores the node list and rebuilds the children,
 * one inflated item per node up to six. Each item's icon comes from the node's status, role and
 * strongest associated signal, and its label from the location or serial number. onMeasure fixes
 * the square side in mRadius and mPadding, which onLayout then uses to place the children
 * clockwise from the top. onDraw pairs child j with meshNodeList entry j and picks edge anchor
 * points on each icon through getLinePoint. It draws a solid green line when the first node lists
 * the second as associated, otherwise a dotted gray one.
 */
package com.caltavik.SpeedyRouter.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.cons.TenApplication;
import com.caltavik.SpeedyRouter.util.LogUtil;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.Node;
import com.caltavik.SpeedyRouter.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @describe 在中间的布局
 *
 */

public class TopologicalView extends ViewGroup {

    /**
     * Child item side as a fraction of the side measured into mRadius; an 800 px side gives 200 px
     * items.
     */
    private static final float RADIO_DEFAULT_CHILD_DIMENSION = 1/4f;

    /**
     * Inset between the ring of items and the square edge as a fraction of the side; 800 px gives
     * about 66.7 px in mPadding.
     */
    private static final float RADIO_PADDING_LAYOUT = 1/12f;

    /**
     * Angle in degrees of the next child to place, 0 being straight up; as a field it carries over
     * between onLayout passes.
     */
    private double mStartAngle = 0;
    /**
     * Holds the full side length of the measured square, set in onMeasure and read by onLayout.
     */
    private int mRadius;

    /**
     * Set at the end of onMeasure to one twelfth of mRadius; onLayout pulls the items inward by
     * it.
     */
    private float mPadding;

    private int childWidth;
    private int childHeight;
    private int centerPoint;
    private static final String TAG = "TopologyView";
    private int avgWidth;
    private int avgHeigh;
    /**
     * Item layout inflated once per node; getViewRotePoint requires it to contain mesh_item_image.
     */
    private int mMenuItemLayoutId = R.layout.mesh_note_item;
    private int mItemCount;

    /**
     * Compared with what Utils.getProductType returns: UNKNOWN is replaced by NOVA, and MW5V10 and
     * MW5V20_ORDER select their own anchor insets in getViewRotePoint.
     */
    private final String NOVA = "nova";
    private final String MW5V10 = "mw5v10";
    private final String MW3V10 = "mw3v10";
    private final String MW5V20_MAIN = "mw5v20";
    private final String MW5V20_ORDER = "mw5sv20";
    private final String UNKNOWN = "unknown";
    /**
     * Public and read directly by onDraw, which indexes it by child position, so entry i must be
     * the node shown by child i; assigning through setMeshNodeList also rebuilds the children.
     */
    public List<Node.MxpInfo> meshNodeList;
    private Context mContext;

    public TopologicalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ViewGroups skip onDraw by default; without this the connecting lines would never be
        // drawn.
        setWillNotDraw(false);
        setPadding(0, 0, 0, 0);
        this.mContext = context;
    }

    private OnItemClickListener mOnItemClickListener;



    /**
     * Rebuilds all children from meshNodeList, so repeated calls never duplicate items. Children
     * are removed before the null check, so a null list leaves no children and onDraw then never
     * reaches into the list. With more than six nodes, child 3 becomes a generic more cell, while
     * children 0 to 2, 4 and 5 show those nodes and later nodes get no item.
     */
    private void addItems() {

        LayoutInflater inflater = LayoutInflater.from(getContext());
        removeAllViews();
        if (meshNodeList == null) return;

        for (int i = 0; i < meshNodeList.size(); i++) {

            // 动态加载自定义的MenuItem的布局文件
            Node.MxpInfo node = meshNodeList.get(i);
            // Passing this as parent with attachToRoot false lets the item's layout params be
            // built for this ViewGroup, while addView attaches it further down.
            View view = inflater.inflate(mMenuItemLayoutId, this, false);
            final ImageView iv = (ImageView) view.findViewById(R.id.mesh_item_image);
            final TextView textView = (TextView) view.findViewById(R.id.mesh_item_text);
            final int index = i;

            if (iv != null) {
                iv.setVisibility(View.VISIBLE);

                // Only the fourth slot is swapped for the more icon, and only when the list
                // exceeds six nodes; with exactly six every node is shown.
                if (i == 3 && meshNodeList.size() > 6){
                    iv.setImageResource(R.mipmap.ic_more_dev);
                }else {
                    setNovaImageView(iv,node);
                }

                // The click reports the captured list index, so for the more cell the listener
                // receives 3.
                iv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.itemClick(view, index);
                        }
                    }
                });
            }

            if (textView != null){
                if (index == 3 && meshNodeList.size() > 6){
                    textView.setText(R.string.mesh_more);
                }else {
                    // Label fallback: the location if non-empty; otherwise, for a serial of at
                    // least six characters, MyMesh_ plus its last four, so ABCDEF1234 shows
                    // MyMesh_1234; a shorter or empty serial shows N/A.
                    String location = node.getLocation();
                    textView.setVisibility(VISIBLE);
                    if (!TextUtils.isEmpty(location)){
                        textView.setText(location);
                    }else {
                        String sn = node.getSerialNum();
                        if (!TextUtils.isEmpty(sn) && sn.length() >= 6){
                            int length1 = sn.length();
                            sn = sn.substring(length1 - 4,length1);
                            textView.setText("MyMesh_"+sn);
                        }else {
                            textView.setText("N/A");
                        }
                    }
                }
            }

            addView(view);
            // Caps the children at six; the check follows addView so index 5 is still added before
            // the loop stops.
            if (index >= 5){
                break;
            }
        }
    }

    /**
     * Shorter side of the display in pixels, used by onMeasure when no exact size or suggested
     * minimum is available; a 1080 by 1920 screen returns 1080.
     */
    private int getDefaultWidth() {
        WindowManager wm = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return Math.min(outMetrics.widthPixels, outMetrics.heightPixels);
    }

    /**
     * Entry point for new data; the addView calls inside addItems request a new layout and redraw.
     */
    public void setMeshNodeList(List<Node.MxpInfo> meshNodeList){
        this.meshNodeList = meshNodeList;
        addItems();
    }

    /**
     * Callback for taps on an item's image; pos is the meshNodeList index of the tapped child.
     */
    public interface OnItemClickListener {
        void itemClick(View view, int pos);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }


    /**
     * Resolves a mipmap by a name built from a prefix and product type, so ic_node_normal_ plus
     * nova looks up ic_node_normal_nova; getIdentifier returns 0 when no such resource exists.
     */
    private int getResId(String preIcon,String suffixIcon){

        return mContext.getResources().getIdentifier(preIcon+suffixIcon, "mipmap", mContext.getPackageName());
    }

    /**
     * 得到两个节点之间直线的端点表
     * @param index1 节点1的序号
     * @param index2 节点2的数字
     * @return 两个点的坐标[ [x1,y1], [x2,y2] ]
     */
    public float[][] getLinePoint(View view1,View view2,int index1,int index2,String type,String type2) {
        // Anchor codes for getViewRotePoint are 1 top, 2 bottom, 3 left, 4 right. Tops or lefts
        // within 3 px count as the same column or row, absorbing rounding from the circular
        // layout. Otherwise the sides used depend on which view is higher, whether an index is the
        // top or bottom center, whether the two are ring neighbours, and whether view2 is in the
        // bottom row. For example, a center view joins a neighbour through its left or right side
        // and any other view through its top or bottom.
        float[][] points = new float[2][2];
        int top1 = view1.getTop();
        int top2 = view2.getTop();
        int left1 = view1.getLeft();
        int left2 = view2.getLeft();

        // 1.如果在同一直线上，分别作为上下左右的情况考虑(一共四种情况)
        if (Math.abs(left1 - left2) < 3) {
            // 两个点的坐标在同一条竖直线上的情况，分别为上下的情况
            // 以left1为标准，
            // 如果第一个在下面的话
            if (top1 > top2) {
                points[0] = getViewRotePoint(view1, 1,type);
                points[1] = getViewRotePoint(view2, 2,type2);
            } else {
                // Reached when view1 is higher or has the same top; with equal tops both views use
                // their bottom anchors.
                points[0] = getViewRotePoint(view1, 2,type);
                points[1] = getViewRotePoint(view2, top1 < top2 ? 1 : 2,type2);
            }
            return points;
        } else if (Math.abs(top1 - top2) < 3) {
            // 两个点的坐标在同一条水平横线上的情况，分别为左右的情况
            if (left1 > left2) {
                // Same row: the right-hand view uses its left anchor and the left-hand view its
                // right one, so the line spans the gap between them.
                points[0] = getViewRotePoint(view1, 3,type);
                points[1] = getViewRotePoint(view2, 4,type2);
            } else {
                points[0] = getViewRotePoint(view1, 4,type);
                points[1] = getViewRotePoint(view2, 3,type2);
            }
            return points;
        }

        // 2.如果不在同一条线上，不同的情况最为复杂(一共 2 * 4 * 4 = 32种情况)
        if (top1 < top2) {
            // view1在view2的上面
            // 判断view1是不是第一个或最后一个 (如果是中间的，有4个位置可选，1为上，2为下，3为左，4为右，左右由view2决定)
            if (isToplogViewCenter(index1)) {

                // A center view above its partner leaves from the side facing view2 when they are
                // ring neighbours, and from its bottom otherwise.
                if (!isViewAdjacent(index1, index2)) {
                    // 如果不相邻
                    points[0] = getViewRotePoint(view1, 2,type);
                } else {
                    // 如果相邻，则需要比较view2与它相邻的左右哪边更加在它上边，作为输出
                    if (left1 > left2) {
                        points[0] = getViewRotePoint(view1, 3,type);
                    } else {
                        points[0] = getViewRotePoint(view1, 4,type);

                    }
                }
            } else {
                //判断view2在它的哪边，上下左右之中
                // 如果与这个节点相邻，则输出
                if (isViewAdjacent(index1, index2)) {
                    // A non-center upper view leaves from its bottom toward a neighbour, otherwise
                    // from the side facing view2.
                    points[0] = getViewRotePoint(view1, 2,type);
                } else if (left1 > left2) {
                    points[0] = getViewRotePoint(view1, 3,type);
                } else {
                    points[0] = getViewRotePoint(view1, 4,type);

                }
            }

            // Lower end: a center view2 uses the side facing view1 for a neighbour and its top
            // otherwise; a bottom-row view2 always uses its top.
            if (isToplogViewCenter(index2))  {
                if (isViewAdjacent(index1,index2)) {
                    if (left2 > left1) {
                        points[1] = getViewRotePoint(view2, 3,type2);
                    } else {
                        points[1] = getViewRotePoint(view2, 4,type2);
                    }
                } else {
                    points[1] = getViewRotePoint(view2, 1,type2);
                }
            } else if( isViewInbotton(index2)) {
                points[1] = getViewRotePoint(view2, 1,type2);
            } else {
                if (isViewAdjacent(index1, index2)) {
                    points[1] = getViewRotePoint(view2, 1,type2);
                } else if (left1 < left2) {
                    points[1] = getViewRotePoint(view2, 3,type2);
                } else {
                    points[1] = getViewRotePoint(view2, 4,type2);
                }
            }

        } else if (top1 > top2) {
            // view1在view2的下面

            // 判断view1是不是第一个或最后一个 (如果是中间的，有4个位置可选，1为上，2为下，3为左，4为右，左右由view2决定)
            if (isToplogViewCenter(index1)) {
                // 此时输出的为位置1，既为上,判断view2再view1的左边还是右边
                if (isViewAdjacent(index1, index2)) {
                    if (left1 > left2) {
                        points[0] = getViewRotePoint(view1, 3,type);
                    } else {
                        points[0] = getViewRotePoint(view1, 4,type);
                    }
                } else {
                    points[0] = getViewRotePoint(view1, 1,type);
                }
            } else {

                // view1 lower: toward a neighbour, or from the bottom row, it leaves from its top;
                // otherwise from the side facing view2.
                if (isViewAdjacent(index1, index2) || isViewInbotton(index1)) {
                    // 如果view2刚好位于view1的上面，输出上面的点
                    points[0] = getViewRotePoint(view1, 1,type);
                } else {
                    if (left1 > left2) {
                        points[0] = getViewRotePoint(view1, 3,type);
                    } else {
                        points[0] = getViewRotePoint(view1, 4,type);

                    }
                }
            }

            // view2 higher: a center view2 uses the side facing view1 for a neighbour and its
            // bottom otherwise; a non-center view2 uses its bottom for a neighbour, else the side
            // facing view1.
            if (isToplogViewCenter(index2)) {
                // 此时输出的为位置2，既为下,判断view2再view1的左边还是右边
                if (isViewAdjacent(index1,index2)) {
                    if (left2 > left1) {
                        points[1] = getViewRotePoint(view2, 3,type2);
                    } else {
                        points[1] = getViewRotePoint(view2, 4,type2);
                    }
                } else {
                    points[1] = getViewRotePoint(view2, 2,type2);
                }
            } else {
                // 判断view2是否紧靠着view1的下面

                if (isViewAdjacent(index1, index2)) {
                    // 如果view2刚好位于view1的下面，输出下面的点
                    points[1] = getViewRotePoint(view2, 2,type2);
                } else {
                    if (left1 < left2) {
                        points[1] = getViewRotePoint(view2, 3,type2);
                    } else {
                        points[1] = getViewRotePoint(view2, 4,type2);
                    }
                }

            }

        } else {
            // view1与view2在同一条水平线上
            if (left1 < left2) {
                points[0] = getViewRotePoint(view1, 4,type);
                points[1] = getViewRotePoint(view2, 3,type2);
            } else {
                points[0] = getViewRotePoint(view1, 3,type);
                points[1] = getViewRotePoint(view2, 4,type2);
            }

        }
        return points;
    }



    /* 1：上
     * 2:下
     * 3：左
     * 4：右
     */
    private float[] getViewRotePoint(View view, int position,String type) {
        // Returns a point in this view's coordinates: the item's left and top place the item, the
        // image's offset places the icon within it, and a per-type inset moves the point from the
        // icon's bounds toward the drawn shape. mw5v10 insets a quarter of the height and 3/10 or
        // 2/7 of the width, mw5sv20 a ninth vertically and a quarter horizontally, other types a
        // ninth both ways. Integer division applies: a 90 px wide mw5v10 icon gets 27 px on the
        // left and 25 px on the right. A position outside 1 to 4 leaves 0,0.
        ImageView imageView = (ImageView) view.findViewById(R.id.mesh_item_image);
        float[] point = new float[2];
        if (type.equals(MW5V10)) {
            switch (position) {
                case 1:
                    point[0] = view.getLeft() + imageView.getLeft() + imageView.getMeasuredWidth() / 2;
                    point[1] = view.getTop() + imageView.getTop() + imageView.getHeight() / 4;
                    break;
                case 2:
                    point[0] = view.getLeft() + imageView.getLeft() + imageView.getMeasuredWidth() / 2;
                    point[1] = view.getTop() + imageView.getBottom() - imageView.getHeight() / 4;
                    break;
                case 3:

                    point[0] = view.getLeft() + imageView.getLeft() + imageView.getWidth() * 3 / 10;
                    point[1] = view.getTop() + imageView.getTop() + imageView.getMeasuredHeight() / 2;
                    break;
                case 4:
                    point[0] = view.getLeft() + imageView.getRight() - imageView.getWidth() * 2 / 7;
                    point[1] = view.getTop() + imageView.getTop() + imageView.getMeasuredHeight() / 2;
                    break;
            }


        }else if(type.equals(MW5V20_ORDER)){
            switch (position) {
                case 1:
                    point[0] = view.getLeft() + imageView.getLeft() + imageView.getMeasuredWidth() / 2;
                    point[1] = view.getTop() + imageView.getTop() + imageView.getHeight() / 9;
                    break;
                case 2:
                    point[0] = view.getLeft() + imageView.getLeft() + imageView.getMeasuredWidth() / 2;
                    point[1] = view.getTop() + imageView.getBottom() - imageView.getHeight() / 9;
                    break;
                case 3:

                    point[0] = view.getLeft() + imageView.getLeft() + imageView.getWidth() / 4;
                    point[1] = view.getTop() + imageView.getTop() + imageView.getMeasuredHeight() / 2;
                    break;
                case 4:
                    point[0] = view.getLeft() + imageView.getRight() - imageView.getWidth() / 4;
                    point[1] = view.getTop() + imageView.getTop() + imageView.getMeasuredHeight() / 2;
                    break;
            }

        }else {
            switch (position) {
                case 1:
                    point[0] = view.getLeft() + imageView.getLeft() + imageView.getMeasuredWidth() / 2;
                    point[1] = view.getTop() + imageView.getTop() + imageView.getHeight() / 9;
                    break;
                case 2:
                    point[0] = view.getLeft() + imageView.getLeft() + imageView.getMeasuredWidth() / 2;
                    point[1] = view.getTop() + imageView.getBottom() - imageView.getHeight() / 9;
                    break;
                case 3:

                    point[0] = view.getLeft() + imageView.getLeft() + imageView.getWidth() / 9;
                    point[1] = view.getTop() + imageView.getTop() + imageView.getMeasuredHeight() / 2;
                    break;
                case 4:
                    point[0] = view.getLeft() + imageView.getRight() - imageView.getWidth() / 9;
                    point[1] = view.getTop() + imageView.getTop() + imageView.getMeasuredHeight() / 2;
                    break;
            }


        }


        return point;
    }

    /**
     * 判断两个View是否在一条线上相邻(如果相邻且在一条直线上，返回true)
     *
     * @param view1
     * @param view2
     * @return
     */
    private boolean isViewAdjacent(int view1, int view2) {
        // Indices one apart are ring neighbours, and so are the first and last, whose difference
        // is childCount - 1; with five children, 0 and 4 are adjacent but 0 and 2 are not.
        // Argument order does not matter.
        int sum = view2 - view1;
        //判断它是否位于最边上
        int count = getChildCount() - 1;
        if (Math.abs(sum) == 1) {
            return true;
        }
        if (Math.abs(sum) == count) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否是整个布局的中心视图，即topview，底部中间是否是一个视图
     *
     * @return
     */
    private boolean isToplogViewCenter(int path) {
        // Index 0 is the top of the ring; with an even count, index count/2 sits 180 degrees round
        // at the bottom, so with six children 0 and 3 qualify. With an odd count only 0 qualifies.
        if (path == 0) {
            return true;
        }
        int totalPath = getChildCount();
        if (totalPath % 2 == 0) {
            if (path == totalPath / 2) {
                return true;
            }
        }
        return false;
    }

    /**
     * Bottom row: the single view count/2 for an even count, or the two views count/2 and
     * count/2+1 for an odd count, which straddle 180 degrees; with five children these are 2 and
     * 3, at 144 and 216 degrees.
     */
    private boolean isViewInbotton(int path) {
        int totalPath = getChildCount();
        if (totalPath % 2 == 0) {
            if (path == totalPath / 2 ) {
                return true;
            }
        } else {
            if (path == totalPath / 2 ||path == totalPath/2 +1 ) {
                return true;
            }
        }
        return false;
    }


    /**
     * 设置两个联系视图
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Visits every unordered pair once, so n children give n(n-1)/2 lines, 15 for six. Product
        // types are resolved per pair from the node list, and unknown types fall back to nova so
        // getViewRotePoint uses the default insets.
        super.onDraw(canvas);
        for(int j = 0; j < getChildCount(); j ++) {
            for(int k = j+1; k < getChildCount(); k ++) {
                View view1 = getChildAt(j);
                View view2 = getChildAt(k);
                String typeView1 = com.caltavik.SpeedyRouter.util.Utils.getProductType(
                        meshNodeList.get(j).getMode(),meshNodeList.get(j).getSerialNum());
                String typeView2 = com.caltavik.SpeedyRouter.util.Utils.getProductType(
                        meshNodeList.get(k).getMode(),meshNodeList.get(k).getSerialNum());
                if(typeView1.equals(UNKNOWN)){
                    typeView1 = NOVA;
                }
                if(typeView2.equals(UNKNOWN)){
                    typeView2 = NOVA;
                }

                float[][] points = getLinePoint(view1, view2, j, k, typeView1, typeView2);

                // Association is checked in one direction: node j's list must name node k's
                // serial; matching pairs get a solid 1 px green line, others a dotted gray one.
                if(!isAssoc(meshNodeList.get(j),meshNodeList.get(k))){
                    paintDottedLine(canvas, points[0][0],points[0][1], points[1][0], points[1][1]);
                }else {
                    Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
                    p.setAntiAlias(true);
                    p.setStrokeWidth(1);
                    int color = 0xff78c544;
                    p.setColor(color);
                    canvas.drawLine(points[0][0],points[0][1], points[1][0], points[1][1],p);
                }
            }
        }
    }

    /**
     * True as soon as an associated entry's serial equals node2's serial; a null or empty list
     * gives false.
     */
    private boolean isAssoc(Node.MxpInfo node1,Node.MxpInfo node2){

        List<Node.AssocNodeInfo> assocList = node1.getAssocListList();
        if (assocList == null || assocList.size() < 1){
            return false;
        }

        for (Node.AssocNodeInfo node:assocList){
            if (node.getAssocSn().equals(node2.getSerialNum())){
                return true;
            }
        }

        return false;
    }


    /**
     * Draws the segment as a stroked Path, 1 px wide and light gray, with a dash pattern of 5 px
     * on and 5 px off, offset by 1.
     */
    private void paintDottedLine(Canvas canvas,float x1,float y1,float x2,float y2){
        // 虚线效果

        float intervals[] = { 5, 5 };
        DashPathEffect pathEffect = new DashPathEffect(intervals, 1);
        Paint p = new Paint();
        p.reset();// 重置

        p.setStyle(Paint.Style.STROKE);// 设置填充类型
        p.setStrokeWidth(1);// 设置线宽
        p.setColor(0xffC2C2C2);// 设置颜色
        p.setAntiAlias(true);// 设置抗锯齿效果
        p.setPathEffect(pathEffect);// 设置绘制效果

        // 线效果
        Path path = new Path();
        path.moveTo(x1, y1);// 设置Path的起点
        path.lineTo(x2, y2);// 设置path的终点
        canvas.drawPath(path, p);// 绘制线段

    }

    /**
     * Places children on a circle using mRadius and mPadding from the last onMeasure, not the
     * bounds passed in. Each item is a square of mRadius/4 whose center sits _x from the middle,
     * at an angle measured clockwise from straight up. Side 800 with four children gives item 200,
     * padding about 66.7 and _x about 233.3. The child at 0 degrees gets left 400 - 100 = 300 and
     * top 400 - 233 - 100 = 67; the one at 90 degrees gets left 533 and top 300.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        int layoutRadius = mRadius;
        // Laying out the child views
        final int childCount = getChildCount();
        if (childCount < 1){
            return;
        }
        int left, top;
        // 每个View 默认的大小
        int cWidth = (int) (layoutRadius * RADIO_DEFAULT_CHILD_DIMENSION);
        if (childCount == 1) {
            // A single child is centered: with side 800 the 200 px item spans 300 to 500 both
            // ways.
            left = (int) ((layoutRadius / 2) - cWidth * 0.5f );
            top = left;
            getChildAt(0).layout(left, top, left + cWidth, left + cWidth);
            return;
        }
        // 得到每个View之间的角度
        float angelDelay = 360 / getChildCount();
        // 遍历去设置menuItem的位置
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);

            // For counts that divide 360, each pass ends at 360 and this modulo folds it back to
            // 0, so every pass starts the first child at the top.
            mStartAngle %= 360;

            // Distance from the square's center to each item's center: half the side, less half an
            // item, less the padding.
            float _x = (layoutRadius / 2f) - cWidth / 2 - mPadding;

            // 计算，中心点到menuItem中心的距离
            float tmp = _x;

            // tmp sina 即menuItem中心点的横坐标
            left = (layoutRadius / 2) + (int) Math.round( tmp * + Math.sin(Math.toRadians(mStartAngle)) - cWidth * 0.5f);
            // tmp cosa 即menuItem的纵坐标
            if (childCount == 3){
                // With three children the whole ring is moved down by mPadding, applied to top
                // only.
                top = (layoutRadius / 2) + (int) Math.round(tmp * -1 * Math.cos(Math.toRadians(mStartAngle)) - cWidth * 0.5f)
                        + (int) mPadding;
            }else {
                top = (layoutRadius / 2) + (int) Math.round(tmp * -1 * Math.cos(Math.toRadians(mStartAngle)) - cWidth * 0.5f);
            }
            // Laid out square at cWidth, matching the exact size onMeasure gave each child.
            child.layout(left, top, left + cWidth, top + cWidth);

            // 叠加尺寸
            mStartAngle += angelDelay;
        }
    }

    /**
     * Always measures a square. With both dimensions exact it takes the smaller of them; any other
     * mode ignores the given sizes and uses the suggested minimums. Those fall back to the shorter
     * screen side for width and five sixths of it for height, and the smaller is taken, so a 1080
     * by 1920 screen gives 900. Children are measured exactly at a quarter of the side, skipping
     * GONE ones, and mPadding is set last for onLayout.
     */
    @Override
    protected void onMeasure(final int widthMeasureSpec,final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec,heightMeasureSpec);
        // 获得的宽度
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // 获得的高度
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int width = 0;

        if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY)
            // 如果MeasureSpec.EXACTLY 即宽度和高度都已经确定为精确值
            // 直接用具体的大小值，而不是MeasureSpec.EXACTLY
            // 如android:layout_width="100dp"
        {
            width = Math.min(widthSize, heightSize);
        } else
        {
            // If the width wasn't exactly set, use the minimum, based on the
            // screen
            int layoutWidth = getSuggestedMinimumWidth();
            int layoutHeight = getSuggestedMinimumHeight();
            // If no suggested minimum width, use a default
            if (layoutWidth == 0)
            {
                layoutWidth = getDefaultWidth();
            }
            if (layoutHeight == 0)
            {
                layoutHeight = getDefaultWidth() * 5 / 6;
            }


            width = Math.min(layoutWidth, layoutHeight);//此处取最小长度
        }
        // 设置布局的宽高
        setMeasuredDimension(width, width);
        // 取测量宽高中的较大值
        mRadius =  Math.max(getMeasuredWidth(), getMeasuredHeight());
        Log.d(TAG, "mRadius = " + mRadius);
        // 布局的个数
        int count =  getChildCount();
        Log.d(TAG, "count = " + count);
        // 每个子视图的大小
        int childSize = (int) (mRadius * RADIO_DEFAULT_CHILD_DIMENSION);
        // menu的测量模式
        int childMode = MeasureSpec.EXACTLY;

        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);

            if (child.getVisibility() == GONE) {
                continue;
            }

            int makeMeasureSpec = -1;
            makeMeasureSpec = MeasureSpec.makeMeasureSpec(childSize,
                    childMode);
            child.measure(makeMeasureSpec, makeMeasureSpec);
        }

        mPadding = RADIO_PADDING_LAYOUT * mRadius;
    }

    /**
     * 根据关联节点的连接方式和信号强度设置节点图标
     */
    private void setImageViewBySignal(ImageView iv, List<Node.AssocNodeInfo> assocList,String type) {

        // No associations means the normal icon. Otherwise any wired link in the list shows normal
        // at once. Without one, the strongest 2.4G and 5G RSSI readings are picked, a band with no
        // reading counting as -100, and setSignalLevel grades them.
        if (assocList == null || assocList.size() <= 0) {
            iv.setImageResource(getResId("ic_node_normal_",type));
            return;
        }

        List<Integer> rssi2_4GList = new ArrayList<>();
        List<Integer> rssi5GList = new ArrayList<>();
        for (Node.AssocNodeInfo an : assocList) {

            // 如果遍历到有线连接，则为正常情况
            if (an.hasWiredEn() && an.getWiredEn()) {
                iv.setImageResource(getResId("ic_node_normal_",type));
                return;
            }

            if (an.hasWl2GRssi()) {
                rssi2_4GList.add(an.getWl2GRssi());
            }
            if (an.hasWl5GRssi()) {
                rssi5GList.add(an.getWl5GRssi());
            }

        }

        // Ascending sort, so the last element is the strongest: -72, -58, -65 sorts to -72, -65,
        // -58 and -58 is picked.
        Collections.sort(rssi5GList);
        Collections.sort(rssi2_4GList);
        Integer lv_5g = -100;
        Integer lv_2 = -100;

        if (rssi5GList.size() > 0) {
            lv_5g = rssi5GList.get(rssi5GList.size() - 1);
        }
        if (rssi2_4GList.size() > 0) {
            lv_2 = rssi2_4GList.get(rssi2_4GList.size() - 1);
        }

        setSignalLevel(iv, lv_5g, lv_2,type);

    }

    /**
     * A status other than 1 shows the trouble icon, role 1 shows normal, and any other node is
     * graded by signal; the product type picks the icon family, unknown falling back to nova.
     */
    private void setNovaImageView(ImageView iv, Node.MxpInfo node) {

        String sn = node.getSerialNum();
        String nodeP = node.getMode();
        LogUtil.i("kamisama","nodeList product = "+nodeP);
        String product = Utils.getProductType(nodeP,sn);
        if (product.equals(UNKNOWN)) {
            product = NOVA;
        }

        // 状态异常显示故障图标，否则按角色或信号强度显示
        if (node.getStatus() != 1) {
            iv.setImageResource(getResId("ic_node_trouble_",product));
        } else if (node.getRole() == 1) {
            iv.setImageResource(getResId("ic_node_normal_",product));
        } else {
            List<Node.AssocNodeInfo> list = node.getAssocListList();
            setImageViewBySignal(iv, list,product);
        }


    }

    /**
     * 5G at -70 or stronger is normal. Below that, high mode grades on 5G only and otherwise on
     * 2.4G only: -80 or stronger gives moderate, weaker gives trouble. Example: 5G -75 with 2.4G
     * -60 is moderate in either mode; 5G -85 with 2.4G -60 is trouble in high mode but moderate
     * without it.
     */
    private void setSignalLevel(ImageView iv, int lv_5g, int lv_2,String type) {

        String preIcon = "ic_node_trouble_";

        LogUtil.d("jiang","lv_5g ="+lv_5g+" lv_2g="+lv_2);
        // Read on every call, so a change to the application's high mode shows the next time the
        // icons are rebuilt.
        boolean highMode =
                TenApplication.getApplication().isHighModeOpen();

        if (lv_5g >= -70) {
            preIcon = "ic_node_normal_";
        } else {

            if (highMode) {
                if (lv_5g >= -80) {
                    preIcon = "ic_node_moderate_";
                }
            } else {
                if (lv_2 >= -80) {
                    preIcon = "ic_node_moderate_";
                }
            }
        }
        iv.setImageResource(getResId(preIcon,type));
    }

}
