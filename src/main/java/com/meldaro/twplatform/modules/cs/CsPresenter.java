/*
 * Sends the customer-service network requests for a CsBaseFragment view and hands each parsed JSON
 * reply back to that view. Each public method returns early if the view is detached, then builds a
 * string parameter map. It wraps that map in a RequestBean with a domain and an endpoint path, and
 * runs it as a POST RequestTask. Each success callback checks detachment again before parsing with
 * the shared Gson instance and calling the matching view setter. Methods that show a loading
 * indicator hide it on both success and error. getMemberInfo also reports an error by passing
 * null; the other methods leave onError empty, so the view hears nothing on failure.
 */
package com.meldaro.twplatform.modules.cs;

import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLocalUtil;
import com.meldaro.twplatform.entrance.PlatformEntity;
import com.meldaro.twplatform.http.DomainHelper;
import com.meldaro.twplatform.http.RequestBean;
import com.meldaro.twplatform.http.RequestCallback;
import com.meldaro.twplatform.http.RequestTask;
import com.meldaro.twplatform.manager.bean.MemberInfo;
import com.meldaro.twplatform.modules.base.BasePresenter;
import com.meldaro.twplatform.modules.cs.bean.BaseResult;
import com.meldaro.twplatform.modules.cs.bean.CsCreateResult;
import com.meldaro.twplatform.modules.cs.bean.GameServerRole;
import com.meldaro.twplatform.modules.cs.bean.ImageUpLoad;
import com.meldaro.twplatform.modules.cs.bean.QuestionDetail;
import com.meldaro.twplatform.modules.cs.bean.QuestionList;
import com.meldaro.twplatform.modules.cs.bean.ReplyCount;
import com.meldaro.twplatform.util.GsonUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * mView and isViewDetachView come from BasePresenter; every result is delivered through setters on
 * CsBaseFragment.
 */
public class CsPresenter extends BasePresenter<CsBaseFragment> {


    /**
     * 获取未回覆的客服回復数量
     *
     * @param token
     */
    public void checkReplyCount(final String token) {
        // Returning first keeps mView.getContext() from being called on a detached view.
        if (isViewDetachView()) return;
        Map<String, String> params = new HashMap<>();
        params.put("crossdomain", "false");
        params.put("language", EfunResConfiguration.getSDKLanguage(mView.getContext()));
        // CsFragment supplies the token taken from the cached member info result.
        params.put("token", token);
        params.put("platform", "tn");
        RequestBean requestBean = new RequestBean.Builder()
                .preferredDomain(DomainHelper.getPlatformPreferredUrl(mView.getContext()))
                .interfaceAddr("v2/cs_checkReplyCount.shtml")
                .params(params)
                .callback(new RequestCallback() {

                    @Override
                    public void onSuccess(String msg) {
                        // The reply comes back later through this callback, so the view may have
                        // been detached meanwhile. Without this second check, mView would be used
                        // after detach.
                        if (isViewDetachView()) return;
                        // Gson returns null for an empty body, and CsFragment.setReplyCount
                        // accepts a null count.
                        ReplyCount replyCount = GsonUtil.getGson().fromJson(msg, ReplyCount.class);
                        mView.setReplyCount(replyCount);
                    }

                    // A failed count request is silent, so the red dot keeps whatever state it
                    // already had.
                    @Override
                    public void onError() {

                    }
                }).build();
        RequestTask.newTask(requestBean, RequestTask.RequestType.POST).execute();
    }

