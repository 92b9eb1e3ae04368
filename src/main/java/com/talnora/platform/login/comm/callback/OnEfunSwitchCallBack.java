/*
 * Receives the unified switch result. EfunSwitchHelper passes a SwitchParameters object on
 * success, on failure and on cancellation.
 */
package com.talnora.platform.login.comm.callback;

import com.talnora.platform.login.comm.bean.SwitchParameters;

/**
 * 统一开关结果回调（主线程）。结果不为 null，失败时 code 不是成功码。
 */
public interface OnEfunSwitchCallBack {

    void switchCallBack(SwitchParameters switchParameters);
}
