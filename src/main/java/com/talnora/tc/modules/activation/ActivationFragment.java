/*
 * Screen where a player enters a code to activate the game. The receive button either writes a
 * random ten-digit code into the input or opens a web page in a browser, depending on the
 * activation mode. The confirm button first makes sure the storage permission is granted,
 * explaining it once in a dialog before the system prompt. It then posts the code, device
 * identifiers and an MD5 signature to the login domains. A success code marks activation done and
 * leaves the screen. The last generated random code is kept in a field so the submission can tell
 * a generated code from a typed activity code.
 */
package com.talnora.tc.modules.activation;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talnora.core.db.EfunDatabase;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.EfunStringUtil;
import com.talnora.tc.R;
import com.talnora.tc.managers.ActivationHelper;
import com.talnora.tc.managers.DomainHelper;
import com.talnora.tc.modules.base.BaseFragment;
import com.talnora.tc.network.HttpRequestClient;
import com.talnora.tc.network.RequestBeen;
import com.talnora.tc.network.RequestCallback;
import com.talnora.tc.network.been.BaseResponse;
import com.talnora.tc.util.GsonUtil;
import com.talnora.tc.util.LogUtil;
import com.talnora.tc.util.ResourceUtil;
import com.talnora.tc.widget.ConfirmButton;
import com.talnora.tc.widget.MessageDialog;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * 活动码激活界面
 *
 * Name: ActivationFragment
 * Description: 活动码激活界面
 */

public class ActivationFragment extends BaseFragment {
    /**
     * Returned by getFlag as the tag that identifies this fragment.
     */
    public static final String FLAG = "Flag_Activation";
    /**
     * Matched in onRequestPermissionsResult so that results for other requests are ignored.
     */
    private static final int PERMISSION_REQUEST_CODE_ACTIVATION = 23;

    private EditText mActivationCode;
    /**
     * Null until the receive button generates a code; activation compares the submitted text with
     * it to choose the code type.
     */
    private String ramdomCode; //随机码，用以兑换

    /**
     * Key in the simple local store that records whether the explanation dialog has been shown
     * once.
     */
    private static final String PERMISSION_PREDIALOG_SHOWED_ACTIVATION = "permission_predialog_showed_activation";

    @Override
    protected int getLayoutId() {
        return R.layout.e_twui4_fragment_activation;
    }

