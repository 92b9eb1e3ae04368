/*
 * Fetches the activity list for the news screens. getActivityList builds POST parameters from the
 * platform entity, the SDK language and the game version. It sends them to the activity endpoint
 * with a preferred and a spare domain, then parses the reply into an ActivityList for the view's
 * setActivityList. The loading state is shown before the request and hidden on both outcomes.
 */
package com.meldaro.twplatform.modules.news;

import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLocalUtil;
import com.meldaro.twplatform.entrance.PlatformEntity;
import com.meldaro.twplatform.http.DomainHelper;
import com.meldaro.twplatform.http.RequestBean;
import com.meldaro.twplatform.http.RequestCallback;
import com.meldaro.twplatform.http.RequestTask;
import com.meldaro.twplatform.modules.base.BasePresenter;
import com.meldaro.twplatform.modules.news.bean.ActivityList;
import com.meldaro.twplatform.util.GsonUtil;

import java.util.HashMap;
import java.util.Map;

public class NewsPresenter extends BasePresenter<NewsBaseFragment> {


    public void getActivityList(PlatformEntity entity) {
        // With no attached view, nothing is sent and showLoading is not called.
        if (isViewDetachView()) {
            return;
        }
        mView.showLoading();
        Map<String, String> params = new HashMap<>();
        // The entity is read here, so callers must pass a non-null entity.
        params.put("serverCode", entity.getServerCode());
        params.put("isPayactivity", "103");
        params.put("language", EfunResConfiguration.getSDKLanguage(mView.getContext()));
        params.put("gameCode", entity.getGameCode()); //游戏标志
        params.put("gameVersion", EfunLocalUtil.getVersionName(mView.getContext()));//游戏版本号
        params.put("version", "android");
        params.put("platform", "tn");
        params.put("packageVersion", "3.4.6");//SDK版本
        params.put("fromType", "sdk");//来源
        params.put("sdk", "sdk");

        String url = DomainHelper.getActivityPreferredUrl(mView.getContext());
        // Both domains come from DomainHelper for the current context; the request runs as a POST.
        RequestTask.newTask(new RequestBean.Builder()
                .preferredDomain(url)
                .spareDomain(DomainHelper.getActivitySpareUrl(mView.getContext()))
                .interfaceAddr("act_getActivityList.shtml")
                .params(params)
                .callback(new RequestCallback() {
                    @Override
                    public void onSuccess(String s) {
                        // If the view detached while the request was running, the result is
                        // dropped.
                        if(isViewDetachView()){
                            return;
                        }
                        mView.hideLoading();
                        // The raw response string is parsed as JSON; the view decides what to do
                        // with a null or unexpected code.
                        ActivityList result = GsonUtil.getGson().fromJson(s, ActivityList.class);
                        mView.setActivityList(result);
                    }

                    @Override
                    public void onError() {
                        // Only the loading state is cleared; the view receives no list.
                        mView.hideLoading();
                    }
                })
                .build(), RequestTask.RequestType.POST)
                .execute();
    }

}
