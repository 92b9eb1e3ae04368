/*
 * Builds a sub-page whose title, tabs and web content come from the cached switch configuration.
 * onViewCreated searches the menu with id "1" for the entry with id "1-2", keeps it in
 * mSysInfoBean together with the isDVis flag, and then calls initView. initView filters the
 * entry's children and binds one predeclared tab view to each child that is kept, then selects the
 * first tab. If no child is kept, it loads the entry's own URL into a WebviewFragment instead.
 * Each tab click goes through selectSubTab, which moves the selected state and replaces the
 * content fragment.
 */
package com.meldaro.twplatform.modules.person;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldaro.twplatform.R;
import com.meldaro.twplatform.manager.ConfigManager;
import com.meldaro.twplatform.manager.bean.SwitchConfig;
import com.meldaro.twplatform.modules.webview.WebviewFragment;

import java.util.ArrayList;
import java.util.List;

public class SysInfoFragment extends PersonBaseFragment {
    private ImageView mClose;
    private TextView mTitle;
    private LinearLayout mTab;
    private FrameLayout mContent;
    /**
     * The "1-2" entry from the switch config; it stays null if the config is absent, carries
     * another code or lacks the entry.
     */
    private SwitchConfig.DataBean.MenuInfoBean.SubListBeanX mSysInfoBean;
    /**
     * Tab views in display order; built only when at least one child is shown, and selectSubTab
     * does nothing while it is null.
     */
    private ArrayList<TextView> mSubTabs;
    /**
     * Copied from the config data; when true, children flagged as process are shown too.
     */
    private boolean isDVis;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The shared sub-page layout; its views are kept in fields for onViewCreated and initView.
        View root = inflater.inflate(R.layout.m_twpf_fragment_base_sub, container, false);
        mClose = root.findViewById(R.id.sub_close);
        mTitle = root.findViewById(R.id.sub_title);
        mTab = root.findViewById(R.id.sub_tab);
        mContent = root.findViewById(R.id.base_sub_content);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing finishes the whole host activity.
                getActivity().finish();
            }
        });

        // Default title, which stays if the config entry has no name.
        mTitle.setText(R.string.m_twpf_person_title_sys_info);
        SwitchConfig switchConfig = ConfigManager.getSwitchConfig(getContext());
        // Only a config whose code is "e1000" is used; any other code leaves mSysInfoBean null.
        if (switchConfig != null && "e1000".equals(switchConfig.getCode())) {
            if (switchConfig.getData() != null) {
                List<SwitchConfig.DataBean.MenuInfoBean> menuInfo = switchConfig.getData().getMenuInfo();
                // Read before the menu list is checked, so the flag is set even when the list is
                // empty.
                isDVis = switchConfig.getData().isDVis();
                if (menuInfo != null && !menuInfo.isEmpty()) {
                    for (SwitchConfig.DataBean.MenuInfoBean info : menuInfo) {
                        // Only the first menu with id "1" is searched; the outer break ends the
                        // search there even when "1-2" is missing.
                        if ("1".equals(info.getId())) {
                            // A null sub list becomes an empty one so the loop runs zero times.
                            for (SwitchConfig.DataBean.MenuInfoBean.SubListBeanX subListBeanX : info.getSubList() != null
                                    ? info.getSubList() : new ArrayList<SwitchConfig.DataBean.MenuInfoBean.SubListBeanX>()) {
                                if ("1-2".equals(subListBeanX.getId())) {
                                    mSysInfoBean = subListBeanX;
                                    break;
                                }
                            }
                            break;
                        }
                    }
                }
            }
        }
        // Called after the search so it can use the chosen entry and isDVis.
        initView();
    }

    // 通过开关配置初始化数据
    private void initView() {
        // With no matching entry the page shows the default title and no content.
        if (mSysInfoBean == null) return;
        if (!TextUtils.isEmpty(mSysInfoBean.getName())) {
            mTitle.setText(mSysInfoBean.getName());
        }
        List<SwitchConfig.DataBean.MenuInfoBean.SubListBeanX.SubListBean> subList = mSysInfoBean.getSubList();
        List<SwitchConfig.DataBean.MenuInfoBean.SubListBeanX.SubListBean> list = new ArrayList<>();
        // 只保留可见的子项，isProcess 的子项仅在 isDVis 时保留
        if (subList != null && !subList.isEmpty()) {
            for (int i = 0; i < subList.size(); i++) {
                SwitchConfig.DataBean.MenuInfoBean.SubListBeanX.SubListBean bean = subList.get(i);
                // Example: with isDVis false, a child with vis true and process true is skipped,
                // while vis true and process false is added; with isDVis true both are added; a
                // child with vis false is never added.
                if (bean.isVis() && (!bean.isProcess() || isDVis)) {
                    list.add(bean);
                }
            }
        }

        if (list.size() > 0) {
            mTab.setVisibility(View.VISIBLE);
            mSubTabs = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                final SwitchConfig.DataBean.MenuInfoBean.SubListBeanX.SubListBean bean = list.get(i);
                // Kept children map by index onto layout views tagged "sub_tab_" + i; two kept
                // children use sub_tab_0 and sub_tab_1.
                final TextView tab = mTab.findViewWithTag("sub_tab_" + i);
                tab.setText(bean.getName());
                tab.setVisibility(View.VISIBLE);
                tab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectSubTab(tab, bean);
                    }
                });
                mSubTabs.add(tab);
            }
            // Clicking the first tab selects it and loads its URL so the page opens with content.
            mSubTabs.get(0).performClick();
        } else if (!TextUtils.isEmpty(mSysInfoBean.getUrl())) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            WebviewFragment webviewFragment = new WebviewFragment();
            Bundle bundle = new Bundle();
            bundle.putString("url", mSysInfoBean.getUrl());
            webviewFragment.setArguments(bundle);
            transaction.replace(R.id.base_sub_content, webviewFragment);
            // commitAllowingStateLoss lets the replace run after state is saved, accepting that it
            // may be lost on restore.
            transaction.commitAllowingStateLoss();
        }
    }

    private void selectSubTab(TextView tab, SwitchConfig.DataBean.MenuInfoBean.SubListBeanX.SubListBean subListBean) {
        // Ignores clicks made before a tab list exists.
        if (mSubTabs == null || mSubTabs.isEmpty()) return;

        // All tabs are cleared so that only the clicked one ends up selected.
        for (TextView textView : mSubTabs) {
            textView.setSelected(false);
        }
        tab.setSelected(true);

        // 获取内容
        if (!TextUtils.isEmpty(subListBean.getUrl())) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            WebviewFragment webviewFragment = new WebviewFragment();
            Bundle bundle = new Bundle();
            bundle.putString("url", subListBean.getUrl());
            webviewFragment.setArguments(bundle);
            // replace removes the previous content fragment, so each switch builds a new
            // WebviewFragment.
            transaction.replace(R.id.base_sub_content, webviewFragment);
            transaction.commitAllowingStateLoss();
        }
    }
}