    /**
     * 查找游戏角色信息
     *
     * @param platformEntity
     */
    public void findGameServerRole(final PlatformEntity platformEntity) {
        if (isViewDetachView()) return;
        // showLoading here is paired with hideLoading in both callbacks; if either path skipped
        // it, the indicator would stay up.
        mView.showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("gameCode", platformEntity.getGameCode());
        params.put("gameVersion", EfunLocalUtil.getVersionName(mView.getContext()));
        params.put("language", EfunResConfiguration.getSDKLanguage(mView.getContext()));
        params.put("packageVersion", "3.4.6");
        params.put("serverCode", platformEntity.getServerCode());
        // sign and timestamp are passed through from PlatformEntity as given; nothing in this
        // method computes or checks them.
        params.put("sign", platformEntity.getSign());
        params.put("timestamp", platformEntity.getTimestamp());
        params.put("userid", platformEntity.getUid());
        // Game-server requests set both a preferred and a spare domain, whereas the platform
        // requests in this class set only a preferred one.
        RequestBean requestBean = new RequestBean.Builder()
                .preferredDomain(DomainHelper.getGamePreferredUrl(mView.getContext()))
                .spareDomain(DomainHelper.getGameSpareUrl(mView.getContext()))
                .interfaceAddr("gameServerRole_findGameServerRole.shtml")
                .params(params)
                .callback(new RequestCallback() {
                    @Override
                    public void onSuccess(String msg) {
                        if (isViewDetachView()) return;
                        mView.hideLoading();
                        GameServerRole gameServerRole = GsonUtil.getGson().fromJson(msg, GameServerRole.class);
                        mView.setGameServerRole(gameServerRole);
                    }

                    @Override
                    public void onError() {
                        // On error only the loading indicator is cleared; setGameServerRole is not
                        // called, so the view keeps its previous role data.
                        if (isViewDetachView()) return;
                        mView.hideLoading();
                    }
                }).build();
        RequestTask.newTask(requestBean, RequestTask.RequestType.POST).execute();
    }

    /**
     * 创建问题
     *
     * @param gameCode
     * @param email
     * @param phone
     * @param filePath
     * @param questionType
     * @param questionTitle
     * @param theQuestions
     * @param roleId
     * @param roleName
     * @param serverCode
     * @param token
     * @param wechat
     */
    public void csCreate(String gameCode,
                         String email,
                         String phone,
                         String filePath,
                         String questionType,
                         String questionTitle,
                         String theQuestions,
                         String roleId,
                         String roleName,
                         String serverCode,
                         String token,
                         String wechat) {
        // All twelve arguments go into the map unchanged, in addition to fixed values such as an
        // empty qq field.
        if (isViewDetachView()) return;
        Map<String, String> params = new HashMap<>();
        params.put("crossdomain", "false");
        params.put("email", email);
        params.put("phone", phone);
        params.put("filePath", filePath);
        params.put("gameCode", gameCode);
        params.put("language", EfunResConfiguration.getSDKLanguage(mView.getContext()));
        params.put("qq", "");
        params.put("questionType", questionType);
        params.put("questionTitle", questionTitle);
        params.put("theQuestions", theQuestions);
        params.put("roleId", roleId);
        params.put("roleName", roleName);
        params.put("serverCode", serverCode);
        params.put("token", token);
        params.put("wechat", wechat);
        params.put("platform", "tn");
        RequestBean requestBean = new RequestBean.Builder()
                .preferredDomain(DomainHelper.getPlatformPreferredUrl(mView.getContext()))
                .interfaceAddr("v2/cs_create.shtml")
                .params(params)
                .callback(new RequestCallback() {
                    @Override
                    public void onSuccess(String msg) {
                        if (isViewDetachView()) return;
                        CsCreateResult result = GsonUtil.getGson().fromJson(msg, CsCreateResult.class);
                        // The view receives the parsed result on success only; a failed request
                        // leaves csCreateResult uncalled.
                        mView.csCreateResult(result);
                    }

                    @Override
                    public void onError() {

                    }
                }).build();
        RequestTask.newTask(requestBean, RequestTask.RequestType.POST).execute();
    }

    /**
     * 获取问题列表
     *
     * @param currentPage
     * @param isOld
     * @param token
     */
    public void getNewOldQuestionList(String currentPage,
                                      final String isOld,
                                      String token) {
        if (isViewDetachView()) return;
        Map<String, String> params = new HashMap<>();
        params.put("crossdomain", "false");
        params.put("currentPage", currentPage);
        params.put("isOld", isOld);
        // Page size is fixed at 10; the caller passes currentPage as a string and so controls only
        // which page is returned.
        params.put("pageSize", "10");
        params.put("language", EfunResConfiguration.getSDKLanguage(mView.getContext()));
        params.put("token", token);
        params.put("platform", "tn");
        RequestBean requestBean = new RequestBean.Builder()
                .preferredDomain(DomainHelper.getPlatformPreferredUrl(mView.getContext()))
                .interfaceAddr("v2/cs_getNewOldQuestionList.shtml")
                .params(params)
                .callback(new RequestCallback() {

                    @Override
                    public void onSuccess(String msg) {
                        if (isViewDetachView()) return;
                        QuestionList questionList = GsonUtil.getGson().fromJson(msg, QuestionList.class);
                        // isOld is final so the callback can use it: "1" tells the view this is
                        // the old list, and any other value, null included, means the new list.
                        mView.setQuestionList(questionList, "1".equals(isOld));
                    }

                    @Override
                    public void onError() {

                    }
                }).build();
        RequestTask.newTask(requestBean, RequestTask.RequestType.POST).execute();
    }


