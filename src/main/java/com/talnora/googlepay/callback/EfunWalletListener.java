/*
 * Receives the base type; an EfunWalletBean instance also carries the sku data.
 */
package com.talnora.googlepay.callback;

import com.talnora.googlepay.bean.EfunBaseWalletBean;

/**
 * 储值结果监听
 */
public interface EfunWalletListener {

    void efunWallet(EfunBaseWalletBean efunWalletBean);
}
