/*
 * Builds a four-tab customer-service screen in which each tab swaps a child fragment into one
 * shared container. When the view is created, it uses the stored member info and the switch config
 * to decide whether the online tab is shown. If a token exists, it also asks the presenter for the
 * reply count, then opens the FAQ tab by simulating a click on it. Every tab change goes through
 * onClick, which marks the tab selected and then replaces the child fragment. The reply count
 * arrives later through setReplyCount, which can only show the red dot; only opening the reply tab
 * hides it again.
 */
package com.meldaro.twplatform.modules.cs;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meldaro.twplatform.R;
import com.meldaro.twplatform.entrance.PlatformManager;
import com.meldaro.twplatform.manager.ConfigManager;
import com.meldaro.twplatform.manager.bean.MemberInfo;
import com.meldaro.twplatform.manager.bean.SwitchConfig;
import com.meldaro.twplatform.modules.base.FragmentObserver;
import com.meldaro.twplatform.modules.cs.bean.ReplyCount;

import java.util.List;

public class CsFragment extends CsBaseFragment implements View.OnClickListener {

    private FrameLayout mContainer;

    private LinearLayout mFaq;
    private LinearLayout mAsk;
    private LinearLayout mReply;
    /**
     * Red dot on the reply tab, shown by setReplyCount and hidden in selectFragment when the reply
     * tab opens.
     */
    private ImageView mRedPoint;
    private LinearLayout mOnline;

    public CsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself;
        // attaching here would add it twice.
        View v = inflater.inflate(R.layout.m_twpf_fragment_cs, container, false);
        mContainer = v.findViewById(R.id.person_container);
        mFaq = v.findViewById(R.id.cs_nav_faq);
        mFaq.setOnClickListener(this);
        mAsk = v.findViewById(R.id.cs_nav_ask);
        mAsk.setOnClickListener(this);
        mReply = v.findViewById(R.id.cs_nav_reply);
        mReply.setOnClickListener(this);
        mRedPoint = v.findViewById(R.id.cs_reply_red_point);
        mOnline = v.findViewById(R.id.cs_nav_online);
        mOnline.setOnClickListener(this);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run after onCreateView has bound mOnline and mRedPoint, because it sets the online
        // tab's visibility and its request later reaches setReplyCount.
        checkMemberInfo();
        // performClick goes through onClick, so the start-up tab gets both the selected state and
        // FaqFragment the same way a user tap would.
        mFaq.performClick();
    }

    /**
     * Reads cached data only: member info from PlatformManager and the switch config from
     * ConfigManager; neither is fetched here.
     */
    private void checkMemberInfo() {
        MemberInfo memberInfo = PlatformManager.getInstance().getMemberInfo();
        /*会员信息成功并且isVip为true*/
        boolean isVip = memberInfo != null && memberInfo.getResult() != null && memberInfo.getResult().getMemberInfo() != null && memberInfo.getResult().getMemberInfo().getMemberStatusInfo() != null && memberInfo.getResult().getMemberInfo().getMemberStatusInfo().isIsVip();
        /*在线客服状态*/
        boolean onlineCs = false;
        SwitchConfig switchConfig = ConfigManager.getSwitchConfig(getContext());
        // Any other code, a null config or null data leaves onlineCs false, so the online tab ends
        // up hidden.
        if (switchConfig != null && "e1000".equals(switchConfig.getCode()) && switchConfig.getData() != null) {
            List<SwitchConfig.DataBean.MenuInfoBean> menuBeans = switchConfig.getData().getMenuInfo();
            boolean dVis = switchConfig.getData().isDVis();
            if (menuBeans != null && !menuBeans.isEmpty()) {
                for (SwitchConfig.DataBean.MenuInfoBean menuInfoBean : menuBeans) {
                    if ("3".equals(menuInfoBean.getId())) {
                        List<SwitchConfig.DataBean.MenuInfoBean.SubListBeanX> subListBeans = menuInfoBean.getSubList();
                        if (subListBeans != null && !subListBeans.isEmpty()) {
                            for (SwitchConfig.DataBean.MenuInfoBean.SubListBeanX subListBean : subListBeans) {
                                /*3-3 在線客服：1、SubListBean 狀態為 true
                                  2、当 pro(進件) = true，則需要 dVis = true 才需要顯示*/
                                if ("3-3".equals(subListBean.getId())) {
                                    // Worked example: vis true and process false gives true
                                    // whatever dVis is; vis true, process true and dVis false
                                    // gives false. If several "3-3" entries exist, each assignment
                                    // overwrites the last, so the final one decides.
                                    onlineCs = subListBean.isVis() && (!subListBean.isProcess() || dVis);
                                }
                            }
                        }
                    }
                }
            }
        }
        /*VIP和在线客服都正确，显示*/
        if (isVip && onlineCs) {
            mOnline.setVisibility(View.VISIBLE);
        } else {
            mOnline.setVisibility(View.GONE);
        }

        boolean hasToken = memberInfo != null && memberInfo.getResult() != null && !TextUtils.isEmpty(memberInfo.getResult().getToken());
        // With no token no count request is sent, so the red dot stays hidden for this screen.
        if (hasToken) {
            mCsPresenter.checkReplyCount(memberInfo.getResult().getToken());
        }
    }

    @Override
    public void setReplyCount(ReplyCount replyCount) {
        super.setReplyCount(replyCount);
        // The dot appears only when code is "1000" and count is above zero. Nothing here hides it,
        // so a later zero count leaves an already shown dot visible.
        if (replyCount != null && "1000".equals(replyCount.getCode()) && replyCount.getCount() > 0) {
            if (mRedPoint != null) mRedPoint.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the four tab views are handled; clicks from any other view are ignored.
        if (v == mFaq || v == mAsk || v == mReply || v == mOnline) {
            selectTab(v);
            selectFragment(v);
        }
    }


    /**
     * Each call creates a fresh child fragment and replaces whatever is in person_container.
     * commitAllowingStateLoss lets the replace go through even after the host's state has been
     * saved; in that case the change is not kept on restore.
     */
    private void selectFragment(View v) {
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        if (v == mFaq) {
            fragmentTransaction.replace(R.id.person_container, new FaqFragment());
            fragmentTransaction.commitAllowingStateLoss();
        } else if (v == mAsk) {
            AskFragment askFragment = new AskFragment();
            // When AskFragment reports "reply_click", the reply tab is opened by clicking it. This
            // keeps selection and red-dot clearing on the normal click path.
            askFragment.setObserver(new FragmentObserver() {
                @Override
                public void onEven(String event) {
                    if ("reply_click".equals(event) && mReply != null) {
                        mReply.performClick();
                    }
                }
            });
            fragmentTransaction.replace(R.id.person_container, askFragment);
            fragmentTransaction.commitAllowingStateLoss();
        } else if (v == mReply) {
            mRedPoint.setVisibility(View.GONE);
            fragmentTransaction.replace(R.id.person_container, new ReplyFragment());
            fragmentTransaction.commitAllowingStateLoss();
        } else if (v == mOnline) {
            fragmentTransaction.replace(R.id.person_container, new OnlineFragment());
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * 选中效果
     */
    private void selectTab(View v) {
        // All four tabs are cleared first, so exactly the clicked tab ends up selected.
        mFaq.setSelected(false);
        mAsk.setSelected(false);
        mReply.setSelected(false);
        mOnline.setSelected(false);
        v.setSelected(true);
    }
}
