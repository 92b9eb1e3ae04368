/*
 * Base for presenter-backed fragments: the presenter each subclass returns from getPresenter is
 * attached once the view exists and detached in onDestroy. It also offers long toasts that skip a
 * zero resource id or empty text, and holds an observer set from outside.
 */
package com.meldaro.twplatform.modules.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

public abstract class BaseFragment extends Fragment {
    protected FragmentObserver observer;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getPresenter().attachView(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getPresenter().detachView();
    }

    public void toast(int rid) {
        if (rid != 0) {
            Toast.makeText(getContext(), rid, Toast.LENGTH_LONG).show();
        }
    }

    public void toast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Called on both attach and detach, so it must return the same instance each time.
     */
    public abstract BasePresenter getPresenter();

    public FragmentObserver getObserver() {
        return observer;
    }

    public void setObserver(FragmentObserver observer) {
        this.observer = observer;
    }
}
