/*
 * Singleton facade that passes start, pause/stop, resume and destroy unchanged to the
 * com.sydelin.platform.entrance.PlatformManager singleton. The customer-service and video entry
 * points only log their parameters.
 */
package epd.entrance;

import android.app.Activity;
import android.content.Context;

import com.talnora.core.tools.EfunLogUtil;

import java.util.HashMap;

/**
 * AE 市场的平台入口：浮标与生命周期交给 sydelin 的同名管理器；
 * 客服与视频功能在此构建中没有实现，只记录调用
 */
public class PlatformManager {
    private static final String TAG = "epd.PlatformManager";
    private static PlatformManager instance;

    private PlatformManager() {
    }

    public static PlatformManager getInstance() {
        if (instance == null) {
            instance = new PlatformManager();
        }
        return instance;
    }

    /**
     * Pass-through: the delegate receives the same activity and map, so its handling of null or
     * missing params applies here unchanged.
     */
    public void startPlatform(Activity activity, HashMap<String, Object> params) {
        com.sydelin.platform.entrance.PlatformManager.getInstance().startPlatform(activity, params);
    }

    public void destory(Context context) {
        com.sydelin.platform.entrance.PlatformManager.getInstance().destory(context);
    }

    public void pauseAndStop(Context context) {
        com.sydelin.platform.entrance.PlatformManager.getInstance().pauseAndStop(context);
    }

    public void resume(Context context) {
        com.sydelin.platform.entrance.PlatformManager.getInstance().resume(context);
    }

    /**
     * Only logs. activity is ignored, and a null params is printed as the text null.
     */
    public void openCsFunction(Activity activity, HashMap<String, Object> params) {
        EfunLogUtil.logI(TAG, "openCsFunction : " + params);
    }

    public void openVideoFunction(Activity activity, HashMap<String, Object> params) {
        EfunLogUtil.logI(TAG, "openVideoFunction : " + params);
    }
}