    /**
     * 获取问题详情
     *
     * @param token
     * @param resultBean
     */
    public void getDetailById(String token, final QuestionList.ResultBean resultBean) {
        // resultBean must be non-null because its tgppid is read before any request is built.
        if (isViewDetachView()) return;
        Map<String, String> params = new HashMap<>();
        params.put("crossdomain", "false");
        params.put("tgppid", resultBean.getTgppid());
        params.put("language", EfunResConfiguration.getSDKLanguage(mView.getContext()));
        params.put("token", token);
        params.put("platform", "tn");
        RequestBean requestBean = new RequestBean.Builder()
                .preferredDomain(DomainHelper.getPlatformPreferredUrl(mView.getContext()))
                .interfaceAddr("v2/cs_getDetailById.shtml")
                .params(params)
                .callback(new RequestCallback() {
                    @Override
                    public void onSuccess(String msg) {
                        if (isViewDetachView()) return;
                        QuestionDetail questionDetail = GsonUtil.getGson().fromJson(msg, QuestionDetail.class);
                        // The same resultBean is passed back alongside the detail, so the view can
                        // tell which list entry this detail belongs to.
                        mView.setQuestionDetail(resultBean, questionDetail);
                    }

                    @Override
                    public void onError() {

                    }
                }).build();
        RequestTask.newTask(requestBean, RequestTask.RequestType.POST).execute();
    }


    /**
     * 创建问题回复
     *
     * @param token
     * @param resultBean
     * @param replyContent
     */
    public void csReplyCreate(String token, final QuestionList.ResultBean resultBean, String replyContent) {
        if (isViewDetachView()) return;
        Map<String, String> params = new HashMap<>();
        params.put("crossdomain", "false");
        // filePath is always empty, so replies sent through this method carry no attachment.
        params.put("filePath", "");
        params.put("replyContent", replyContent);
        params.put("tgppid", resultBean.getTgppid());
        params.put("language", EfunResConfiguration.getSDKLanguage(mView.getContext()));
        params.put("token", token);
        params.put("platform", "tn");
        RequestBean requestBean = new RequestBean.Builder()
                .preferredDomain(DomainHelper.getPlatformPreferredUrl(mView.getContext()))
                .interfaceAddr("v2/csreply_create.shtml")
                .params(params)
                .callback(new RequestCallback() {
                    @Override
                    public void onSuccess(String msg) {
                        if (isViewDetachView()) return;
                        BaseResult result = GsonUtil.getGson().fromJson(msg, BaseResult.class);
                        mView.setReplyCreateResult(resultBean, result);
                    }

                    @Override
                    public void onError() {

                    }
                }).build();
        RequestTask.newTask(requestBean, RequestTask.RequestType.POST).execute();
    }

    /**
     * 问题回复评分
     *
     * @param token
     * @param resultBean
     * @param score
     * @param tcspid
     */
    public void csReplyScore(String token, final QuestionList.ResultBean resultBean, String score, String tcspid) {
        // The score targets the reply identified by tcspid; resultBean is not sent and only
        // travels back to the view.
        if (isViewDetachView()) return;
        Map<String, String> params = new HashMap<>();
        params.put("crossdomain", "false");
        params.put("language", EfunResConfiguration.getSDKLanguage(mView.getContext()));
        params.put("score", score);
        params.put("tcspid", tcspid);
        params.put("token", token);
        params.put("platform", "tn");
        RequestBean requestBean = new RequestBean.Builder()
                .preferredDomain(DomainHelper.getPlatformPreferredUrl(mView.getContext()))
                .interfaceAddr("v2/csreply_csReplyScore.shtml")
                .params(params)
                .callback(new RequestCallback() {
                    @Override
                    public void onSuccess(String msg) {
                        if (isViewDetachView()) return;
                        BaseResult result = GsonUtil.getGson().fromJson(msg, BaseResult.class);
                        // The result goes through setReplyCreateResult, the same setter used by
                        // csReplyCreate, so one view handler serves both replying and scoring.
                        mView.setReplyCreateResult(resultBean, result);
                    }

                    @Override
                    public void onError() {

                    }
                }).build();
        RequestTask.newTask(requestBean, RequestTask.RequestType.POST).execute();
    }

