package com.meldaro.twplatform.manager;

import com.meldaro.twplatform.manager.bean.FloatingButtons;
import com.meldaro.twplatform.manager.bean.MemberInfo;

/**
 * Results of CreateManager's requests; the time is the start time the request was sent with.
 */
public interface CreateManagerCallback {
    /**
     * Returns the send time so a result can be matched against the request that produced it.
     */
    void floatButton(FloatingButtons floatingButtons, long mCreateTime);

    void memberInfo(MemberInfo memberInfo, long mCreateTime);

    void error(String message);
}
