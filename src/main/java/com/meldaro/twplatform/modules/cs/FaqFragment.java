/*
 * Shows one customer-service submenu page. The title starts as a string resource. findSubMenu then
 * looks for the child whose id equals getSubMenuId() under top-level menu "3" of the switch
 * configuration. If that child has a non-empty name, the name replaces the title; if it has a
 * non-empty url, a WebviewFragment is embedded in the base_sub_content container to load it.
 * Subclasses change the page by overriding only getSubMenuId and getDefaultTitle.
 */
package com.meldaro.twplatform.modules.cs;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldaro.twplatform.R;
import com.meldaro.twplatform.manager.ConfigManager;
import com.meldaro.twplatform.manager.bean.SwitchConfig;
import com.meldaro.twplatform.modules.webview.WebviewFragment;

import java.util.List;

/**
 * 客服 FAQ：显示开关配置菜单 "3" 下 "3-1" 的网页
 */
public class FaqFragment extends CsBaseFragment {

    private ImageView mClose;
    private TextView mTitle;

    public FaqFragment() {
    }

    /** 开关配置中本页对应的子菜单 id */
    protected String getSubMenuId() {
        // Hook for subclasses; OnlineFragment returns "3-3" here.
        return "3-1";
    }

    /**
     * Fallback title, used when the configuration has no matching entry or the entry's name is
     * empty.
     */
    protected int getDefaultTitle() {
        return R.string.m_twpf_cs_faq;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.m_twpf_fragment_base_sub, container, false);
        mClose = view.findViewById(R.id.sub_close);
        mTitle = view.findViewById(R.id.sub_title);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing finishes the whole host activity rather than popping this fragment.
                getActivity().finish();
            }
        });
        // Set before the lookup so the title is never blank when the configuration is missing.
        mTitle.setText(getDefaultTitle());

        SwitchConfig.DataBean.MenuInfoBean.SubListBeanX subBean = findSubMenu();
        // With no matching entry, the default title stays and the content area stays empty.
        if (subBean == null) {
            return;
        }
        if (!TextUtils.isEmpty(subBean.getName())) {
            mTitle.setText(subBean.getName());
        }
        if (!TextUtils.isEmpty(subBean.getUrl())) {
            // The child fragment manager keeps the embedded web page tied to this fragment's
            // lifecycle.
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            WebviewFragment fragment = new WebviewFragment();
            Bundle bundle = new Bundle();
            // The address is passed to WebviewFragment under the key "url" in its arguments
            // bundle.
            bundle.putString("url", subBean.getUrl());
            fragment.setArguments(bundle);
            // replace removes any fragment already in the container, so the pages do not stack.
            transaction.replace(R.id.base_sub_content, fragment);
            // commitAllowingStateLoss lets the commit proceed even after the activity has saved
            // its state; the transaction may then be lost on restore.
            transaction.commitAllowingStateLoss();
        }
    }

    private SwitchConfig.DataBean.MenuInfoBean.SubListBeanX findSubMenu() {
        // The menu list may be null, which ends the search right away.
        List<SwitchConfig.DataBean.MenuInfoBean> menuInfo = ConfigManager.getMenuInfoList(getContext());
        if (menuInfo == null) {
            return null;
        }
        for (SwitchConfig.DataBean.MenuInfoBean bean : menuInfo) {
            // Only top-level id "3" is searched, and entries with a null subList are skipped. The
            // first child whose id matches wins, so later duplicates are ignored.
            if ("3".equals(bean.getId()) && bean.getSubList() != null) {
                for (SwitchConfig.DataBean.MenuInfoBean.SubListBeanX subBean : bean.getSubList()) {
                    if (getSubMenuId().equals(subBean.getId())) {
                        return subBean;
                    }
                }
            }
        }
        // Null means no entry under "3" has the wanted id.
        return null;
    }
}
