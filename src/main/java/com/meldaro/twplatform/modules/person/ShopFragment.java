/*
 * Builds a sub-page whose title, tabs and web content come from the cached switch configuration.
 * onViewCreated searches the menu with id "1" for the entry with id "1-1", keeps it in mShopBean
 * together with the isDVis flag, and then calls initView. initView filters the entry's children
 * and binds one predeclared tab view to each child that is kept, then selects the first tab. If no
 * child is kept, it loads the entry's own URL into a WebviewFragment instead. Each tab click goes
 * through selectSubTab, which moves the selected state and swaps the content fragment.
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

public class ShopFragment extends PersonBaseFragment {
    private ImageView mClose;
    private TextView mTitle;
    private LinearLayout mTab;
    private FrameLayout mContent;
    /**
     * The "1-1" entry from the switch config; it stays null when the config is absent, carries
     * another code or lacks the entry.
     */
    private SwitchConfig.DataBean.MenuInfoBean.SubListBeanX mShopBean;
    /**
     * Tab views in use, in list order; set only when at least one child is shown, and selectSubTab
     * returns early while it is null.
     */
    private ArrayList<TextView> mSubTabs;
    /**
     * Copied from the config data; when true, children flagged as process are also shown.
     */
    private boolean isDVis;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The shared sub-page layout; the views are looked up here so that onViewCreated and
        // initView can use them later.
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
                // Closing ends the host activity instead of just removing this fragment.
                getActivity().finish();
            }
        });

        // Default title, which stays in place if the config entry has no name.
        mTitle.setText(R.string.m_twpf_person_title_shop);
        SwitchConfig switchConfig = ConfigManager.getSwitchConfig(getContext());
        // The config is used only when its code is "e1000"; any other code leaves mShopBean null.
        if (switchConfig != null && "e1000".equals(switchConfig.getCode())) {
            if (switchConfig.getData() != null) {
                List<SwitchConfig.DataBean.MenuInfoBean> menuInfo = switchConfig.getData().getMenuInfo();
                // isDVis is read before the menu list is checked, so it is set even when the list
                // is empty.
                isDVis = switchConfig.getData().isDVis();
                if (menuInfo != null && !menuInfo.isEmpty()) {
                    for (SwitchConfig.DataBean.MenuInfoBean info : menuInfo) {
                        // Only the first menu with id "1" is searched; the outer break stops there
                        // even if "1-1" is not in its sub list.
                        if ("1".equals(info.getId())) {
                            // A null sub list is replaced by an empty one, so the loop just runs
                            // zero times.
                            for (SwitchConfig.DataBean.MenuInfoBean.SubListBeanX subListBeanX : info.getSubList() != null
                                    ? info.getSubList() : new ArrayList<SwitchConfig.DataBean.MenuInfoBean.SubListBeanX>()) {
                                if ("1-1".equals(subListBeanX.getId())) {
                                    mShopBean = subListBeanX;
                                    break;
                                }
                            }
                            break;
                        }
                    }
                }
            }
        }
        // Runs after the search, so it sees the chosen entry and isDVis.
        initView();
    }

    // 通过开关配置初始化数据
    private void initView() {
        // Without a matching entry the page keeps its default title and shows no content.
        if (mShopBean == null) return;
        if (!TextUtils.isEmpty(mShopBean.getName())) {
            mTitle.setText(mShopBean.getName());
        }
        List<SwitchConfig.DataBean.MenuInfoBean.SubListBeanX.SubListBean> subList = mShopBean.getSubList();
        List<SwitchConfig.DataBean.MenuInfoBean.SubListBeanX.SubListBean> list = new ArrayList<>();
        // 只保留可见的子项，isProcess 的子项仅在 isDVis 时保留
        if (subList != null && !subList.isEmpty()) {
            for (int i = 0; i < subList.size(); i++) {
                SwitchConfig.DataBean.MenuInfoBean.SubListBeanX.SubListBean bean = subList.get(i);
                // Example: with isDVis false, a child with vis true and process true is dropped,
                // while vis true and process false is kept; with isDVis true both are kept;
                // invisible children are always dropped.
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
                // Tab views are predeclared in the layout and found by tag, so the i-th kept child
                // uses the view tagged "sub_tab_" + i; three kept children use sub_tab_0 to
                // sub_tab_2.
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
            // Clicking the first tab selects it and loads its URL, so the page opens with content.
            mSubTabs.get(0).performClick();
        } else if (!TextUtils.isEmpty(mShopBean.getUrl())) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            WebviewFragment webviewFragment = new WebviewFragment();
            Bundle bundle = new Bundle();
            bundle.putString("url", mShopBean.getUrl());
            webviewFragment.setArguments(bundle);
            transaction.replace(R.id.base_sub_content, webviewFragment);
            // commitAllowingStateLoss lets the replace run even after state is saved, though the
            // change may then be lost on restore.
            transaction.commitAllowingStateLoss();
        }
    }

    private void selectSubTab(TextView tab, SwitchConfig.DataBean.MenuInfoBean.SubListBeanX.SubListBean subListBean) {
        // Ignores clicks when no tab list has been built.
        if (mSubTabs == null || mSubTabs.isEmpty()) return;

        // Every tab is cleared first so that only the clicked one ends up selected.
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
            // replace removes whatever was in the content area, so each switch builds a fresh
            // WebviewFragment.
            transaction.replace(R.id.base_sub_content, webviewFragment);
            transaction.commitAllowingStateLoss();
        }
    }
}
