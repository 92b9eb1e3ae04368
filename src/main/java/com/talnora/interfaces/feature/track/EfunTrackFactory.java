/*
 * Singleton that maps the configured market code to a TrackType once, then resolves the
 * implementation class name through TrackConfig and creates it with BaseFactory.invoke. Any result
 * that is not an IEfunTrack is rejected with a RuntimeException.
 */
package com.talnora.interfaces.feature.track;

import android.app.Activity;
import android.content.Context;

import com.talnora.interfaces.common.BaseFactory;
import com.talnora.interfaces.util.EfunConfigUtil;
import com.talnora.sdk.entrance.entity.EfunTrackingEventEntity;

public class EfunTrackFactory extends BaseFactory {

    public static enum TrackType {
        AE , KR,TW,JP
    }

    private static EfunTrackFactory instance;
    private EfunTrackFactory(){}
    /**
     * Created on the first call, and the same instance is returned afterwards, so mTrackType is
     * cached across all create calls.
     */
    public static EfunTrackFactory getInstance(){
        if(instance==null){
            instance = new EfunTrackFactory();
        }
        return instance;
    }

    /**
     * Null until a known market code is seen; once set, it is never recomputed.
     */
    private TrackType mTrackType;

    public IEfunTrack create(Activity act,EfunTrackingEventEntity efunTrackingEventEntity){
        initTrackType(act);
        String iClassName = TrackConfig.getTrackingClassName(mTrackType);
        Object iObj = invoke(iClassName);
        // A null result also fails this check and throws.
        if (!(iObj instanceof IEfunTrack)) {
            throw new RuntimeException("Class not found!!ClassName:" + iClassName);
        }
        return (IEfunTrack) iObj;
    }

    private void initTrackType(Context cxt) {
        // An unmatched code leaves the field null, so the next call tries again and TrackConfig
        // throws meanwhile. A null market code makes the String switch throw NullPointerException.
        if (mTrackType == null) {
            String marketCode = EfunConfigUtil.getMarketCodeConfig(cxt);
            // 判断当前的 marketCode 来决定是哪个区的 Track
            switch (marketCode) {
                case "KR" :
                    mTrackType = TrackType.KR;
                    break;
                // Both "AE" and "GB" map to AE; "HT" maps to TW.
                case "AE" :
                case "GB" :
                    mTrackType = TrackType.AE;
                    break;
                case "HT":
                    mTrackType = TrackType.TW;
                    break;
                case "JP":
                    mTrackType = TrackType.JP;
                    break;
            }
        }
    }

}
