/*
 * Process-wide registry, created lazily by getInstance, that collects listeners and hands one
 * purchase result to them. notifyWallet always delivers on the main thread and empties the
 * registry in the same locked step as it copies it, so each registered listener fires for one
 * result only.
 */
package com.talnora.googlepay.callback;

import android.os.Handler;
import android.os.Looper;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.googlepay.bean.EfunBaseWalletBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 储值结果监听的集合。每个监听只收到一次结果：通知后即清空，下一次储值需重新注册。
 */
public class EfunWalletService {

    private static EfunWalletService instance;

    /**
     * Vector methods lock on the vector itself, so the synchronized block in notifyWallet excludes
     * concurrent add calls.
     */
    private final Vector<EfunWalletListener> walletListeners = new Vector<>();

    public static synchronized EfunWalletService getInstance() {
        if (instance == null) {
            instance = new EfunWalletService();
        }
        return instance;
    }

    /**
     * Returns the live collection, not a copy; changes made through it affect who is notified
     * next.
     */
    public Vector<EfunWalletListener> getWalletListeners() {
        return walletListeners;
    }

    public void addWalletListeners(EfunWalletListener listener) {
        // Null is ignored; the same listener added twice is called twice.
        if (listener != null) {
            walletListeners.add(listener);
        }
    }

    /**
     * 在主线程通知所有监听，然后清空
     */
    public void notifyWallet(final EfunBaseWalletBean bean) {
        Runnable notify = new Runnable() {
            @Override
            public void run() {
                List<EfunWalletListener> listeners;
                // Copy and clear under one lock, then call outside it, so a listener that
                // registers during its callback waits for the next result instead of this one.
                synchronized (walletListeners) {
                    listeners = new ArrayList<>(walletListeners);
                    walletListeners.clear();
                }
                EfunLogUtil.logD("efunGooglePay", "储值结果回调监听个数:" + listeners.size() + " 结果:" + bean.isPurchaseSuccess());
                for (EfunWalletListener listener : listeners) {
                    listener.efunWallet(bean);
                }
            }
        };
        // Runs inline when already on the main thread; otherwise the work is posted and runs after
        // notifyWallet returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            notify.run();
        } else {
            new Handler(Looper.getMainLooper()).post(notify);
        }
    }
}
