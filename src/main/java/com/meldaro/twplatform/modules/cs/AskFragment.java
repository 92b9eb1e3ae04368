/*
 * Builds and submits the customer-service question form inside the generic sub-page shell. On view
 * creation it reads the switch config for the page title and a filtered list of sub-entries, then
 * builds the form at once from cached member info or after fetching it. Building the form wires
 * the problem-type, area-code and role pickers, prefills phone and email from the member, and
 * requests game, server and roles; picked images are uploaded right away. The overridden
 * CsBaseFragment callbacks take the member info, game/server/role, upload and creation results and
 * update the form or the state that submitProblem checks before calling csCreate.
 */
package com.meldaro.twplatform.modules.cs;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnora.core.tools.EfunStringUtil;
import com.meldaro.twplatform.PlatformActivity;
import com.meldaro.twplatform.R;
import com.meldaro.twplatform.entrance.PlatformEntity;
import com.meldaro.twplatform.entrance.PlatformManager;
import com.meldaro.twplatform.manager.ConfigManager;
import com.meldaro.twplatform.manager.bean.AreaCode;
import com.meldaro.twplatform.manager.bean.MemberInfo;
import com.meldaro.twplatform.manager.bean.SwitchConfig;
import com.meldaro.twplatform.modules.cs.bean.CsCreateResult;
import com.meldaro.twplatform.modules.cs.bean.GameServerRole;
import com.meldaro.twplatform.modules.cs.bean.ImageUpLoad;
import com.meldaro.twplatform.util.GlideUtil;
import com.meldaro.twplatform.util.ImagePicker;
import com.meldaro.twplatform.util.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AskFragment extends CsBaseFragment {
    private static final String LOG_TAG = "AskFragment";
    /**
     * Code, not label, of the chosen problem type, index-matched from m_twpf_cs_params_ask_code;
     * starts as the first code, and stays null if the label and code arrays fail the length check.
     */
    private String mProblemType;
    /**
     * Area entry whose value prefixes the sent phone and whose pattern validates it; set by the
     * default in initPhoneArea or by the picker, and can stay null.
     */
    private AreaCode mAreaCode;
    /**
     * URL from the last successful upload, sent with the question; each later successful upload
     * replaces it.
     */
    private String mImgUrl = "";
    /**
     * Game and server codes are filled only in setGameServerRole, the role id there or by the role
     * picker; submitProblem refuses to send while any of the three is empty.
     */
    private String mCurrentGameCode;
    private String mCurrentServerCode;
    private String mCurrentRoleId;
    private MemberInfo mMemberInfo;
    /**
     * Visible sub-entries of menu entry 3-2, rebuilt in onViewCreated from the switch config;
     * stays null when the config has no such entry.
     */
    private ArrayList<SwitchConfig.DataBean.MenuInfoBean.SubListBeanX.SubListBean> mSubListBeans;

    private ImageView mClose;
    private TextView mTitle;
    private FrameLayout mContent;
    private RelativeLayout mContentLayout;
    /**
     * Taken from the hosting PlatformActivity; supplies the game and server codes and is passed to
     * the presenter requests.
     */
    private PlatformEntity mPlatformEntity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the shell (close button, title, content frame) is inflated here; the form itself is
        // added to mContent later by initView, once member info is known.
        View view = inflater.inflate(R.layout.m_twpf_fragment_base_sub, container, false);
        mClose = view.findViewById(R.id.sub_close);
        mTitle = view.findViewById(R.id.sub_title);
        mContent = view.findViewById(R.id.base_sub_content);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // super attaches this fragment to mCsPresenter, which has to happen before the
        // getMemberInfo request below.
        super.onViewCreated(view, savedInstanceState);
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing finishes the whole hosting activity, not only this fragment.
                getActivity().finish();
            }
        });
        // Default title; replaced by the menu entry's name when the config carries entry 3-2.
        mTitle.setText(R.string.m_twpf_cs_ask);
        mPlatformEntity = ((PlatformActivity) getActivity()).getPlatformEntity();
        mMemberInfo = PlatformManager.getInstance().getMemberInfo();
        SwitchConfig switchConfig = ConfigManager.getSwitchConfig(getContext());
        // Only a config whose code is e1000 and that has data is read; otherwise the default title
        // stays and mSubListBeans stays null.
        if (switchConfig != null && "e1000".equals(switchConfig.getCode()) && switchConfig.getData() != null) {
            List<SwitchConfig.DataBean.MenuInfoBean> menuInfo = switchConfig.getData().getMenuInfo();
            boolean dVisible = switchConfig.getData().isDVis();
            if (menuInfo != null && !menuInfo.isEmpty()) {
                for (SwitchConfig.DataBean.MenuInfoBean infoBean : menuInfo) {
                    // Walks to menu id 3, then its sub-entry 3-2; the outer break fires after the
                    // first id 3 entry with a sub-list, even if that list holds no 3-2.
                    if ("3".equals(infoBean.getId()) && infoBean.getSubList() != null) {
                        for (SwitchConfig.DataBean.MenuInfoBean.SubListBeanX subListBeanX : infoBean.getSubList()) {
                            if ("3-2".equals(subListBeanX.getId())) {
                                mTitle.setText(subListBeanX.getName());
                                mSubListBeans = new ArrayList<>();
                                for (SwitchConfig.DataBean.MenuInfoBean.SubListBeanX.SubListBean subListBean : subListBeanX.getSubList()) {
                                    // Hidden entries are dropped; entries marked process are kept
                                    // only when dVis is true, so vis=true, process=true,
                                    // dVis=false is skipped.
                                    if (!subListBean.isVis()) {
                                        continue;
                                    }
                                    if (!subListBean.isProcess() || dVisible) {    //是否开发中 , 查看途径： dVIs
                                        mSubListBeans.add(subListBean);
                                    }
                                }
                                break;
                            }
                        }
                        break;
                    }
                }
            }
        }
        // Cached member info lets the form build at once; otherwise it is fetched and initView
        // runs from setMemberInfo instead.
        if (mMemberInfo == null || mMemberInfo.getResult() == null) {
            mCsPresenter.getMemberInfo(mPlatformEntity);
        } else {
            initView();
        }
    }

    @Override
    public void setMemberInfo(MemberInfo memberInfo) {
        super.setMemberInfo(memberInfo);
        // Without member info there is no token or user info to submit with, so the activity is
        // closed.
        if (memberInfo == null || memberInfo.getResult() == null) {
            LogUtil.e("memberInfo is null");
            getActivity().finish();
        } else {
            mMemberInfo = memberInfo;
            // Cached so the next opening of the form can skip the fetch.
            PlatformManager.getInstance().setMemberInfo(memberInfo);
            initView();
        }
    }


    private void initView() {
        // Inflated without a parent and then added to the content frame; the later lookups in
        // setGameServerRole, setImageUpLoadResult and csCreateResult all go through
        // mContentLayout, so they rely on this having run, which is also why the game/server/role
        // request is issued only after it.
        mContentLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.m_twpf_cs_ask, null);
        mContent.addView(mContentLayout);
        //问题类型
        final TextView typeView = mContentLayout.findViewById(R.id.cs_ask_qs_type);
        initProblemType(typeView);
        //游戏 和 区服
        mCsPresenter.findGameServerRole(mPlatformEntity);
        //区号
        final TextView areaView = mContentLayout.findViewById(R.id.cs_ask_phone_area);
        // Runs after mMemberInfo is set, since the default area choice depends on the member's
        // authenticated phone.
        initPhoneArea(areaView);
        //电话
        TextView phone = mContentLayout.findViewById(R.id.cs_ask_ed_phone);
        ImageView phoneCancel = mContentLayout.findViewById(R.id.cs_ask_phone_cancel);
        initPhone(phone, phoneCancel);
        //电子邮件
        TextView email = mContentLayout.findViewById(R.id.cs_ask_ed_email);
        ImageView emailCancel = mContentLayout.findViewById(R.id.cs_ask_email_cancel);
        initEmail(email, emailCancel);
        //上传
        mContentLayout.findViewById(R.id.cs_qs_upload_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPicture();
            }
        });
        //确认提交
        mContentLayout.findViewById(R.id.cs_ask_confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitProblem();
            }
        });
    }

    private void selectPicture() {
        // Each successful pick is uploaded at once, sending both the file path and its base64
        // form.
        ImagePicker.getInstance().csPick(new ImagePicker.Callback() {
            @Override
            public void onSuccess(String filePath, String base64) {
                mCsPresenter.imageUploadByChar(mPlatformEntity, filePath, base64);
            }
        });
    }

    @Override
    public void setImageUpLoadResult(ImageUpLoad imageUpLoad) {
        super.setImageUpLoadResult(imageUpLoad);
        if (imageUpLoad == null)
            return;
        // Code 1000 counts as success: the URL is kept for submission and previewed in the upload
        // slot with the upload icon as placeholder; any other code shows the server message.
        if ("1000".equals(imageUpLoad.getCode())) {
            mImgUrl = imageUpLoad.getImgUrl();
            ImageView imgView = mContentLayout.findViewById(R.id.cs_qs_shot_pic);
            GlideUtil.loadUrlToView(getActivity(), imageUpLoad.getImgUrl(), R.drawable.m_twpf_cs_upload, imgView);
        } else {
            toast(imageUpLoad.getMessage());
        }
    }

    private void submitProblem() {
        TextView qsContent = mContentLayout.findViewById(R.id.cs_ask_ed_content);
        TextView phoneEd = mContentLayout.findViewById(R.id.cs_ask_ed_phone);
        TextView emailEd = mContentLayout.findViewById(R.id.cs_ask_ed_email);
        TextView roleId = mContentLayout.findViewById(R.id.cs_ask_qs_role);

        String questionContent = qsContent.getText().toString().trim();
        String phone = phoneEd.getText().toString().trim();
        String email = emailEd.getText().toString().trim();
        String role = roleId.getText().toString().trim();

        // Checks stop at the first failure, in this order: game, server, role, content, member
        // info, contact; every failure except missing member info toasts its reason.
        if (EfunStringUtil.isEmpty(mCurrentGameCode)) {
            toast(R.string.m_twpf_cs_toast_empty_game);
            return;
        }
        if (EfunStringUtil.isEmpty(mCurrentServerCode)) {
            toast(R.string.m_twpf_cs_toast_empty_server);
            return;
        }
        if (EfunStringUtil.isEmpty(mCurrentRoleId)) {
            toast(R.string.m_twpf_cs_toast_empty_role);
            return;
        }
        if (EfunStringUtil.isEmpty(questionContent)) {
            toast(R.string.m_twpf_cs_toast_empty_content);
            return;
        }
        if (mMemberInfo == null)
            return;
        //联系信息：电话和邮箱必填其中的1项
        if (TextUtils.isEmpty(phone) && TextUtils.isEmpty(email)) {
            toast(R.string.m_twpf_ask_tips_contact);
            return;
        }
        // Assumes getUserInfo and getEmailInfo are non-null whenever the result is present.
        MemberInfo.ResultBean.UserInfoBean userInfoBean = mMemberInfo.getResult().getUserInfo();

        // The area pattern is checked only for a typed phone that differs from the stored one; the
        // stored phone passes as is, and with no area code or empty pattern any phone passes.
        if (!TextUtils.isEmpty(phone) && (userInfoBean.getPhoneInfo() == null || !phone.equals(userInfoBean.getPhoneInfo().getPhone()))) {
            //手机号验证
            if (mAreaCode != null && !TextUtils.isEmpty(mAreaCode.getPattern())) {
                if (!phone.matches(mAreaCode.getPattern())) {
                    toast(R.string.m_twpf_toast_error_phone_type);
                    return;
                }
            }
        }
        String regCodeMail = "^[\\w-]+(\\.[\\w-]+)*@[\\w-]+(\\.[\\w-]+)+$";
        if (!TextUtils.isEmpty(email) && !email.equals(userInfoBean.getEmailInfo().getEmail())) {
            //邮箱验证
            if (!email.matches(regCodeMail)) {
                toast(R.string.m_twpf_email_error);
                return;
            }
        }
        String title;
        // Title is the content cut to 14 characters: 20-character content sends its first 14,
        // 10-character content is sent whole.
        if (questionContent.length() <= 14) {
            title = questionContent;
        } else {
            title = questionContent.substring(0, 14);
        }
        // Token and the wechat field, sent as the full name, both come from the member info.
        String token = mMemberInfo.getResult().getToken();
        String fullName = mMemberInfo.getResult().getUserInfo().getWechat();
        // mAreaCode is set only when the area-code list was non-empty; without it the value part
        // is empty. The phone is sent as value-phone even when the phone is empty.
        mCsPresenter.csCreate(mPlatformEntity.getGameCode(), email, (mAreaCode == null ? "" : mAreaCode.getValue()) + "-" + phone, mImgUrl, mProblemType, title, questionContent, mCurrentRoleId, role, mCurrentServerCode, token, fullName);
    }

    @Override
    public void csCreateResult(CsCreateResult result) {
        super.csCreateResult(result);
        if (result == null)
            return;
        // The message is toasted for any non-null result, with empty text ignored by toast; on
        // code 1000 only the content field is cleared, and the observer, if set, gets reply_click.
        toast(result.getMessage());
        if ("1000".equals(result.getCode())) {
            //清空内容
            TextView tvContent = mContentLayout.findViewById(R.id.cs_ask_ed_content);
            tvContent.setText("");
            if (getObserver() != null) {
                getObserver().onEven("reply_click");
            }
        }
    }

    //问题类型
    private void initProblemType(final TextView typeView) {
        try {
            final String[] types = getResources().getStringArray(R.array.m_twpf_cs_params_ask);
            final String[] codes = getResources().getStringArray(R.array.m_twpf_cs_params_ask_code);
            // Labels and codes are index-aligned; an empty array or a length mismatch leaves the
            // field blank with no picker and mProblemType null.
            if (types == null || codes == null || types.length <= 0 || types.length != codes.length)
                return;
            typeView.setText(types[0]);
            mProblemType = codes[0];
            typeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The picked index selects both the shown label and the stored code.
                    new AlertDialog.Builder(getContext()).setItems(types, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            typeView.setText(types[which]);
                            mProblemType = codes[which];
                        }
                    }).show();
                }
            });
        } catch (Resources.NotFoundException e) {
            // A missing resource is only printed; the rest of the form still builds.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //区号
    private void initPhoneArea(final TextView phoneAreaView) {
        final ArrayList<AreaCode> areaCodes = ConfigManager.getAreaCodes(getContext());
        // With no area codes the field gets no picker and mAreaCode stays null, so the phone skips
        // pattern checks and is sent with an empty prefix.
        if (areaCodes == null || areaCodes.isEmpty())
            return;
        final String[] texts = new String[areaCodes.size()];
        for (int i = 0; i < areaCodes.size(); i++) {
            texts[i] = areaCodes.get(i).getText();
        }
        phoneAreaView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(getContext()).setItems(texts, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        phoneAreaView.setText(texts[which]);
                        mAreaCode = areaCodes.get(which);
                    }
                }).show();
            }
        });
        // Default choice: a missing or unauthenticated phone gets the first entry; an
        // authenticated phone gets the entry whose value equals its area code, and if none match,
        // the field text and mAreaCode are left unchanged.
        MemberInfo.ResultBean.UserInfoBean.PhoneInfoBean phoneInfo = null;
        if (mMemberInfo != null && mMemberInfo.getResult() != null && mMemberInfo.getResult().getUserInfo() != null) {
            phoneInfo = mMemberInfo.getResult().getUserInfo().getPhoneInfo();
        }

        if (phoneInfo == null || !phoneInfo.isIsAuthPhone()) {
            //默认使用配置文件中的第一个
            phoneAreaView.setText(areaCodes.get(0).getText());
            mAreaCode = areaCodes.get(0);
            return;
        }
        for (int i = 0; i < areaCodes.size(); i++) {
            if (areaCodes.get(i).getValue().equals(phoneInfo.getAreaCode())) {
                //默认赋值
                phoneAreaView.setText(areaCodes.get(i).getText());
                mAreaCode = areaCodes.get(i);
                return;
            }
        }
    }

    //电话
    private void initPhone(final TextView phone, final ImageView cancel) {
        // The clear button is shown only while the field has text; it starts visible when the
        // stored phone prefills the field.
        cancel.setVisibility(View.GONE);
        MemberInfo.ResultBean.UserInfoBean.PhoneInfoBean phoneInfo = null;
        if (mMemberInfo != null && mMemberInfo.getResult() != null && mMemberInfo.getResult().getUserInfo() != null) {
            phoneInfo = mMemberInfo.getResult().getUserInfo().getPhoneInfo();
        }
        if (phoneInfo != null && !TextUtils.isEmpty(phoneInfo.getPhone())) {
            //初始化
            phone.setText(phoneInfo.getPhone());
            cancel.setVisibility(View.VISIBLE);
        }
        phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    cancel.setVisibility(View.VISIBLE);
                } else {
                    cancel.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing also hides the button directly, alongside the watcher reacting to the
                // empty text.
                phone.setText("");
                cancel.setVisibility(View.GONE);
            }
        });
    }

    //电子邮件
    private void initEmail(final TextView email, final ImageView cancel) {
        // Same pattern as the phone field: prefilled from the stored email, clear button shown
        // only while there is text.
        cancel.setVisibility(View.GONE);
        MemberInfo.ResultBean.UserInfoBean.EmailInfoBean emailInfo = null;
        if (mMemberInfo != null && mMemberInfo.getResult() != null && mMemberInfo.getResult().getUserInfo() != null) {
            emailInfo = mMemberInfo.getResult().getUserInfo().getEmailInfo();
        }
        if (emailInfo != null && !TextUtils.isEmpty(emailInfo.getEmail())) {
            //初始化
            email.setText(emailInfo.getEmail());
            cancel.setVisibility(View.VISIBLE);
        }
        email.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    cancel.setVisibility(View.VISIBLE);
                } else {
                    cancel.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                email.setText("");
                cancel.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void setGameServerRole(GameServerRole gameServerRole) {
        super.setGameServerRole(gameServerRole);
        if (gameServerRole == null)
            return;
        // On code 1000 the game and server names come from the response, but the codes later sent
        // are taken from mPlatformEntity.
        if ("1000".equals(gameServerRole.getCode())) {
            TextView game = mContentLayout.findViewById(R.id.cs_ask_qs_game);
            game.setText(gameServerRole.getGameName());
            TextView server = mContentLayout.findViewById(R.id.cs_ask_qs_server);
            server.setText(gameServerRole.getServerName());
            mCurrentGameCode = mPlatformEntity.getGameCode();
            mCurrentServerCode = mPlatformEntity.getServerCode();
            //角色
            if (gameServerRole.getList() == null || gameServerRole.getList().size() <= 0)
                return;

            // With no roles in the list, mCurrentRoleId stays unset and submission stops at the
            // empty-role check.
            final TextView role = mContentLayout.findViewById(R.id.cs_ask_qs_role);
            // One role is chosen directly; with several, a picker is wired and opened at once by
            // performClick, and the role stays unset until an item is picked.
            if (gameServerRole.getList().size() == 1) {
                //一个角色直接显示
                role.setText(gameServerRole.getList().get(0).getName());
                // The role id is turned into a string by concatenation, matching how the picker's
                // roleIds are built.
                mCurrentRoleId = "" + gameServerRole.getList().get(0).getRoleid();
            } else if (gameServerRole.getList().size() > 1) {
                //角色大于1个，点击可以选择
                final String[] roleNames = new String[gameServerRole.getList().size()];
                final String[] roleIds = new String[gameServerRole.getList().size()];
                for (int i = 0; i < gameServerRole.getList().size(); i++) {
                    roleNames[i] = gameServerRole.getList().get(i).getName();
                    roleIds[i] = gameServerRole.getList().get(i).getRoleid() + "";
                }
                role.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new AlertDialog.Builder(getContext()).setItems(roleNames, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                role.setText(roleNames[which]);
                                mCurrentRoleId = roleIds[which];
                            }
                        }).show();
                    }
                });
                role.performClick();
            }
        }
    }
}
