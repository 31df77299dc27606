/*
 * Shows frequently asked questions in an expandable list, where each question row opens one answer
 * row and opening a question closes the one opened before it. onActivityCreated first reads the
 * device language and whether a mesh device is in use, then getQuestions parses a cached JSON into
 * parallel question and answer lists for that language and device type. If that leaves either list
 * empty, both are refilled from string array resources. The group click and group expand listeners
 * share lastExpandPosition and LastView to keep arrows and open groups in step. A clickable span
 * in the footer text opens a web address built from a string resource in a browser.
 */
package com.caltavik.SpeedyRouter.activity.Anew.CommonQuestion;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.google.gson.Gson;
import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.Bean.CommonQuestionBean;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshUtils.MyClickText;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseFragment;
import com.caltavik.SpeedyRouter.network.net.CommonKeyValue;
import com.caltavik.SpeedyRouter.network.net.NetWorkUtils;
import com.caltavik.SpeedyRouter.util.LogUtil;
import com.caltavik.SpeedyRouter.util.SharedPreferencesUtils;
import com.caltavik.SpeedyRouter.util.Utils;
import com.caltavik.SpeedyRouter.view.CustomToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * onActivityCreated uses mQuestionLv and mTvFaqLink directly, so both must already be bound to the
 * layout views before it runs.
 */
public class CommonQuestionFragment extends BaseFragment {

    /**
     * Index of the group expanded most recently; -1 means none yet, which both listeners check
     * with >= 0 before using it. It keeps its value after the user collapses that group, which is
     * why the expand listener also asks isGroupExpanded.
     */
    private int lastExpandPosition = -1;
    @Bind(R.id.help_feedback_expandable_list_view)
    ExpandableListView mQuestionLv;
    @Bind(R.id.tv_faq_link)
    TextView mTvFaqLink;

    /**
     * Questions and answers are kept in parallel: the answer at index i belongs to the question at
     * index i, and the adapter looks up both by the same group position.
     */
    private List<String> mListQ;     //问题
    private List<String> mListA;     //回答
    /**
     * Set in onActivityCreated and compared with the code constants below in getQuestions; a value
     * that matches none of them yields no cached entries.
     */
    String language = "";   //互联网和本地语言
    /**
     * Chooses the mesh or the common section of the cached JSON; it is forced to false when no
     * network is available.
     */
    private boolean isMesh;   //是否为Mesh设备
    /**
     * Language codes matched by the switch statements in getQuestions; each has a case in both the
     * mesh and the common branch.
     */
    private final String ZH = "zh";
    private final String TW = "tw";
    private final String EN = "en";
    private final String UK = "uk";
    private final String RU = "ru";
    private final String DE = "de";
    private final String ES = "es";
    private final String ID = "id";
    private final String IT = "it";
    private final String KO = "ko";
    private final String PL = "pl";
    private final String BR = "br";
    private final String RO = "ro";
    private final String TR = "tr";
    /**
     * Clickable span placed over the bold part of the footer text; its click opens a browser.
     */
    private MyClickText myClickText;
    /**
     * Raw JSON read by the latest getQuestions call; stays empty until then or when nothing is
     * cached.
     */
    private String json = "";
    /**
     * Group row view clicked last, whose arrow is reset when a different group is clicked next.
     */
    private View LastView;

