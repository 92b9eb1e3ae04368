/*
 * Builds the announcement screen: a tab bar above one content container. onViewCreated looks for
 * the config menu entry with id "2". If it exists, its tab is shown and clicked, which loads
 * NewsSubFragment. The fragment then asks the presenter for the activity list, using the entity of
 * the host PlatformActivity. The presenter answers through setActivityList, which shows up to four
 * more tabs, each of which opens an ActivitySubFragment. All tabs share mTabs, so selecting one
 * clears the rest. Each replace swaps out the previous child.
 */
package com.meldaro.twplatform.modules.news;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldaro.twplatform.PlatformActivity;
import com.meldaro.twplatform.R;
import com.meldaro.twplatform.manager.ConfigManager;
import com.meldaro.twplatform.manager.bean.SwitchConfig;
import com.meldaro.twplatform.modules.news.bean.ActivityList;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 公告界面
 */
public class NewsFragment extends NewsBaseFragment {

    private LinearLayout mTabLayout;
    private FrameLayout mContainer;
    /**
     * Holds every tab made visible, in the order added, and is used to clear the selection. It is
     * created in onViewCreated before the activity request goes out, so setActivityList finds it
     * set.
     */
    private ArrayList<TextView> mTabs;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.m_twpf_fragment_news, container, false);
        mTabLayout = view.findViewById(R.id.news_nav_layout);
        mContainer = view.findViewById(R.id.news_container);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTabs = new ArrayList<>();
        List<SwitchConfig.DataBean.MenuInfoBean> mMenuInfoBeans = ConfigManager.getMenuInfoList(getContext());
        if (mMenuInfoBeans != null && !mMenuInfoBeans.isEmpty()) {
            for (SwitchConfig.DataBean.MenuInfoBean bean : mMenuInfoBeans) {
                // Only the first menu entry with id "2" counts, because of the break.
                if ("2".equals(bean.getId())) {
                    final TextView subNews = mTabLayout.findViewById(R.id.news_nav_0);
                    mTabs.add(subNews);
                    subNews.setVisibility(View.VISIBLE);
                    subNews.setText(bean.getName());
                    subNews.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            for (TextView tempTab : mTabs) {
                                tempTab.setSelected(false);
                            }
                            subNews.setSelected(true);
                            initSubNewsFragment();
                        }
                    });
                    // Selects the tab and loads its content at once, so the screen opens on the
                    // news page.
                    subNews.performClick();
                    break;
                }
            }

        }

        // The host must be a PlatformActivity; any other host makes this cast throw.
        mNewsPresenter.getActivityList(((PlatformActivity)getActivity()).getPlatformEntity());
    }


    private void initSubNewsFragment() {
        // A new NewsSubFragment is built on each tap, and replace discards the old child.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        NewsSubFragment fragment = new NewsSubFragment();
        transaction.replace(R.id.news_container, fragment);
        transaction.commitAllowingStateLoss();

    }

    @Override
    public void setActivityList(ActivityList activityList) {
        super.setActivityList(activityList);
        // A null result, for example from a response that could not be parsed, leaves only the
        // news tab.
        if (activityList == null) {
            return;
        }

        String code = activityList.getCode();
        // Only code "1000" adds activity tabs; any other code leaves the bar as it is.
        if ("1000".equals(code)) {
            List<ActivityList.ResultBean> myResult = activityList.getResult();
            if (myResult != null && !myResult.isEmpty()) {
                // Results map in order onto news_nav_1 to news_nav_4. With three results, nav_1 to
                // nav_3 are shown and nav_4 keeps its layout state. Results past the fourth are
                // ignored.
                if (myResult.size() >= 1) {
                    ActivityList.ResultBean bean = myResult.get(0);
                    TextView tab = mTabLayout.findViewById(R.id.news_nav_1);
                    mTabs.add(tab);
                    initTab(tab,bean);
                }
                if (myResult.size() >= 2) {
                    ActivityList.ResultBean bean = myResult.get(1);
                    TextView tab = mTabLayout.findViewById(R.id.news_nav_2);
                    mTabs.add(tab);
                    initTab(tab, bean);
                }
                if (myResult.size() >= 3) {
                    ActivityList.ResultBean bean = myResult.get(2);
                    TextView tab = mTabLayout.findViewById(R.id.news_nav_3);
                    mTabs.add(tab);
                    initTab(tab, bean);
                }
                if (myResult.size() >= 4) {
                    ActivityList.ResultBean bean = myResult.get(3);
                    TextView tab = mTabLayout.findViewById(R.id.news_nav_4);
                    mTabs.add(tab);
                    initTab(tab, bean);
                }
            }
        }

    }

    /**
     * Shows and labels the tab. On a tap it clears every tab in mTabs, marks this one and replaces
     * the container with an ActivitySubFragment that carries the activity's name and URL. Unlike
     * the news tab, no activity tab is selected automatically.
     */
    private void initTab(final TextView tab, final ActivityList.ResultBean bean) {
        tab.setVisibility(View.VISIBLE);
        tab.setText(bean.getActivityName());
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                for (TextView tempTab : mTabs) {
                    tempTab.setSelected(false);
                }
                tab.setSelected(true);
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                ActivitySubFragment fragment = new ActivitySubFragment();
                Bundle bundle = new Bundle();
                bundle.putString(ActivitySubFragment.TITLE, bean.getActivityName());
                bundle.putString(ActivitySubFragment.URL, bean.getActivityUrl());
                fragment.setArguments(bundle);
                transaction.replace(R.id.news_container, fragment);
                transaction.commitAllowingStateLoss();
            }
        });
    }



}
