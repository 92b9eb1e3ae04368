/*
 * Base class for the news screens. Each instance creates its own NewsPresenter in an instance
 * initializer and returns it from getPresenter. setActivityList, showLoading and hideLoading are
 * the hooks the presenter calls back. By default setActivityList only logs, and the other two do
 * nothing.
 */
package com.meldaro.twplatform.modules.news;

import com.meldaro.twplatform.modules.base.BaseFragment;
import com.meldaro.twplatform.modules.base.BasePresenter;
import com.meldaro.twplatform.modules.news.bean.ActivityList;
import com.meldaro.twplatform.util.LogUtil;

public class NewsBaseFragment extends BaseFragment {
    private static final String LOG_TAG = "NewsBaseFragment";
    protected NewsPresenter mNewsPresenter;

    {
        mNewsPresenter = new NewsPresenter();

    }


    @Override
    public BasePresenter getPresenter() {
        return mNewsPresenter;
    }

    public void setActivityList(ActivityList activityList){
        LogUtil.d(LOG_TAG,"setActivityList : " + activityList);
    }

    public void showLoading(){

    }
    public void hideLoading(){

    }
}
