/*
 * Second confirmation shown after the user declines the protocol. It builds a message dialog that
 * ignores outside touches, reports onDisagree from the left button and onAgree from the right
 * button, and reports onCancel to the shared ProtocolDialog.CallBack when cancelled by the back
 * key.
 */
package com.talnora.tc.modules.protocol;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.talnora.tc.util.ResourceUtil;

/**
 * 不同意协议后的二次确认：同意并登录 / 取消登录；返回键为取消
 */
public class MessageDialog extends com.talnora.tc.widget.MessageDialog {

    public MessageDialog(Context context, final ProtocolDialog.CallBack callBack) {
        super(context);
        setCanceledOnTouchOutside(false);
        setMessage(ResourceUtil.getString(context, "e_twui4_d_protocol_notice"));
        setLeftButton(ResourceUtil.getString(context, "e_twui4_d_protocol_cancel_login"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss() is used rather than cancel() so the OnCancelListener below does not
                // also fire; callBack must be non-null, as it is called without a check.
                dismiss();
                callBack.onDisagree();
            }
        });
        setRightButton(ResourceUtil.getString(context, "e_twui4_d_protocol_agree_login"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                callBack.onAgree();
            }
        });
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                callBack.onCancel();
            }
        });
    }

    /**
     * 与 ProtocolDialog.CallBack 相同的三个回调
     */
    public interface CallBack extends ProtocolDialog.CallBack {
    }
}
