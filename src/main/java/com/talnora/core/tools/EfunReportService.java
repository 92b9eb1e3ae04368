package com.talnora.core.tools;

import java.util.Vector;

/**
 * 储值结果监听列表
 */
public class EfunReportService {

    private static EfunReportService instance;
    private final Vector<EfunReportListener> walletListeners = new Vector<>();

    private EfunReportService() {
    }

    public static synchronized EfunReportService getInstance() {
        if (instance == null) {
            instance = new EfunReportService();
        }
        return instance;
    }

    public Vector<EfunReportListener> getWalletListeners() {
        return walletListeners;
    }
}
