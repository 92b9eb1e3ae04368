package com.talnora.os.sdk.callback;

/**
 * 会员中心消息已读状态的监听(台湾版不使用)
 */
public interface MemberCenterListener {
}