    /*
     * 从本地缓存的json中读取问题和回答
     */
    private void getQuestions() {
        // New lists on every call, so each early return below leaves both empty, which triggers
        // the resource fallback in onActivityCreated.
        mListQ = new ArrayList<>();
        mListA = new ArrayList<>();
        json = SharedPreferencesUtils.getSharedPrefrences(CommonKeyValue.JSON_OF_QUESTION_DIR, CommonKeyValue.QUESTION_KEY);
        // A missing or empty cache means there is nothing to parse, so the method stops with empty
        // lists.
        if (TextUtils.isEmpty(json)) {
            return;
        }
        Gson gson = new Gson();
        CommonQuestionBean commonQuestionBean;

        // A parse error or a null result ends the method with empty lists instead of propagating
        // an exception.
        try {
            commonQuestionBean = gson.fromJson(json, CommonQuestionBean.class);
            if (commonQuestionBean == null) {
                return;
            }
        } catch (Exception e) {
            return;
        }
        //true 为mesh设备
        if (isMesh) {
            CommonQuestionBean.MeshBean meshBean = commonQuestionBean.getMesh();
            // The switch has no default, so a language matching no case leaves both lists empty.
            switch (language) {
                case TW:
                    List<CommonQuestionBean.MeshBean.ChtBeanX> cht = meshBean.getCht();
                    if (cht == null || !(cht.size() > 0)) {
                        return;
                    }
                    for (CommonQuestionBean.MeshBean.ChtBeanX chtBean : cht) {
                        mListQ.add(chtBean.getQuestion());
                        mListA.add(chtBean.getAnswer());
                    }
                    break;
                case ZH:
                    List<CommonQuestionBean.MeshBean.ChBeanX> ch = meshBean.getCh();
                    if (ch == null || !(ch.size() > 0)) {
                        return;
                    }
                    for (CommonQuestionBean.MeshBean.ChBeanX chBean : ch) {
                        mListQ.add(chBean.getQuestion());
                        mListA.add(chBean.getAnswer());
                    }
                    break;
                case EN:
                    List<CommonQuestionBean.MeshBean.EnBeanX> en = meshBean.getEn();
                    if (en == null || !(en.size() > 0)) {
                        return;
                    }
                    for (CommonQuestionBean.MeshBean.EnBeanX enBean : en) {
                        mListQ.add(enBean.getQuestion());
                        mListA.add(enBean.getAnswer());
                    }
                    break;
                case UK:
                    List<CommonQuestionBean.MeshBean.UkBeanX> uk = meshBean.getUk();
                    if (uk == null || !(uk.size() > 0)) {
                        return;
                    }
                    for (CommonQuestionBean.MeshBean.UkBeanX ukBean : uk) {
                        mListQ.add(ukBean.getQuestion());
                        mListA.add(ukBean.getAnswer());
                    }
                    break;
                case RU:
                    List<CommonQuestionBean.MeshBean.RuBeanX> ru = meshBean.getRu();
                    if (ru == null || !(ru.size() > 0)) {
                        return;
                    }
                    for (CommonQuestionBean.MeshBean.RuBeanX ruBean : ru) {
                        mListQ.add(ruBean.getQuestion());
                        mListA.add(ruBean.getAnswer());
                    }
                    break;
                case DE:
                    List<CommonQuestionBean.MeshBean.DeBeanX> de = meshBean.getDe();
                    if (de == null || !(de.size() > 0)) {
                        return;
                    }
                    for (CommonQuestionBean.MeshBean.DeBeanX deBean : de) {
                        mListQ.add(deBean.getQuestion());
                        mListA.add(deBean.getAnswer());
                    }
                    break;
                case ES:
                    List<CommonQuestionBean.MeshBean.EsBeanX> es = meshBean.getEs();
                    if (es == null || !(es.size() > 0)) {
                        return;
                    }
                    for (CommonQuestionBean.MeshBean.EsBeanX esBean : es) {
                        mListQ.add(esBean.getQuestion());
                        mListA.add(esBean.getAnswer());
                    }
                    break;
                case ID:
                    List<CommonQuestionBean.MeshBean.IdBeanX> id = meshBean.getId();
                    if (id == null || !(id.size() > 0)) {
                        return;
                    }
                    for (CommonQuestionBean.MeshBean.IdBeanX idBean : id) {
                        mListQ.add(idBean.getQuestion());
                        mListA.add(idBean.getAnswer());
                    }
                    break;
                case IT:
                    List<CommonQuestionBean.MeshBean.ItBeanX> it = meshBean.getIt();
                    if (it == null || !(it.size() > 0)) {
                        return;
                    }
                    for (CommonQuestionBean.MeshBean.ItBeanX itBean : it) {
                        mListQ.add(itBean.getQuestion());
                        mListA.add(itBean.getAnswer());
                    }
                    break;
                case KO:
                    List<CommonQuestionBean.MeshBean.KoBeanX> ko = meshBean.getKo();
                    if (ko == null || !(ko.size() > 0)) {
                        return;
                    }
                    for (CommonQuestionBean.MeshBean.KoBeanX koBean : ko) {
                        mListQ.add(koBean.getQuestion());
                        mListA.add(koBean.getAnswer());
                    }
                    break;
                case PL:
                    List<CommonQuestionBean.MeshBean.PlBeanX> pl = meshBean.getPl();
                    if (pl == null || !(pl.size() > 0)) {
                        return;
                    }
                    for (CommonQuestionBean.MeshBean.PlBeanX plBean : pl) {
                        mListQ.add(plBean.getQuestion());
                        mListA.add(plBean.getAnswer());
                    }
                    break;
                case BR:
                    List<CommonQuestionBean.MeshBean.BrBeanX> br = meshBean.getBr();
                    if (br == null || !(br.size() > 0)) {
                        return;
                    }
                    for (CommonQuestionBean.MeshBean.BrBeanX brBean : br) {
                        mListQ.add(brBean.getQuestion());
                        mListA.add(brBean.getAnswer());
                    }
                    break;
                case RO:
                    List<CommonQuestionBean.MeshBean.RoBeanX> ro = meshBean.getRo();
                    if (ro == null || !(ro.size() > 0)) {
                        return;
                    }
                    for (CommonQuestionBean.MeshBean.RoBeanX roBean : ro) {
                        mListQ.add(roBean.getQuestion());
                        mListA.add(roBean.getAnswer());
                    }
                    break;
                case TR:
                    List<CommonQuestionBean.MeshBean.TrBeanX> tr = meshBean.getTr();
                    if (tr == null || !(tr.size() > 0)) {
                        return;
                    }
                    for (CommonQuestionBean.MeshBean.TrBeanX trBean : tr) {
                        mListQ.add(trBean.getQuestion());
                        mListA.add(trBean.getAnswer());
                    }
                    break;
            }

        } else {//false 为Common设备
            // Same per-language pattern as the mesh branch, reading the common section with its
            // own entry types.
            CommonQuestionBean.CommonBean commonBean = commonQuestionBean.getCommon();
            switch (language) {
                case TW:
                    List<CommonQuestionBean.CommonBean.ChtBean> cht = commonBean.getCht();
                    if (cht == null || !(cht.size() > 0)) {
                        return;
                    }
                    for (CommonQuestionBean.CommonBean.ChtBean chtBean : cht) {
                        mListQ.add(chtBean.getQuestion());
                        mListA.add(chtBean.getAnswer());
                    }
                    break;
                case ZH:
                    List<CommonQuestionBean.CommonBean.ChBean> ch = commonBean.getCh();
                    if (ch == null || !(ch.size() > 0)) {
                        return;
                    }
                    for (CommonQuestionBean.CommonBean.ChBean chBean : ch) {
                        mListQ.add(chBean.getQuestion());
                        mListA.add(chBean.getAnswer());
                    }
                    break;
                case EN:
                    List<CommonQuestionBean.CommonBean.EnBean> en = commonBean.getEn();
                    if (en == null || !(en.size() > 0)) {
                        return;
                    }
                    for (CommonQuestionBean.CommonBean.EnBean enBean : en) {
                        mListQ.add(enBean.getQuestion());
                        mListA.add(enBean.getAnswer());
                    }
                    break;
                case UK:
                    List<CommonQuestionBean.CommonBean.UkBean> uk = commonBean.getUk();
                    if (uk == null || !(uk.size() > 0)) {
                        return;
                    }
                    for (CommonQuestionBean.CommonBean.UkBean ukBean : uk) {
                        mListQ.add(ukBean.getQuestion());
                        mListA.add(ukBean.getAnswer());
                    }
                    break;
                case RU:
                    List<CommonQuestionBean.CommonBean.RuBean> ru = commonBean.getRu();
                    if (ru == null || !(ru.size() > 0)) {
                        return;
                    }
                    for (CommonQuestionBean.CommonBean.RuBean ruBean : ru) {
                        mListQ.add(ruBean.getQuestion());
                        mListA.add(ruBean.getAnswer());
                    }
                    break;
                case DE:
                    List<CommonQuestionBean.CommonBean.DeBean> de = commonBean.getDe();
                    if (de == null || !(de.size() > 0)) {
                        return;
                    }
                    for (CommonQuestionBean.CommonBean.DeBean deBean : de) {
                        mListQ.add(deBean.getQuestion());
                        mListA.add(deBean.getAnswer());
                    }
                    break;
                case ES:
                    List<CommonQuestionBean.CommonBean.EsBean> es = commonBean.getEs();
                    if (es == null || !(es.size() > 0)) {
                        return;
                    }
                    for (CommonQuestionBean.CommonBean.EsBean esBean : es) {
                        mListQ.add(esBean.getQuestion());
                        mListA.add(esBean.getAnswer());
                    }
                    break;
                case ID:
                    List<CommonQuestionBean.CommonBean.IdBean> id = commonBean.getId();
                    if (id == null || !(id.size() > 0)) {
                        return;
                    }
                    for (CommonQuestionBean.CommonBean.IdBean idBean : id) {
                        mListQ.add(idBean.getQuestion());
                        mListA.add(idBean.getAnswer());
                    }
                    break;
                case IT:
                    List<CommonQuestionBean.CommonBean.ItBean> it = commonBean.getIt();
                    if (it == null || !(it.size() > 0)) {
                        return;
                    }
                    for (CommonQuestionBean.CommonBean.ItBean itBean : it) {
                        mListQ.add(itBean.getQuestion());
                        mListA.add(itBean.getAnswer());
                    }
                    break;
                case KO:
                    List<CommonQuestionBean.CommonBean.KoBean> ko = commonBean.getKo();
                    if (ko == null || !(ko.size() > 0)) {
                        return;
                    }
                    for (CommonQuestionBean.CommonBean.KoBean koBean : ko) {
                        mListQ.add(koBean.getQuestion());
                        mListA.add(koBean.getAnswer());
                    }
                    break;
                case PL:
                    List<CommonQuestionBean.CommonBean.PlBean> pl = commonBean.getPl();
                    if (pl == null || !(pl.size() > 0)) {
                        return;
                    }
                    for (CommonQuestionBean.CommonBean.PlBean plBean : pl) {
                        mListQ.add(plBean.getQuestion());
                        mListA.add(plBean.getAnswer());
                    }
                    break;
                case BR:
                    List<CommonQuestionBean.CommonBean.BrBean> br = commonBean.getBr();
                    if (br == null || !(br.size() > 0)) {
                        return;
                    }
                    for (CommonQuestionBean.CommonBean.BrBean brBean : br) {
                        mListQ.add(brBean.getQuestion());
                        mListA.add(brBean.getAnswer());
                    }
                    break;
                case RO:
                    List<CommonQuestionBean.CommonBean.RoBean> ro = commonBean.getRo();
                    if (ro == null || !(ro.size() > 0)) {
                        return;
                    }
                    for (CommonQuestionBean.CommonBean.RoBean roBean : ro) {
                        mListQ.add(roBean.getQuestion());
                        mListA.add(roBean.getAnswer());
                    }
                    break;
                case TR:
                    List<CommonQuestionBean.CommonBean.TrBean> tr = commonBean.getTr();
                    if (tr == null || !(tr.size() > 0)) {
                        return;
                    }
                    for (CommonQuestionBean.CommonBean.TrBean trBean : tr) {
                        mListQ.add(trBean.getQuestion());
                        mListA.add(trBean.getAnswer());
                    }
                    break;
            }
        }
    }

