/*
 * Sends one ad statistics request for either the init or the GA mode, and skips it when a success
 * state for that mode is already stored. The constructor fixes the context and the mode, and
 * setAdsHttpParams must be called before requestAds. requestAds prepares the parameters through
 * AdsHelper, checks the stored state through S2sSpUtil, stamps the end time and hands the context
 * and parameters to the BaseAds implementation. A stored channel value selects the channel install
 * call, otherwise the launch call runs; that call's string is returned, and null covers every skip
 * or failure.
 */
package com.talnora.ads.server;

import android.content.Context;

import com.talnora.ads.base.BaseAds;
import com.talnora.ads.bean.AdsHttpParams;
import com.talnora.ads.impl.AdsImpl;
import com.talnora.ads.util.AdsHelper;
import com.talnora.ads.util.S2sSpUtil;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunStringUtil;

import java.lang.ref.WeakReference;

/**
 * @描述: 请求处理的主类，负责请求参数的最终处理及请求数据抛出
 */

public class AdsHttpRequest
{
    private AdsHttpParams adsHttpParams;//请求参数类
    /**
     * Held weakly so this object does not keep the context alive; requestAds returns null once the
     * reference has been cleared.
     */
    private WeakReference<Context> context;//弱引用上下文
    private BaseAds baseAds = new AdsImpl();// 请求处理类
    private String efunThirdPlat;//渠道信息
    /**
     * Chooses which stored success state gates requestAds: the init state when true, the GA state
     * when false; it is also passed on to AdsHelper.
     */
    boolean isInit;

    public AdsHttpRequest(Context context, boolean isInit)
    {
        this.context = new WeakReference<Context>(context);
        this.isInit=isInit;
    }

    /**
     * 处理主类，请求处理方法
     */
    public String requestAds()
    {
        EfunLogUtil.logD("efunLog", "requestAds");
        if (context.get() == null)//如果传入的上下文为空，返回
        {
            return null;
        }
        if (adsHttpParams == null) //如果请求参数为空，返回
        {
            return null;
        }
        if (baseAds == null)
        {
            baseAds = new AdsImpl();
        }
        // Runs before the success check, so parameter preparation happens even when the request is
        // then skipped.
        new AdsHelper().initParams(context.get(), adsHttpParams,isInit);//参数处理
        if (isInit)//INIT
        {
            if (S2sSpUtil.getS2sInitSuccessState(context.get()))//判断是否已经请求过
            {
                return null;
            }
        }
        else{//GA
            if (S2sSpUtil.getS2sGaSuccessState(context.get()))//判断是否已经请求过
            {
                return null;
            }
        }
        {
            //判断sp中的渠道标识是否有值
            efunThirdPlat = S2sSpUtil.getEfunAdsThirdPlat(context.get(), "");

            adsHttpParams.setAdendTime(System.currentTimeMillis() + "");
            EfunLogUtil.logD("efunLog", "advertiser:" + adsHttpParams.getAdvertiser() + ",partner:" + adsHttpParams.getPartner() + ",referrer:" + adsHttpParams.getReferrer() + ",efunThirdPlat:" + efunThirdPlat);
            EfunLogUtil.logD("efunLog", "adstartTime:" + adsHttpParams.getAdstartTime() + ",adendTime:" + adsHttpParams.getAdendTime());

            try
            {
                // Both setters must run before either statistics call, which works from what
                // baseAds holds.
                baseAds.setContext(context.get());
                baseAds.setHttpParams(adsHttpParams);
                String adsStatistics;
                if (EfunStringUtil.isNotEmpty(efunThirdPlat))
                { EfunLogUtil.logD("efunLog", "efunThirdPlat is not empty");
                    //请求(渠道安装统计)
                    adsStatistics = baseAds.installThirdplatStatistics();
                }
                else
                {   EfunLogUtil.logD("efunLog", "efunThirdPlat is empty");
                    //请求（应用启动统计）
                    adsStatistics = baseAds.adsStatistics();
                }
                return adsStatistics;
            }
            catch (Exception e)
            {
                // Exceptions and errors are only printed; control falls through to the final
                // return null.
                e.printStackTrace();
            }
            catch (Error e)
            {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 设置请求参数对象
     *
     * @param adsHttpParams
     */
    public void setAdsHttpParams(AdsHttpParams adsHttpParams)
    {
        this.adsHttpParams = adsHttpParams;
    }
}
