/*
 * Holds a status code and a list of activities, each given as a name and its page address.
 */
package com.meldaro.twplatform.modules.news.bean;

import java.util.List;

/**
 * act_getActivityList.shtml 的返回：活动列表
 */
public class ActivityList {

    private String code;
    private List<ResultBean> result;

    public String getCode() {
        return code;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    @Override
    public String toString() {
        // Each element prints through ResultBean.toString, so the list reads like [name=url, ...].
        return "ActivityList{code='" + code + "', result=" + result + "}";
    }

    public static class ResultBean {
        private String activityName;
        private String activityUrl;

        public String getActivityName() {
            return activityName;
        }

        public String getActivityUrl() {
            return activityUrl;
        }

        @Override
        public String toString() {
            // An activity named Event with address /a prints as Event=/a.
            return activityName + "=" + activityUrl;
        }
    }
}
