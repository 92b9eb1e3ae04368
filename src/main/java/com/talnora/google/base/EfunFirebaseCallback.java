/*
 * Abstract callback for the Firebase server requests; subclasses supply three hooks, and the
 * inherited success(String) ignores the raw result.
 */
package com.talnora.google.base;

import com.talnora.core.callback.EfunCallBack;

public abstract class EfunFirebaseCallback implements EfunCallBack{
    
    public abstract void beforeRequest();
    public abstract void requestError(String code,String description);
    public abstract void requestSuccess();
    
    public void success(String result) {
        
    }
}
