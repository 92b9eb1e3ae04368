/*
 * Runs Google payment through a web page built on BaseGoogleWebActivity. Order beans are filled
 * from a serialized EfunPayEntity extra when present. Failing that, the Google bean reads plain
 * intent extras, while the web bean keeps its defaults. initPay sets the window to fullscreen,
 * immersive and keep-screen-on, and sets the preferred and spare pay URLs. Zoom is turned off on
 * the WebView after creation, and a registered finish listener is notified on destroy.
 */
package com.talnora.os.sdk.google;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.googlepay.BaseGoogleWebActivity;
import com.talnora.googlepay.bean.GoogleOrderBean;
import com.talnora.googlepay.bean.WebOrderBean;
import com.talnora.os.sdk.callback.GuanWangFinishCallback;
import com.talnora.sdk.entrance.entity.EfunPayEntity;
import com.talnora.tc.entrance.EfunTwuiEntrance;

import java.io.Serializable;

/**
 * GooglePay页面
 *
 */
public class EfunWebGoogleActivity extends BaseGoogleWebActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EfunLogUtil.logE("setBuiltInZoomControls(false);");
        // getWebView can return null, so zoom is disabled only when a WebView exists.
        WebView webView = getWebView();
        if (null != webView){
            webView.getSettings().setBuiltInZoomControls(false);
            webView.getSettings().setSupportZoom(false);

        }
    }

    @Override
    protected GoogleOrderBean initGoogleOrderBean() {
        GoogleOrderBean googleOrderBean;
        EfunLogUtil.logI("initGoogleOrderBean");
        // Every field starts as an empty string. If the entity is absent or of another type, the
        // values come from the extras branch instead.
        String userId = "";
        String creditId = "";
        String serverCode = "";
        String efunLevel = "";
        String efunRole = "";
        String remark = "";
        String roleId = "";
        Serializable efunPayEntity = this.getIntent().getSerializableExtra("efunPayEntity");
        if (null != efunPayEntity && efunPayEntity instanceof EfunPayEntity){
            EfunPayEntity entity = (EfunPayEntity) efunPayEntity;
            userId = entity.getUserId();
            // In this branch creditId and roleId both take the entity's role id.
            creditId = entity.getRoleId();
            serverCode = entity.getServerCode();
            efunLevel = entity.getRoleLevel();
            efunRole = entity.getRoleName();
            remark = entity.getRemark();
            roleId = entity.getRoleId();
        }else {
            // Throws if the intent has no extras. Any missing key leaves that field null here, not
            // the empty-string default.
            Bundle mBundle = getIntent().getExtras();
            userId = mBundle.getString("userId");
            creditId = mBundle.getString("creditId");
            serverCode = mBundle.getString("serverCode");
            efunLevel = mBundle.getString("efunLevel");
            efunRole = mBundle.getString("efunRole");
            remark = mBundle.getString("remark");
            roleId = mBundle.getString("roleId");
        }
        EfunLogUtil.logI("userId:"+userId+"  creditId:"+creditId+"  serverCode:"+serverCode
                +"  efunLevel:"+efunLevel+"  efunRole:"+efunRole+"  remark:"+remark);



        googleOrderBean = new GoogleOrderBean();
        googleOrderBean.setUserId(userId);
        googleOrderBean.setCreditId(creditId);
        googleOrderBean.setServerCode(serverCode);
        googleOrderBean.setEfunLevel(efunLevel);
        googleOrderBean.setEfunRole(efunRole);
        googleOrderBean.setRemark(remark);
        googleOrderBean.setRoleId(roleId);
        EfunLogUtil.logI("googleOrderBean初始化完成");
        return googleOrderBean;
    }

    @Override
    protected WebOrderBean initWebOrderBean() {
        EfunLogUtil.logI("initWebOrderBean");
        // Unlike initGoogleOrderBean there is no fallback to plain extras. Without an
        // EfunPayEntity the bean keeps whatever defaults WebOrderBean starts with.
        WebOrderBean mWebOrderBean = new WebOrderBean();
        Serializable efunPayEntity = this.getIntent().getSerializableExtra("efunPayEntity");
        if (null != efunPayEntity && efunPayEntity instanceof EfunPayEntity){
            EfunPayEntity entity = (EfunPayEntity) efunPayEntity;
            EfunLogUtil.logI("开始Web储值流程"+entity.toString());
            mWebOrderBean.setUserId(entity.getUserId());
            mWebOrderBean.setCreditId(entity.getRoleId());
            mWebOrderBean.setRoleId(entity.getRoleId());
            mWebOrderBean.setServerCode(entity.getServerCode());
            mWebOrderBean.setEfunLevel(entity.getRoleLevel());
            mWebOrderBean.setEfunRole(entity.getRoleName());
            mWebOrderBean.setRemark(entity.getRemark());
            mWebOrderBean.setCardData(entity.getPayCardData());
        }
        // levelType is set only when the extra is non-empty, so a missing or "" value leaves the
        // bean's own default unchanged.
        String levelType = getIntent().getStringExtra("levelType");
        if(!TextUtils.isEmpty(levelType)){
            mWebOrderBean.setLevelType(levelType);
        }
        EfunLogUtil.logI("userId:"+mWebOrderBean.getUserId()+"  roleId:"+mWebOrderBean.getRoleId()+"  serverCode:"+mWebOrderBean.getServerCode()
                +"  efunLevel:"+mWebOrderBean.getEfunLevel()+"  efunRole:"+mWebOrderBean.getEfunRole()+"  remark:"+ mWebOrderBean.getRemark());



        EfunLogUtil.logI("initWebOrderBean初始化完成");
        return mWebOrderBean;
    }

    @Override
    protected String cardData() {
        // Returns "" for a missing or empty "cardData" extra, so callers never get null unless the
        // intent has no extras at all.
        Bundle mBundle = getIntent().getExtras();
        String cardData = mBundle.getString("cardData");
        if (TextUtils.isEmpty(cardData)){
            return "";
        }else{
            return cardData;
        }
    }

    @Override
    protected void initPay() {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//设置全屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The check is true only on API level 19 and above.
        if (Build.VERSION.SDK_INT > 18){

            //沉浸式全屏，隐藏导航栏和状态栏
            getWindow().getDecorView().setSystemUiVisibility(5894);
            // Whenever the system reports a visibility change, the same flag value is applied
            // again, so the immersive state comes back after the bars are shown.
            getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(
                new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        EfunLogUtil.logD("efun visibility", ""+visibility);
                        getWindow().getDecorView().setSystemUiVisibility(5894);
                    }
            });
        }



        // Both pay URLs come from EfunTwuiEntrance for this activity.
        setPayPreferredUrl(EfunTwuiEntrance.getEfunPayPreferredUrl(this));
        setPaySpareUrl(EfunTwuiEntrance.getEfunPaySpareUrl(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is read after super.onDestroy, and onFinish is called only if one has been
        // registered.
        GuanWangFinishCallback.GuanWangFinishListener guanWangFinishListener = GuanWangFinishCallback.getInstance().getGuanWangFinishListener();
        if (null != guanWangFinishListener){
            guanWangFinishListener.onFinish();
        }
    }
}
