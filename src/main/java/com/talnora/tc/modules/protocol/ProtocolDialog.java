/*
 * Shows the user agreement in a titleless dialog with a transparent background, sized from
 * dimension resources, that loads the given URL into a WebView and offers agree, disagree and
 * close. Agree and disagree dismiss the dialog and report onAgree or onDisagree. Close and the
 * back key both go through cancel(), so the single OnCancelListener reports onCancel. The callback
 * may be null, in which case every action only closes the dialog.
 */
package com.talnora.tc.modules.protocol;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.talnora.tc.R;
import com.talnora.tc.util.ResourceUtil;

/**
 * 用户协议框：显示协议网页，同意/不同意；关闭或返回为取消
 */
public class ProtocolDialog extends Dialog {

    public interface CallBack {
        void onAgree();

        void onDisagree();

        void onCancel();
    }

    private final CallBack mCallBack;

    /**
     * The whole view is built in the constructor, so url and callBack are fixed for the dialog's
     * life.
     */
    public ProtocolDialog(Activity activity, String url, CallBack callBack) {
        super(activity);
        mCallBack = callBack;
        init(url);
    }

    private void init(String url) {
        // Must run before setContentView, since Android rejects window feature requests once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(false);
        int height = (int) getContext().getResources().getDimension(R.dimen.e_twui4_fragment_height);
        int width = (int) getContext().getResources().getDimension(R.dimen.e_twui4_fragment_width);
        // Inflating with a null parent drops the layout root's own width and height, so the size
        // comes only from the dimension resources passed to setContentView.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.e_twui4_dialog_protocol, null);
        setContentView(root, new ViewGroup.LayoutParams(width, height));

        ((TextView) root.findViewById(R.id.protocol_title)).setText(ResourceUtil.getString(getContext(), "e_twui4_d_protocol_title"));
        WebView webView = (WebView) root.findViewById(R.id.protocol_web);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);

        TextView agree = (TextView) root.findViewById(R.id.protocol_agree);
        agree.setText(ResourceUtil.getString(getContext(), "e_twui4_d_protocol_agree"));
        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss() does not fire the OnCancelListener, so agreeing reports only onAgree.
                dismiss();
                if (mCallBack != null) {
                    mCallBack.onAgree();
                }
            }
        });
        TextView disagree = (TextView) root.findViewById(R.id.protocol_cancel);
        disagree.setText(ResourceUtil.getString(getContext(), "e_twui4_d_protocol_cancel"));
        disagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mCallBack != null) {
                    mCallBack.onDisagree();
                }
            }
        });
        root.findViewById(R.id.protocol_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        // 关闭按钮与返回键都走取消
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mCallBack != null) {
                    mCallBack.onCancel();
                }
            }
        });
    }
}