    @Override
    protected void initViews() {
        // findViewById
        mActivationCode = (EditText) mLayout.findViewById(R.id.activation_code);
        mLayout.findViewById(R.id.activation_receive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In random mode each of ten draws adds one digit from 0 to 9, so codes such as
                // "0482913375" keep leading zeros because they are built as text.
                if (ActivationHelper.isRandomActivation(getContext())) {
                    StringBuffer buffer = new StringBuffer();
                    SecureRandom random = new SecureRandom();
                    for (int i = 0; i < 10; i++) {
                        buffer.append("" + random.nextInt(10));
                    }
                    ramdomCode = buffer.toString();
                    mActivationCode.setText(ramdomCode);
                } else {
                    // 使用预热功能
                    LogUtil.i("ActivationFragment", "使用旧版本预热功能");

                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    // The page address comes from a string resource, or the built-in default when
                    // it is empty, and the game code is appended to it as the value of the final
                    // query parameter.
                    String uri = EfunResourceUtil.findStringByName(getAty(), "yureUrl");
                    if (TextUtils.isEmpty(uri)) {
                        uri = "https://www.game-portal.example/skipLink/index.html?gameCode=";
                    }
                    uri += EfunResConfiguration.getGameCode(getAty());
                    intent.setData(Uri.parse(uri));
                    getActivity().startActivity(intent);
                }
            }
        });

        mLayout.findViewById(R.id.activation_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermission();
            }
        });

        // 本地化处理
        localization();
    }

    @Override
    protected void initListener() {
    }

    /**
     * 本地化处理
     * Description: 本地化处理
     */
    private void localization() {
        // Texts are replaced only for locales other than Traditional Chinese; otherwise the
        // layout's own texts stay.
        if (!ResourceUtil.isTraditionalChinese(getContext())) {
            ((TextView) mLayout.findViewById(R.id.activation_label)).setText(getString("e_twui4_activation_code"));
            ((TextView) mLayout.findViewById(R.id.activation_receive)).setText(getString("e_twui4_activation_fetch"));
            ((ConfirmButton) mLayout.findViewById(R.id.activation_confirm)).setText(getString("e_twui4_enter_game"));
        }
    }

    /**
     * 通过检测权限是否开启，然后请求接口
     */
    private void checkPermission() {
        // Checked on every confirm tap, so a permission revoked later sends the flow back through
        // the request path.
        boolean hasPermission = (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED);
        if (hasPermission) {
            String activationCode = mActivationCode.getText().toString().trim();
            activation(activationCode);

        } else { //没有权限就弹请求
            boolean showedPreDialog = EfunDatabase.getSimpleBoolean(getContext(), "Efun.db", PERMISSION_PREDIALOG_SHOWED_ACTIVATION);
            // After the first time, later attempts go straight to the system prompt; the first
            // time only shows the dialog, and the system prompt appears only if the player taps
            // continue.
            if (showedPreDialog) {
                //直接弹系统请求框
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},PERMISSION_REQUEST_CODE_ACTIVATION);

            }else{
                //第一次先弹预警框
                showPermissionDialog();
                // The flag is saved right after the dialog is shown, whichever button the player
                // then taps.
                EfunDatabase.saveSimpleInfo(getContext(), "Efun.db", PERMISSION_PREDIALOG_SHOWED_ACTIVATION, true);
            }
        }

    }

    /**
     * 判断存储权限，给出弹框提示
     * Description: 判断存储权限,给出弹框提示
     */
    private void showPermissionDialog() {
        final MessageDialog dialog = new MessageDialog(getContext());
        dialog.setMessage(getString("e_twui4_pd_pre_content_activation"));
        dialog.setLeftButton(getString("e_twui4_pd_cancel"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling only closes the dialog; no request is made and the code is not
                // submitted.
                dialog.cancel();
            }
        });
        dialog.setRightButton(getString("e_twui4_pd_goon"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE_ACTIVATION);
                dialog.cancel();
            }
        });
        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogUtil.i("ActivationFragment onRequestPermissionsResult");

        // Other request codes and an empty result array, for example from an interrupted request,
        // are ignored.
        if (requestCode == PERMISSION_REQUEST_CODE_ACTIVATION && grantResults != null && grantResults.length >= 1) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                String activationCode = mActivationCode.getText().toString().trim();
                activation(activationCode);
            } else {
                // Each denial shows the explanation dialog again, so the player can retry from
                // there.
                showPermissionDialog();
            }
        }
    }

    /**
     * 活动码激活
     * Description: 活动码激活
     *
     * @param activationCode 激活码
     */
    private void activation(String activationCode) {
        // The code has already been trimmed, so input of only spaces counts as empty and no
        // request is sent.
        if (TextUtils.isEmpty(activationCode)) {
            toast(getString("e_twui4_t_activation_empty"));
        } else {
            String codeType = "0"; //兑换码类型： 0活动码 1随机码

            // Type "1" only when the text exactly matches the last generated code; an edited code,
            // or a null field before any generation, falls back to "0".
            if (activationCode.equals(ramdomCode)) {
                codeType = "1";
            }
            String gameCode = EfunResConfiguration.getGameCode(getContext());
            String lang = EfunResConfiguration.getSDKLanguage(getContext());
            String timeStamp = System.currentTimeMillis()+"";
            // Built from the game code with a fixed suffix, for example game code "abc" gives
            // "abcwhitelist".
            String activityCode = gameCode + "whitelist";

            String equipmentCode = EfunLocalUtil.getLocalAndroidId(getContext());
            String mac = EfunLocalUtil.getLocalMacAddress(getContext());
            String imei = EfunLocalUtil.getLocalImeiAddress(getContext());
            String appkey = EfunResConfiguration.getAppKey(getContext());
            // The digest covers app key, timestamp, code, device id, game code and code type
            // joined in this exact order, so reordering the parts or changing any of them changes
            // the signature.
            String signature = EfunStringUtil.toMd5(appkey + timeStamp + activationCode + equipmentCode + gameCode +codeType, false);

            Map<String, String> params = new HashMap<>();
            params.put("timestamp", timeStamp);
            params.put("equipmentCode", equipmentCode);
            // The key is sent with this spelling; renaming it changes the request parameter name.
            params.put("activaTion", activationCode);//激活码，活动码或者随机码
            params.put("gameCode", gameCode);
            params.put("language", lang);
            params.put("signature", signature);
            params.put("codeType", codeType);
            params.put("activityCode", activityCode);
            params.put("mac", mac);
            params.put("imei", imei);

            // The login preferred and spare base URLs both end in the separator, so the interface
            // path can follow directly.
            HttpRequestClient.newCall(new RequestBeen.Builder()
                            .preferredDomain(DomainHelper.getLoginPreferredUrl(getContext()))
                            .spareDomain(DomainHelper.getLoginSpareUrl(getContext()))
                            .interfaceAddr("standard_preheatUsers.shtml")
                            .params(params)
                            .callback(new RequestCallback() {
                                @Override
                                public void onSuccess(String json) {
                                    LogUtil.logJson("activation", json);

                                    BaseResponse bResponse = GsonUtil.getGson().fromJson(json, BaseResponse.class);
                                    // An unparsable body or a response without a code gets the
                                    // same timeout toast as a network error.
                                    if (bResponse == null || TextUtils.isEmpty(bResponse.getCode())) {
                                        toast(getString("e_twui4_t_time_out"));
                                        return;
                                    }

                                    // The server's message is shown for every coded response,
                                    // whether or not it counts as activated.
                                    toast(bResponse.getMessage());

                                    // Codes "1000", "1006" and "2000" all mark the device as
                                    // activated; any other code leaves the activation state
                                    // unchanged.
                                    boolean activationSymbolOf = "1000".equals(bResponse.getCode()) ||
                                            "1006".equals(bResponse.getCode()) ||
                                            "2000".equals(bResponse.getCode());
                                    if (activationSymbolOf) {
                                        ActivationHelper.alreadyActivation(getContext());
                                        // Popping the back stack closes this screen once
                                        // activation is recorded.
                                        getFragmentManager().popBackStack();
                                    }
                                }

                                @Override
                                public void onError() {
                                    toast(getString("e_twui4_t_time_out"));
                                }
                            }).build()
                    , getContext(), HttpRequestClient.Request.POST, false).execute();
        }
    }

    @Override
    public String getFlag() {
        return FLAG;
    }
}