    /**
     * Layout resource this fragment hands to BaseFragment.
     */
    @Override
    public int getLayoutID() {
        return R.layout.new_layout_common_question;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mQuestionLv.setGroupIndicator(null);    //去掉ExpandableListView的默认指示器
        language = Utils.getLanguageForPlugin();    //获取本地语言文件

        isMesh = NetWorkUtils.getInstence().isMeshDevices();    //判断是不是mesh根据网络判断
        //先获取系统的语言，如果是没有网络，则对isMesh重新赋值为false ,然后走优化后的问题
        if (!Utils.isNetworkAvailable(activity)) {
            isMesh = false;
        }
        // Must run after language and isMesh are set, since together they select which cached list
        // is read.
        getQuestions();
        //没有数据时使用strings.xml中的问题和回答
        if (mListA == null || mListA.size() <= 0 || mListQ == null || mListQ.size() <= 0) {
            mListQ = new ArrayList<>();
            mListA = new ArrayList<>();
            mListQ.addAll(Arrays.asList(getResources().getStringArray(R.array.common_question)));
            mListA.addAll(Arrays.asList(getResources().getStringArray(R.array.common_answer)));
        }

        // The adapter receives these list objects themselves, not copies, through its constructor.
        CommonQuestionAdapter commonQuest = new CommonQuestionAdapter(mListQ, mListA);
        mQuestionLv.setAdapter(commonQuest);

        // Runs before the list handles the click; returning false lets ExpandableListView expand
        // or collapse the group as usual, which in turn fires the expand listener below.
        mQuestionLv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
                // Clicking a different group turns the previously clicked row's arrow back to 0.
                // The group itself is collapsed by the expand listener, and a programmatic
                // collapse fires no click, so the arrow reset depends on this branch until the row binds again.
                if (LastView != null && lastExpandPosition >= 0 && lastExpandPosition != groupPosition) {
                    // The tag is the QuestionHolder set in getGroupView, so this cast holds for
                    // group rows made by this adapter.
                    CommonQuestionAdapter.QuestionHolder holderLast = (CommonQuestionAdapter.QuestionHolder) LastView.getTag();
                    if (holderLast.arrowView.getRotation() == 180)
                        holderLast.arrowView.setRotation(0);
                }
                // Toggles the clicked row's arrow between 180 for open and 0 for closed, the same
                // values getGroupView derives from isExpanded.
                CommonQuestionAdapter.QuestionHolder holder = (CommonQuestionAdapter.QuestionHolder) view.getTag();
                if (holder.arrowView.getRotation() == 180) {
                    holder.arrowView.setRotation(0);
                } else {
                    holder.arrowView.setRotation(180);
                }
                // Remembered so a later click on another group can reset this row's arrow.
                LastView = view;
                return false;
            }
        });

        //listview展开事件
        mQuestionLv.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                /*
                * lastExpandPosition是一个记录上次展开的Group的下标
                * mQuestionLv.isGroupExpanded(lastExpandPosition)是询问Group是否已经打开
                * 当打开新的Group时，如果前一个已经打开则关闭
                * */
                if (lastExpandPosition >= 0 && mQuestionLv.isGroupExpanded(lastExpandPosition) && lastExpandPosition != groupPosition) {
                    LogUtil.e("lastExpandPosition", lastExpandPosition + "");
                    mQuestionLv.collapseGroup(lastExpandPosition);              //关闭特定下标位置
                }
                // Example: with group 2 open, expanding group 5 collapses group 2 and stores 5;
                // expanding a group that equals lastExpandPosition skips the collapse because the
                // positions match.
                lastExpandPosition = groupPosition;     //记录当前打开的下标
                LogUtil.e("last", lastExpandPosition + "");
            }
        });

        //设置变色文字
        myClickText = new MyClickText(activity);
        // Span styling: no underline, the colour resource given by id, and a bold typeface; how
        // these are applied is up to MyClickText.
        myClickText.setUnderline(false);
        myClickText.setColor(R.color.mesh_textview_color);
        myClickText.setStyle(Typeface.DEFAULT_BOLD);
        myClickText.setItextClick(new MyClickText.ItextClick() {
            @Override
            public void myClick() {
                try {

                    Intent intentYourActivity = new Intent(Intent.ACTION_VIEW);
                    intentYourActivity.setData(Uri.parse("http://" + getString(R.string.common_problems_tips_bold)));
                    //启动其他第三方手机对应程序的界面
                    intentYourActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//设置为startActivity
                    // If no installed app can handle the view intent, the catch below shows a
                    // toast instead of letting the exception escape.
                    startActivity(intentYourActivity);
                } catch (ActivityNotFoundException e) {
                    CustomToast.ShowCustomToast(R.string.about_focus_browser_failed);
                }
            }
        });
        String tip = getString(R.string.common_problems_tips);
        String boldText = getString(R.string.common_problems_tips_bold);
        // The span covers the first occurrence of the bold text inside the full tip, so every
        // translation of the tip must contain the bold string; otherwise indexOf gives -1 and
        // setSpan rejects the range. Example: a bold part of length 12 found at index 20 gives a
        // span from 20 to 32, end excluded.
        tipStart = tip.indexOf(boldText);
        tipEnd = tipStart + boldText.length();
        SpannableString abtSpannableString = new SpannableString(tip);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the range outside the
        // span.
        abtSpannableString.setSpan(myClickText, tipStart, tipEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvFaqLink.setText(abtSpannableString);
        mTvFaqLink.setMovementMethod(LinkMovementMethod.getInstance());//设置Linkmovementmethod.getinstance（）设置方法，使其支持单击操作链接
        // A transparent highlight hides the background colour that otherwise marks the pressed
        // link.
        mTvFaqLink.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * Bounds of the clickable span within the tip text, set in onActivityCreated.
     */
    int tipStart;
    int tipEnd;

    //自定义的BaseExpandableListAdapter
    private class CommonQuestionAdapter extends BaseExpandableListAdapter {

        private List<String> mListQ;     //问题
        private List<String> mListA;     //回答

        //BaseExpandableListAdapter的构造函数
        private CommonQuestionAdapter(List<String> mListQ, List<String> mListA) {
            this.mListQ = mListQ;
            this.mListA = mListA;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // The child index is ignored because every group has a single child.
            return mListA.get(groupPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Always 0 in practice, since getChildrenCount returns 1 for every group.
            return childPosition;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Inflated without a parent, so layout params on the root of the item layout are
                // not applied; a recycled view is reused with only its text changed.
                convertView = LayoutInflater.from(activity).inflate(R.layout.new_item_common_answer,
                        null);
            }
            TextView A_textview = (TextView) convertView
                    .findViewById(R.id.item_common_question_tv_A);
            A_textview.setText(mListA.get(groupPosition));
            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return 1;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return mListQ.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return mListQ.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are plain positions, which hasStableIds declares stable; that holds as long as
            // the lists are not reordered while the adapter is in use.
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            QuestionHolder holder;
            // The first use of a row inflates it and caches its views in a QuestionHolder tag;
            // recycled rows skip this and read the cached tag.
            if (convertView == null) {
                holder = new QuestionHolder();
                convertView = LayoutInflater.from(activity).inflate(R.layout.new_item_common_question,
                        null);
                //提问文本框
                holder.questionText = (TextView) convertView
                        .findViewById(R.id.item_common_question_tv_Q);
                //箭头
                holder.arrowView = (ImageView) convertView.findViewById(R.id.item_common_question_iv_arrow);

                convertView.setTag(holder);
            }
            holder = (QuestionHolder) convertView.getTag();
            holder.questionText.setText(mListQ.get(groupPosition));
            // Rotation is recomputed on every bind from the real expanded state, which corrects
            // arrows the click listener could not reach, such as a group collapsed by code.
            holder.arrowView.setRotation(isExpanded ? 180 : 0);
            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Answer rows report as selectable, so the list lets them be pressed.
            return true;
        }

        /**
         * Public so the fragment's click listener can read the arrow view from a row's tag.
         */
        public class QuestionHolder {
            TextView questionText;
            ImageView arrowView;
        }
    }

}
