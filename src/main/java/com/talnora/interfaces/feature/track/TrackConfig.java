/*
 * Maps each TrackType to the fully qualified name of its implementation class in the impl package.
 * AE uses the default implementation, and a null type throws RuntimeException.
 */
package com.talnora.interfaces.feature.track;

import com.talnora.core.tools.EfunLogUtil;

public class TrackConfig {

    private static final String TAG = TrackConfig.class.getSimpleName();
    /**
     * The trailing dot lets simple class names be appended directly.
     */
    private static final String CLASS_PACKAGE_NAME = "com.talnora.interfaces.feature.track.impl.";
    private static final String CLASS_NAME_TW = CLASS_PACKAGE_NAME + "EfunTrackTW";
    private static final String CLASS_NAME_KR = CLASS_PACKAGE_NAME + "EfunTrackKR";
    private static final String CLASS_NAME_JP = CLASS_PACKAGE_NAME + "EfunTrackJP";
    
    private static final String CLASS_NAME_TRACE_DEFAULT = CLASS_PACKAGE_NAME + "EfunTrackDefault";

    /**
     * 根据区域类型返回对应的 Track 实现类名
     */
    public static String getTrackingClassName(EfunTrackFactory.TrackType trackType) {
        // Null here means the factory matched no market code; the method logs and then throws
        // rather than returning a name.
        if (trackType == null) {
            EfunLogUtil.logE(TAG + ":trackType 没有初始化！！！");
            throw new RuntimeException("配置有误！！");
        }
        switch (trackType) {
            case AE:
                return CLASS_NAME_TRACE_DEFAULT;
            case TW:
                return CLASS_NAME_TW;
            case KR:
                return CLASS_NAME_KR;
            case JP:
                return CLASS_NAME_JP;
            // Reached only if TrackType gains a constant not listed above; the four current ones
            // are all handled.
            default:
                throw new RuntimeException("配置有误！！");
        }
    }

}
