/*
 * Holds the view a presenter reports to between attachView and detachView. Subclasses call
 * isViewDetachView before touching mView, because after detachView it is null.
 */
package com.talnora.tc.modules.base;

import com.talnora.tc.util.LogUtil;
import com.talnora.tc.util.ResourceUtil;

public class BasePresenter<V extends BaseView>  {

    protected V mView;

    public void attachView(V view) {
        this.mView = view;
    }

    public void detachView() {
        this.mView = null;
    }

    public boolean isViewDetachView() {
        if(mView == null){
            LogUtil.e("上下文已被销毁");
        }
        return mView == null;
    }

    public V getView() {
        return mView;
    }

    /**
     * Resolves a string resource by name, returning an empty string when the view is gone or the
     * lookup throws.
     */
    protected String getResourceString(String id) {
        if(isViewDetachView()){
            return "";
        }
        try {
            return ResourceUtil.getString(mView.getAty(), id);
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }
}
