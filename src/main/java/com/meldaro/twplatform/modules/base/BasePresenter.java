package com.meldaro.twplatform.modules.base;

import com.meldaro.twplatform.util.LogUtil;

/**
 * Holds the view between attachView and detachView; callers check isViewDetachView before using
 * mView, because request callbacks can outlive the fragment.
 */
public class BasePresenter<V> {

    protected V mView;

    /**
     * Must be called before any request whose callback uses mView.
     */
    public void attachView(V view) {
        this.mView = view;
    }

    /**
     * After this, late callbacks see null instead of a destroyed view.
     */
    public void detachView() {
        this.mView = null;
    }

    /**
     * Returns true, and logs, when no view is attached, so callers can return early.
     */
    public boolean isViewDetachView() {
        if (mView == null) {
            LogUtil.e("上下文已被销毁");
        }
        return mView == null;
    }
}
