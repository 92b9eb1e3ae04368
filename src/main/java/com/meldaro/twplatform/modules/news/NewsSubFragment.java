/*
 * Shows the news page inside NewsFragment. Its header title comes from the config menu entry with
 * id "2", and its close button ends the host Activity. Below the header are a sub-tab strip and a
 * web content area. onViewCreated finds the menu entry, then init fills one tab per sub-list item
 * and clicks the first. selectSubTab marks the chosen tab and loads its URL into a WebviewFragment
 * child.
 */
package com.meldaro.twplatform.modules.news;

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

/**
 * Description 新版公告的sub界面
 */
public class NewsSubFragment extends NewsBaseFragment {


    private FrameLayout mContent;
    private ImageView mClose;
    private TextView mTitle;
    private LinearLayout mTab;
    /**
     * Built only in init, and only when the menu entry has a non-empty sub-list.
     */
    private ArrayList<TextView> mSubTabs;
    /**
     * Stays null when no menu entry has id "2"; init then shows no tabs and the header keeps its
     * layout text.
     */
    private SwitchConfig.DataBean.MenuInfoBean mMenuInfoBean;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.m_twpf_fragment_base_sub, container, false);
        mClose = view.findViewById(R.id.sub_close);
        mTitle = view.findViewById(R.id.sub_title);
        mTab = view.findViewById(R.id.sub_tab);
        mContent = view.findViewById(R.id.base_sub_content);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        List<SwitchConfig.DataBean.MenuInfoBean> mMenuInfoBeans = ConfigManager.getMenuInfoList(getContext());
        if (mMenuInfoBeans != null && !mMenuInfoBeans.isEmpty()) {
            for (SwitchConfig.DataBean.MenuInfoBean bean : mMenuInfoBeans) {
                // Only the first matching entry is used.
                if ("2".equals(bean.getId())) {
                    mTitle.setText(bean.getName());
                    mMenuInfoBean = bean;
                    break;
                }
            }
        }
        init();
    }

    private void init() {
        if (mMenuInfoBean != null && mMenuInfoBean.getSubList() != null && !mMenuInfoBean.getSubList().isEmpty()) {
            mTab.setVisibility(View.VISIBLE);
            mSubTabs = new ArrayList<>();
            List<SwitchConfig.DataBean.MenuInfoBean.SubListBeanX> resultList = mMenuInfoBean.getSubList();
            for (int i = 0; i < resultList.size(); i++) {
                final SwitchConfig.DataBean.MenuInfoBean.SubListBeanX bean = resultList.get(i);
                // Each item needs a view tagged with its index in the tab layout. Three items need
                // "sub_tab_0", "sub_tab_1" and "sub_tab_2". If a tag is missing, findViewWithTag
                // returns null and the next line throws.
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
            if (!mSubTabs.isEmpty()) {
                // Clicks the first sub-tab so its page loads as soon as the screen opens.
                mSubTabs.get(0).performClick();
            }
        }
    }


    private void selectSubTab(TextView subTab, SwitchConfig.DataBean.MenuInfoBean.SubListBeanX subListBean) {
        // Leaves early if init built no tabs.
        if (mSubTabs == null || mSubTabs.isEmpty()) {
            return;
        }
        for (TextView tempTab : mSubTabs) {
            tempTab.setSelected(false);
        }
        subTab.setSelected(true);

        String url = subListBean.getUrl();
        // With an empty URL the tab is still marked selected, but the content area keeps whatever
        // it showed before.
        if (!TextUtils.isEmpty(url)) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            WebviewFragment fragment = new WebviewFragment();
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            fragment.setArguments(bundle);
            // replace removes the web page loaded by the previous sub-tab.
            transaction.replace(R.id.base_sub_content, fragment);
            transaction.commitAllowingStateLoss();
        }
    }

}