    /**
     * 图片上传
     *
     * @param platformEntity
     * @param imgName
     * @param imgBase64Str
     */
    public void imageUploadByChar(final PlatformEntity platformEntity, String imgName, String imgBase64Str) {
        // The image arrives already Base64-encoded; suffix is always "jpg" whatever imgName
        // contains.
        if (isViewDetachView()) return;
        mView.showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("gameCode", platformEntity.getGameCode());
        params.put("gameVersion", EfunLocalUtil.getVersionName(mView.getContext()));
        params.put("group", "pftn");
        params.put("imgName", imgName);
        params.put("imgStr", imgBase64Str);
        // The sign value is sent under the key "signature" here, while findGameServerRole and
        // getMemberInfo send it as "sign".
        params.put("signature", platformEntity.getSign());
        params.put("timestamp", platformEntity.getTimestamp());
        params.put("userid", platformEntity.getUid());
        params.put("suffix", "jpg");
        params.put("packageVersion", "3.4.6");
        params.put("language", EfunResConfiguration.getSDKLanguage(mView.getContext()));
        RequestBean requestBean = new RequestBean.Builder()
                .preferredDomain(DomainHelper.getImgUploadPreferredUrl(mView.getContext()))
                .spareDomain(DomainHelper.getImgUploadSpareUrl(mView.getContext()))
                .interfaceAddr("image_uploadByChar.shtml")
                .params(params)
                .callback(new RequestCallback() {
                    @Override
                    public void onSuccess(String msg) {
                        if (isViewDetachView()) return;
                        mView.hideLoading();
                        ImageUpLoad imageUpLoad = GsonUtil.getGson().fromJson(msg, ImageUpLoad.class);
                        mView.setImageUpLoadResult(imageUpLoad);
                    }

                    @Override
                    public void onError() {
                        if (isViewDetachView()) return;
                        mView.hideLoading();
                    }
                }).build();
        RequestTask.newTask(requestBean, RequestTask.RequestType.POST, false).execute();
    }

    /**
     * 获取会员信息
     *
     * @param platformEntity
     */
    public void getMemberInfo(PlatformEntity platformEntity) {
        if (isViewDetachView()) return;
        mView.showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("appPackageVersion", "3.4.6");
        params.put("channel", "efun");
        params.put("crossdomain", "false");
        params.put("deviceType", "android");
        params.put("deviceinfo", EfunLocalUtil.getDeviceType());
        params.put("fromType", "sdk");
        params.put("gameCode", platformEntity.getGameCode());
        params.put("gamePackageVersion", EfunLocalUtil.getVersionName(mView.getContext()));
        params.put("language", EfunResConfiguration.getSDKLanguage(mView.getContext()));
        params.put("loginType", platformEntity.getLoginType());
        // ltClient carries the device's current local time, built by formatDate at the moment the
        // request is made.
        params.put("ltClient", formatDate());
        params.put("platform", "tn");
        params.put("roleId", platformEntity.getRoleId());
        params.put("screenHV", "H");
        params.put("serverCode", platformEntity.getServerCode());
        params.put("sign", platformEntity.getSign());
        params.put("timestamp", platformEntity.getTimestamp());
        params.put("uid", platformEntity.getUid());
        RequestBean requestBean = new RequestBean.Builder()
                .preferredDomain(DomainHelper.getPlatformPreferredUrl(mView.getContext()))
                .interfaceAddr("v2/member_getMemberInfo.shtml")
                .params(params)
                .callback(new RequestCallback() {
                    @Override
                    public void onSuccess(String msg) {
                        if (isViewDetachView()) return;
                        mView.hideLoading();
                        MemberInfo memberInfo = GsonUtil.getGson().fromJson(msg, MemberInfo.class);
                        mView.setMemberInfo(memberInfo);
                    }

                    @Override
                    public void onError() {
                        if (isViewDetachView()) return;
                        mView.hideLoading();
                        // Unlike the other requests, a failure is reported to the view as null
                        // member info, so the view is told about the failure instead of waiting.
                        mView.setMemberInfo(null);
                    }
                }).build();
        RequestTask.newTask(requestBean, RequestTask.RequestType.POST).execute();
    }

    /**
     * SimpleDateFormat is not thread-safe, so a new one is made on each call rather than shared.
     * It uses the default time zone and a 24-hour clock, giving a 19-character string.
     */
    private String formatDate() {
        long curr = System.currentTimeMillis();
        Date date = new Date(curr);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(date);
    }
}
