/*
 * Shows a VIP notice dialog whose body is either a single remote image or a list of text tips,
 * chosen by the entity's image flag. The constructor inflates the layout and labels the close
 * button. setContent must then be called to size the window, fill the content area and attach the
 * close handler. Pressing close sends a POST to the closeTipsMessage.shtml interface with the
 * message id and login data, then dismisses the dialog right away.
 */
package com.talnora.tc.modules.vip;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.url.EfunDynamicUrl;
import com.talnora.tc.R;
import com.talnora.tc.modules.base.BaseDialog;
import com.talnora.tc.network.HttpRequestClient;
import com.talnora.tc.network.RequestBeen;
import com.talnora.tc.network.been.VipMessageEntity;
import com.talnora.tc.widget.ConfirmButton;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VipDialog extends BaseDialog {
    /**
     * Holds the Activity passed to the constructor; it is used for system services, resources,
     * Glide loading and the close request.
     */
    private Context               mContext;
    private LinearLayout contentLayout;

    public VipDialog(Activity context) {
        super(context);
        mContext = context;
        initView();
    }

    /**
     * Requests no title before setContentView, since Android requires window features to be
     * requested before content is set and throws otherwise.
     */
    private void initView() {
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.e_twui4_dialog_vip);
        contentLayout=findViewById(R.id.ll_vip_dialog_content);

        ConfirmButton buttonClose=findViewById(R.id.btn_vip_dialog_ok);
        // The button text comes from a string resource looked up by name rather than by R id.
        buttonClose.setText(getResourceString("e_twui4_close"));
    }

    /**
     * uid, loginSign and timestamp are not shown; the close handler captures them and sends them
     * with the close request. messageEntity must be non-null.
     */
    public void setContent(final VipMessageEntity.DataEntity messageEntity, final String uid, final String loginSign,
                           final String timestamp){


        // Image notices take 70% of the screen in each dimension, based on the display's pixel
        // size; a 1080x1920 display gives 756x1344 after the int cast truncates.
        if (messageEntity.isImgFlag()){
            //设置dialog的大小
            WindowManager wm=(WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics outMetrics=new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(outMetrics);
            int deviceWidth=outMetrics.widthPixels;
            int deviceHigh=outMetrics.heightPixels;

            WindowManager.LayoutParams params=getWindow().getAttributes();
            params.width=(int)(deviceWidth*0.7);
            params.height=(int)(deviceHigh*0.7);
            getWindow().setAttributes(params);
        }else {
            // Text notices use fixed sizes from dimension resources instead of the screen size.
            WindowManager.LayoutParams params=getWindow().getAttributes();
            params.width=mContext.getResources().getDimensionPixelOffset(R.dimen.e_twui4_fragment_width);
            params.height=mContext.getResources().getDimensionPixelOffset(R.dimen.e_twui4_fragment_height);
            getWindow().setAttributes(params);
        }

        // The same flag picks the content. A null or empty list logs and returns, which leaves the
        // content area as the layout defines it and also skips attaching the close handler below.
        if (messageEntity.isImgFlag()){

            if (messageEntity.getImage()==null || messageEntity.getImage().isEmpty()){
                EfunLogUtil.logD("vip images list is empty");
                return;
            }

            initImageView(messageEntity.getImage());
        }else {
            if (messageEntity.getTips() == null || messageEntity.getTips().isEmpty()) {
                EfunLogUtil.logD("vip tips is empty!");
                return;
            }
            initTextView(messageEntity.getTips());
        }

        // The request has no callback and dismiss runs at once, so the dialog closes whether or
        // not the server call succeeds.
        findViewById(R.id.btn_vip_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //通知服务器，请求显示之后，不会再显示了
                Map<String,String> requestParams=new HashMap<>();
                requestParams.put("id",messageEntity.getId());
                requestParams.put("uid",uid);
                requestParams.put("gameCode", EfunResConfiguration.getGameCode(mContext));
                requestParams.put("platform","tn");
                requestParams.put("sign",loginSign);
                requestParams.put("language",EfunResConfiguration.getSDKLanguage(mContext));
                requestParams.put("timestamp", timestamp);
                // The preferred and spare domains are read by key at click time; HttpRequestClient
                // tries the spare domain only when the preferred one gives no result.
                HttpRequestClient.newCall(new RequestBeen.Builder()
                                .preferredDomain(EfunDynamicUrl.getDynamicUrl(mContext, "efunPlatformPreferredUrl"))
                                .spareDomain(EfunDynamicUrl.getDynamicUrl(mContext,"efunPlatformSpareUrl"))
                                .interfaceAddr("closeTipsMessage.shtml")
                                .params(requestParams)
                                .build(),
                        mContext, HttpRequestClient.Request.POST).execute();
                VipDialog.this.dismiss();
            }
        });

    }


    /**
     * Only the first URL is used, filling the content area, and Glide loads it asynchronously into
     * the view. The caller has already checked that the list is non-empty.
     */
    private void initImageView(List<String> imageUrls){
        // Clearing first keeps repeated setContent calls from stacking views.
        contentLayout.removeAllViews();

        ImageView imageView=new ImageView(mContext);
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        Glide.with(mContext).load(imageUrls.get(0)).into(imageView);
        contentLayout.addView(imageView,layoutParams);

    }

    /**
     * Clears the area, then adds one full-width, wrap-height TextView per tip in list order, all
     * in a fixed dark gray.
     */
    private void initTextView(List<String> tips){
        contentLayout.removeAllViews();
        for(String tip:tips){
            TextView textView=new TextView(mContext);
            textView.setText(tip);

            textView.setTextColor(Color.parseColor("#4c4c4c"));

            LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            contentLayout.addView(textView,layoutParams);
        }
    }
}
