/*
 * Sends the personal-center requests for a PersonBaseFragment view and hands each parsed reply
 * back to that view. Most public methods follow the same pattern: return early if the view is
 * detached, often show a loading indicator, fill a string map of form fields, and pass it with an
 * endpoint path and a DomainHelper domain to RequestTask. The callback checks attachment again,
 * hides loading, turns the JSON text into a response bean with the shared Gson and calls the
 * matching setter on the view. Beyond the view reference inherited from BasePresenter, no state is
 * kept between calls; callers supply a token, a PlatformEntity or, for pointSurplus, a MemberInfo
 * such as the one getMemberInfo delivers. The private formatDate only supplies the client time
 * string for the member-info request.
 */
package com.meldaro.twplatform.modules.person;

import android.content.Context;

import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLocalUtil;
import com.meldaro.twplatform.entrance.PlatformEntity;
import com.meldaro.twplatform.http.DomainHelper;
import com.meldaro.twplatform.http.RequestBean;
import com.meldaro.twplatform.http.RequestCallback;
import com.meldaro.twplatform.http.RequestTask;
import com.meldaro.twplatform.manager.bean.MemberInfo;
import com.meldaro.twplatform.modules.base.BasePresenter;
import com.meldaro.twplatform.modules.cs.bean.ImageUpLoad;
import com.meldaro.twplatform.modules.person.bean.AppGetGifts;
import com.meldaro.twplatform.modules.person.bean.BindAccount;
import com.meldaro.twplatform.modules.person.bean.BindEmailByVcode;
import com.meldaro.twplatform.modules.person.bean.BindPhone;
import com.meldaro.twplatform.modules.person.bean.GiftGetGift;
import com.meldaro.twplatform.modules.person.bean.GiftHandleGiftStatus;
import com.meldaro.twplatform.modules.person.bean.GiftMaxCreatedTime;
import com.meldaro.twplatform.modules.person.bean.GiftMyGifts;
import com.meldaro.twplatform.modules.person.bean.GiftSerial;
import com.meldaro.twplatform.modules.person.bean.GoodsGet;
import com.meldaro.twplatform.modules.person.bean.MemberGetReward;
import com.meldaro.twplatform.modules.person.bean.MemberUpdateIcon;
import com.meldaro.twplatform.modules.person.bean.MsgUnreadCount;
import com.meldaro.twplatform.modules.person.bean.PointSurplus;
import com.meldaro.twplatform.modules.person.bean.SendVcode;
import com.meldaro.twplatform.util.GsonUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description:个人中心Presenter
 */
public class PersonPresenter extends BasePresenter<PersonBaseFragment> {

    /**
     * 获取会员信息
     */
    public void getMemberInfo(PlatformEntity entity) {
        // Nothing is sent if the view is already detached, because every later step reads mView
        // for its context and for the loading indicator.
        if (isViewDetachView()) {
            return;
        }
        // The indicator shown here is cleared in both callbacks, each after its own detach check,
        // so a detached view is never touched.
        mView.showLoading();
        HashMap<String, String> map = new HashMap<>();
        // This fixed SDK version string is also sent as packageVersion by imageUploadByChar, so
        // the two literals must change together.
        map.put("appPackageVersion", "3.4.6");//sdk版本
        map.put("channel", "efun");//渠道
        map.put("crossdomain", "false");
        map.put("deviceType", "android");//设备类型
        // The device description and the game version below both come from EfunLocalUtil; the game
        // version is read through the view's context.
        map.put("deviceinfo", EfunLocalUtil.getDeviceType());//设备信息
        map.put("fromType", "sdk");
        map.put("gameCode", entity.getGameCode());//游戏code
        map.put("gamePackageVersion", EfunLocalUtil.getVersionName(mView.getContext()));//游戏版本号
        // The language comes from the SDK configuration for this context. The other calls that
        // send a language read it the same way, except getBindPhoneGift, which takes it from the
        // entity.
        map.put("language", EfunResConfiguration.getSDKLanguage(mView.getContext()));
        map.put("loginType", entity.getLoginType());//用户登录方式
        // ltClient carries the device's local time from formatDate, in the form year-month-day
        // then 24-hour hour:minute:second.
        map.put("ltClient", formatDate());//当前时间
        map.put("platform", "tn");//平台tn
        map.put("roleId", entity.getRoleId());//角色id
        // Fixed values; the inline comments give the meaning of platform and screenHV, and the
        // server reads them as plain strings.
        map.put("screenHV", "H");//横屏竖屏
        map.put("serverCode", entity.getServerCode());//服务器id
        // sign and timestamp are copied from the entity as given, with no signing done here, so
        // they must match the entity's own uid for the server to accept them.
        map.put("sign", entity.getSign());
        map.put("timestamp", entity.getTimestamp());
        map.put("uid", entity.getUid());//验证uid

        // Only the platform preferred domain is given, with no spare domain, unlike pointSurplus
        // and imageUploadByChar.
        RequestTask.newTask(new RequestBean.Builder()
                        .preferredDomain(DomainHelper.getPlatformPreferredUrl(mView.getContext()))
                        .interfaceAddr("v2/member_getMemberInfo.shtml")
                        .params(map)
                        .callback(new RequestCallback() {
                            @Override
                            public void onSuccess(String responses) {
                                // The reply arrives after this method has returned, so the view
                                // may have been detached in the meantime; the check keeps the
                                // callback from touching it.
                                if (isViewDetachView()) {
                                    return;
                                }
                                mView.hideLoading();
                                // Gson returns null for a null or empty body, so setMemberInfo can
                                // receive null even on the success path. Malformed JSON makes
                                // fromJson throw instead.
                                MemberInfo memberInfo = GsonUtil.getGson().fromJson(responses, MemberInfo.class);
                                mView.setMemberInfo(memberInfo);
                            }

                            @Override
                            public void onError() {
                                if (isViewDetachView()) {
                                    return;
                                }
                                mView.hideLoading();
                                // Passing null on error lets the view handle "no member info"
                                // through a single setter. This is the only onError in the class
                                // that calls the view for anything beyond hiding loading.
                                mView.setMemberInfo(null);
                            }
                        }).build(),
                RequestTask.RequestType.POST).execute();
    }

    /**
     * 发送邮箱验证码验证邮箱
     * @param token
     * @param email
     */
    public void sendVcodeToEmail(String token, String email) {
        if (isViewDetachView()) {
            return;
        }
        mView.showLoading();
        // The email verification-code request sends only the token, the address and the fixed
        // flags; it has no game or role fields.
        HashMap<String, String> map = new HashMap<>();
        map.put("crossdomain", "false");
        map.put("token", token);
        map.put("language", EfunResConfiguration.getSDKLanguage(mView.getContext()));
        //邮箱
        map.put("email", email);
        map.put("platform", "tn");
        // The reply is parsed as SendVcode and passed to setSendVcode, the same bean and setter
        // used by sendVcodeToPhone. The view therefore cannot tell from the callback alone which
        // of the two requests answered.
        RequestTask.newTask(new RequestBean.Builder()
                        .preferredDomain(DomainHelper.getPlatformPreferredUrl(mView.getContext()))
                        .interfaceAddr("v2/user_sendVcodeToEmail.shtml")
                        .params(map)
                        .callback(new RequestCallback() {
                            @Override
                            public void onSuccess(String responses) {
                                if (isViewDetachView()) {
                                    return;
                                }
                                mView.hideLoading();
                                SendVcode sendVcode = GsonUtil.getGson().fromJson(responses, SendVcode.class);
                                mView.setSendVcode(sendVcode);
                            }

                            @Override
                            public void onError() {
                                if (isViewDetachView()) {
                                    return;
                                }
                                // On failure only the indicator is cleared and no setter is
                                // called, so the view must not wait for a result after an error.
                                mView.hideLoading();
                            }
                        }).build(),
                RequestTask.RequestType.POST).execute();
    }

    /**
     * 校验邮箱验证码
     *
     * @param token
     * @param email
     * @param vcode
     */
    public void bindEmailByVcode(String token, final String email, String vcode) {
        if (isViewDetachView()) {
            return;
        }
        mView.showLoading();
        HashMap<String, String> map = new HashMap<>();
        map.put("crossdomain", "false");
        map.put("token", token);
        map.put("language", EfunResConfiguration.getSDKLanguage(mView.getContext()));
        //邮箱
        map.put("email", email);
        // The same address goes out under both email and validEmail, with the code the user typed
        // alongside it.
        map.put("validEmail", email);
        map.put("vcode", vcode);
        map.put("platform", "tn");

        // email is declared final so that this anonymous callback can capture it and hand it back
        // with the result.
        RequestTask.newTask(new RequestBean.Builder()
                        .preferredDomain(DomainHelper.getPlatformPreferredUrl(mView.getContext()))
                        .interfaceAddr("v2/user_bindEmailByVcode.shtml")
                        .params(map)
                        .callback(new RequestCallback() {
                            @Override
                            public void onSuccess(String responses) {
                                if (isViewDetachView()) {
                                    return;
                                }
                                mView.hideLoading();
                                BindEmailByVcode bindEmailByVcode = GsonUtil.getGson().fromJson(responses, BindEmailByVcode.class);
                                // The view gets the parsed bean together with the address that was
                                // submitted, so it can update its display without keeping its own
                                // copy of the input.
                                mView.setBindEmailByVcode(bindEmailByVcode, email);
                            }

                            @Override
                            public void onError() {
                                if (isViewDetachView()) {
                                    return;
                                }
                                mView.hideLoading();
                            }
                        }).build(),
                RequestTask.RequestType.POST).execute();
    }

    /**
     * 礼物入口信息
     * @param gameCode
     */
    public void getGoods(String gameCode) {
        if (isViewDetachView()) {
            return;
        }
        mView.showLoading();
        // Only gameCode comes from the caller; the category and goodsType below are fixed to the
        // bind-phone reward.
        HashMap<String, String> map = new HashMap<>();
        map.put("crossdomain", "false");
        map.put("platform", "tn");
        map.put("gameCode", gameCode);
        //领取奖励礼物类型
        map.put("category", "reward_gift");
        //礼物类型固定为绑定手机
        map.put("goodsType", "bindPhone");
        map.put("language", EfunResConfiguration.getSDKLanguage(mView.getContext()));

        // The reply becomes a GoodsGet bean for setGoods. getBindPhoneGift sends the same category
        // and goodsType values when the reward is claimed.
        RequestTask.newTask(new RequestBean.Builder()
                        .preferredDomain(DomainHelper.getPlatformPreferredUrl(mView.getContext()))
                        .interfaceAddr("v2/goods_get.shtml")
                        .params(map)
                        .callback(new RequestCallback() {
                            @Override
                            public void onSuccess(String responses) {
                                if (isViewDetachView()) {
                                    return;
                                }
                                mView.hideLoading();
                                GoodsGet goodsGet = GsonUtil.getGson().fromJson(responses, GoodsGet.class);
                                mView.setGoods(goodsGet);
                            }

                            @Override
                            public void onError() {
                                if (isViewDetachView()) {
                                    return;
                                }
                                mView.hideLoading();
                            }
                        }).build(),
                RequestTask.RequestType.POST).execute();
    }

    /**
     * 领取绑定手机礼物
     * @param context
     * @param entity
     */
    public void getBindPhoneGift(Context context, PlatformEntity entity) {
        // This method has no detach check and no showLoading before the request. It takes its
        // Context as a parameter for the domain lookup, so nothing here reads mView until the
        // reply arrives.
        HashMap<String, String> map = new HashMap<>();
        // String.valueOf turns a null uid into the text "null" instead of a null map value.
        map.put("uid", String.valueOf(entity.getUid()));
        map.put("gameCode", entity.getGameCode());
        // Unlike the other calls, the language here comes from the entity and not from the SDK
        // configuration.
        map.put("language", entity.getLanguage());
        map.put("platform", "tn");
        map.put("roleId", entity.getRoleId());
        map.put("serverCode", entity.getServerCode());
        map.put("roleName", entity.getRoleName());
        map.put("category", "reward_gift");
        map.put("goodsType", "bindPhone");
        // sign and timestamp come from the entity, the same as in getMemberInfo.
        map.put("sign", entity.getSign());
        map.put("timestamp", entity.getTimestamp());
        // goodsId is sent as an empty string; the reward is chosen by category and goodsType.
        map.put("goodsId", "");

        // This request uses a v3 path and is sent as GET, while the other requests in this class
        // are POST calls to v2 or unprefixed paths.
        RequestTask.newTask(new RequestBean.Builder()
                        .preferredDomain(DomainHelper.getPlatformPreferredUrl(context))
                        .params(map)
                        .interfaceAddr("v3/goods/award.shtml")
                        .callback(new RequestCallback() {
                            @Override
                            public void onSuccess(String responses) {
                                // The reply is read with org.json instead of Gson because only two
                                // top-level fields are needed.
                                try {
                                    if (isViewDetachView()) {
                                        return;
                                    }
                                    // hideLoading runs before parsing, so the indicator is cleared
                                    // even when the JSON turns out to be malformed.
                                    mView.hideLoading();
                                    JSONObject jsonObject = new JSONObject(responses);
                                    // optString returns an empty string for a missing key, so the
                                    // view receives "" rather than null when code or message is
                                    // absent.
                                    String code = jsonObject.optString("code");
                                    String msg = jsonObject.optString("message");
                                    mView.setGetBindPhoneGiftResult(code, msg);
                                } catch (JSONException e) {
                                    // A parse failure is only printed. The view gets no result
                                    // call, although its loading state has already been cleared.
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError() {
                                if (isViewDetachView()) {
                                    return;
                                }
                                // On a network failure only the indicator is cleared;
                                // setGetBindPhoneGiftResult is not called.
                                mView.hideLoading();
                            }
                        }).build(),
                RequestTask.RequestType.GET).execute();
    }

    /**
     * Formats the current device time in the default time zone and locale with the pattern
     * yyyy-MM-dd HH:mm:ss. Fields are zero-padded and HH is a 24-hour clock, so 5 past 2 in the
     * afternoon gives 14:05 in the time part. A new formatter is made on each call, which keeps
     * this non-thread-safe class out of shared use.
     */
    private String formatDate() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = simpleDateFormat.format(date);

        return time;
    }

    /**
     * 查询当前用户积分
     * @param memberInfo
     */
    public void pointSurplus(MemberInfo memberInfo) {
        if (isViewDetachView()) {
            return;
        }
        mView.showLoading();
        HashMap<String, String> map = new HashMap<>();
        map.put("crossdomain", "false");
        // All three values are read through memberInfo.getResult(), so the MemberInfo passed in
        // must hold a result with user info; each getter dereferences the previous level.
        // showLoading has already run at this point.
        map.put("sign", memberInfo.getResult().getSign());
        map.put("timestamp", memberInfo.getResult().getTimestamp());
        // The uid is sent under the key userId here, while the other calls use uid or userid.
        map.put("userId", memberInfo.getResult().getUserInfo().getUid());

        // This call goes to the pay domains and also gives the builder a spare pay domain. Its
        // path has no v2 prefix.
        RequestTask.newTask(new RequestBean.Builder()
                        .preferredDomain(DomainHelper.getPayPreferredUrl(mView.getContext()))
                        .spareDomain(DomainHelper.getPaySpareUrl(mView.getContext()))
                        .interfaceAddr("point_surplus.shtml")
                        .params(map)
                        .callback(new RequestCallback() {
                            @Override
                            public void onSuccess(String responses) {
                                if (isViewDetachView()) {
                                    return;
                                }
                                mView.hideLoading();
                                PointSurplus pointSurplus = GsonUtil.getGson().fromJson(responses, PointSurplus.class);
                                mView.setPointSurplus(pointSurplus);
                            }

                            @Override
                            public void onError() {
                                if (isViewDetachView()) {
                                    return;
                                }
                                mView.hideLoading();
                            }
                        }).build(),
                RequestTask.RequestType.POST).execute();
    }

    /**
     * 用户签到领取奖励
     *
     * @param token
     */
    public void memberGetReward(String token) {
        if (isViewDetachView()) {
            return;
        }
        mView.showLoading();
        HashMap<String, String> map = new HashMap<>();
        map.put("crossdomain", "false");
        map.put("language", EfunResConfiguration.getSDKLanguage(mView.getContext()));
        // SIGNIN is the only award type this method asks for, so it serves only the sign-in
        // reward.
        map.put("awardType", "SIGNIN");
        map.put("platform", "tn");
        // Only the token identifies the user; no game, role or server fields are sent with this
        // request.
        map.put("token", token);

        RequestTask.newTask(new RequestBean.Builder()
                        .preferredDomain(DomainHelper.getPlatformPreferredUrl(mView.getContext()))
                        .interfaceAddr("v2/member_getReward.shtml")
                        .params(map)
                        .callback(new RequestCallback() {
                            @Override
                            public void onSuccess(String responses) {
                                if (isViewDetachView()) {
                                    return;
                                }
                                mView.hideLoading();
                                MemberGetReward memberGetReward = GsonUtil.getGson().fromJson(responses, MemberGetReward.class);
                                mView.setMemberGetReward(memberGetReward);
                            }

                            @Override
                            public void onError() {
                                if (isViewDetachView()) {
                                    return;
                                }
                                mView.hideLoading();
                            }
                        }).build(),
                RequestTask.RequestType.POST).execute();
    }

    /**
     * 领取礼物
     * @param entity
     * @param token
     * @param goodsType
     * @param remark
     */
    public void getGift(PlatformEntity entity, String token, String goodsType, final String remark) {
        // getGift uses both a token and the entity: the token identifies the account, and the
        // entity supplies the game, role and server.
        if (isViewDetachView()) {
            return;
        }
        mView.showLoading();
        HashMap<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("crossdomain", "false");
        map.put("platform", "tn");
        map.put("language", EfunResConfiguration.getSDKLanguage(mView.getContext()));
        // The category is fixed to reward_gift as in getGoods, while goodsType comes from the
        // caller, so the same method serves any reward type.
        map.put("category", "reward_gift");
        map.put("goodsType", goodsType);
        map.put("gameCode", entity.getGameCode());
        map.put("roleId", entity.getRoleId());
        map.put("serverCode", entity.getServerCode());

        // remark is never sent to the server. It is declared final only so that this callback can
        // hand it back to the view.
        RequestTask.newTask(new RequestBean.Builder()
                         .preferredDomain(DomainHelper.getPlatformPreferredUrl(mView.getContext()))
                        .interfaceAddr("v2/gift_getGift.shtml")
                        .params(map)
                        .callback(new RequestCallback() {
                            @Override
                            public void onSuccess(String responses) {
                                if (isViewDetachView()) {
                                    return;
                                }
                                mView.hideLoading();
                                GiftGetGift giftGetGift = GsonUtil.getGson().fromJson(responses, GiftGetGift.class);
                                // The view receives the parsed gift together with the caller's
                                // remark, which it can use to tell apart replies to different
                                // getGift calls.
                                mView.setGiftGetGift(giftGetGift, remark);
                            }

                            @Override
                            public void onError() {
                                if (isViewDetachView()) {
                                    return;
                                }
                                mView.hideLoading();
                            }
                        }).build(),
                RequestTask.RequestType.POST).execute();
    }

    /**
     * 礼物列表
     *
     * @param token
     * @param currentPage
     */
    public void giftAppGetGifts(String token, String currentPage) {
        if (isViewDetachView()) {
            return;
        }
        mView.showLoading();
        HashMap<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("crossdomain", "false");
        map.put("platform", "tn");
        map.put("language", EfunResConfiguration.getSDKLanguage(mView.getContext()));
        // currentPage is passed through as the caller's string, and pageSize is fixed at 10, the
        // same as in giftMyGifts.
        map.put("currentPage", currentPage);
        // isUnique is a fixed flag; nothing in this class sends any other value for it.
        map.put("isUnique", "0");
        map.put("pageSize", "10");

        RequestTask.newTask(new RequestBean.Builder()
                        .preferredDomain(DomainHelper.getPlatformPreferredUrl(mView.getContext()))
                        .interfaceAddr("v2/gift_appGetGifts.shtml")
                        .params(map)
                        .callback(new RequestCallback() {
                            @Override
                            public void onSuccess(String responses) {
                                if (isViewDetachView()) {
                                    return;
                                }
                                mView.hideLoading();
                                // The view receives one page as an AppGetGifts bean; paging state
                                // is not kept in this presenter.
                                AppGetGifts appGetGifts = GsonUtil.getGson().fromJson(responses, AppGetGifts.class);
                                mView.setAppGetGifts(appGetGifts);
                            }

                            @Override
                            public void onError() {
                                if (isViewDetachView()) {
                                    return;
                                }
                                mView.hideLoading();
                            }
                        }).build(),
                RequestTask.RequestType.POST).execute();
    }

    /**
     * 我的礼物列表
     *
     * @param token
     * @param currentPage
     */
    public void giftMyGifts(String token, String currentPage) {
        if (isViewDetachView()) {
            return;
        }
        mView.showLoading();
        HashMap<String, String> map = new HashMap<>();
        map.put("crossdomain", "false");
        // The same paging fields as giftAppGetGifts, but for the user's own gifts; this request
        // has no isUnique flag.
        map.put("currentPage", currentPage);
        map.put("pageSize", "10");
        map.put("language", EfunResConfiguration.getSDKLanguage(mView.getContext()));
        map.put("token", token);
        map.put("platform", "tn");

        RequestTask.newTask(new RequestBean.Builder()
                        .preferredDomain(DomainHelper.getPlatformPreferredUrl(mView.getContext()))
                        .interfaceAddr("v2/gift_myGifts.shtml")
                        .params(map)
                        .callback(new RequestCallback() {
                            @Override
                            public void onSuccess(String responses) {
                                if (isViewDetachView()) {
                                    return;
                                }
                                mView.hideLoading();
                                GiftMyGifts giftMyGifts = GsonUtil.getGson().fromJson(responses, GiftMyGifts.class);
                                mView.setGiftMyGifts(giftMyGifts);
                            }

                            @Override
                            public void onError() {
                                if (isViewDetachView()) {
                                    return;
                                }
                                mView.hideLoading();
                            }
                        }).build(),
                RequestTask.RequestType.POST).execute();
    }

    /**
     * 获取序列号
     *
     * @param token
     * @param category
     * @param gameCode
     * @param goodsType
     * @param position
     */
    public void getGiftSerial(String token, String category, String gameCode, String goodsType, final int position) {
        if (isViewDetachView()) {
            return;
        }
        mView.showLoading();
        HashMap<String, String> map = new HashMap<>();
        // category, gameCode and goodsType all come from the caller here, unlike getGift, which
        // fixes the category.
        map.put("token", token);
        map.put("language", EfunResConfiguration.getSDKLanguage(mView.getContext()));
        map.put("platform", "tn");
        map.put("crossdomain", "false");
        map.put("category", category);
        map.put("gameCode", gameCode);
        map.put("goodsType", goodsType);

        // position is used only in the callback; it is declared final so that the callback can
        // capture it.
        RequestTask.newTask(new RequestBean.Builder()
                        .preferredDomain(DomainHelper.getPlatformPreferredUrl(mView.getContext()))
                        .interfaceAddr("v2/gift_getGiftSerial.shtml")
                        .params(map)
                        .callback(new RequestCallback() {
                            @Override
                            public void onSuccess(String responses) {
                                if (isViewDetachView()) {
                                    return;
                                }
                                mView.hideLoading();
                                GiftSerial serial = GsonUtil.getGson().fromJson(responses, GiftSerial.class);
                                // Passing position back lets the view apply the serial to the list
                                // item that made the request, even when several serial requests
                                // are in flight.
                                mView.setGiftSerial(serial, position);
                            }

                            @Override
                            public void onError() {
                                if (isViewDetachView()) {
                                    return;
                                }
                                mView.hideLoading();
                            }
                        }).build(),
                RequestTask.RequestType.POST).execute();
    }

    /**
     * 礼物处理状态
     *
     * @param token
     */
    public void giftHandleGiftStatus(String token) {
        if (isViewDetachView()) {
            return;
        }
        // This call shows no loading indicator, so it can run in the background without the view
        // seeing a loading state.
        HashMap<String, String> map = new HashMap<>();
        map.put("language", EfunResConfiguration.getSDKLanguage(mView.getContext()));
        map.put("platform", "tn");
        map.put("crossdomain", "false");
        // handleType is fixed; no other value is sent from this class.
        map.put("handleType", "q");
        map.put("token", token);

        RequestTask.newTask(new RequestBean.Builder()
                        .preferredDomain(DomainHelper.getPlatformPreferredUrl(mView.getContext()))
                        .interfaceAddr("v2/gift_handleGiftStatus.shtml")
                        .params(map)
                        .callback(new RequestCallback() {
                            @Override
                            public void onSuccess(String responses) {
                                if (isViewDetachView()) {
                                    return;
                                }
                                GiftHandleGiftStatus giftHandleGiftStatus = GsonUtil.getGson().fromJson(responses, GiftHandleGiftStatus.class);
                                // A Gson null result from an empty body reaches
                                // setGiftHandleGiftStatus unchanged.
                                mView.setGiftHandleGiftStatus(giftHandleGiftStatus);
                            }

                            // Failures are ignored completely: no loading state needs clearing and
                            // the view gets no call.
                            @Override
                            public void onError() {
                            }
                        }).build(),
                RequestTask.RequestType.POST).execute();
    }

    /**
     * 上传头像
     *
     * @param entity
     * @param imgName
     * @param imgStr
     */
    public void imageUploadByChar(PlatformEntity entity, String imgName, String imgStr) {
        if (isViewDetachView()) {
            return;
        }
        mView.showLoading();
        HashMap<String, String> map = new HashMap<>();
        // The upload uses its own field names: signature holds the entity's sign and userid holds
        // its uid, unlike the sign and uid keys used elsewhere.
        map.put("gameCode", entity.getGameCode());
        map.put("gameVersion", EfunLocalUtil.getVersionName(mView.getContext()));
        map.put("group", "pftn");
        map.put("imgName", imgName);
        // The image travels as a string in the form map alongside the other fields; its encoding
        // is set by the caller.
        map.put("imgStr", imgStr);
        map.put("signature", entity.getSign());
        map.put("timestamp", entity.getTimestamp());
        map.put("userid", entity.getUid());
        // The suffix is always jpg, whatever the extension in imgName.
        map.put("suffix", "jpg");
        map.put("packageVersion", "3.4.6");
        map.put("language", EfunResConfiguration.getSDKLanguage(mView.getContext()));

        // This request uses the image-upload domains with a spare domain, and passes an extra
        // false argument to RequestTask that the other calls leave out.
        RequestTask.newTask(new RequestBean.Builder()
                        .preferredDomain(DomainHelper.getImgUploadPreferredUrl(mView.getContext()))
                        .spareDomain(DomainHelper.getImgUploadSpareUrl(mView.getContext()))
                        .interfaceAddr("image_uploadByChar.shtml")
                        .params(map)
                        .callback(new RequestCallback() {
                            @Override
                            public void onSuccess(String responses) {
                                if (isViewDetachView()) {
                                    return;
                                }
                                mView.hideLoading();
                                ImageUpLoad imageUpLoad = GsonUtil.getGson().fromJson(responses, ImageUpLoad.class);
                                // The reply is parsed into ImageUpLoad, a bean from the
                                // customer-service module, and handed to setImageUpLoadResult.
                                mView.setImageUpLoadResult(imageUpLoad);
                            }

                            @Override
                            public void onError() {
                                if (isViewDetachView()) {
                                    return;
                                }
                                mView.hideLoading();
                            }
                        }).build(),
                RequestTask.RequestType.POST, false).execute();
    }

    /**
     * 更换头像
     *
     * @param token
     * @param icon
     */
    public void memberUpdateIcon(String token, String icon) {
        if (isViewDetachView()) {
            return;
        }
        mView.showLoading();
        HashMap<String, String> map = new HashMap<>();
        map.put("crossdomain", "false");
        map.put("platform", "tn");
        map.put("token", token);
        // icon is sent as given; this method does not upload anything itself.
        map.put("icon", icon);
        map.put("language", EfunResConfiguration.getSDKLanguage(mView.getContext()));

        RequestTask.newTask(new RequestBean.Builder()
                        .preferredDomain(DomainHelper.getPlatformPreferredUrl(mView.getContext()))
                        .interfaceAddr("v2/member_updateIcon.shtml")
                        .params(map)
                        .callback(new RequestCallback() {
                            @Override
                            public void onSuccess(String responses) {
                                if (isViewDetachView()) {
                                    return;
                                }
                                mView.hideLoading();
                                MemberUpdateIcon memberUpdateIcon = GsonUtil.getGson().fromJson(responses, MemberUpdateIcon.class);
                                // No setter is called here; the server's message is only shown as
                                // a toast. The null check skips the toast when Gson yields null
                                // for an empty body.
                                if (memberUpdateIcon != null)
                                    mView.toast(memberUpdateIcon.getMessage());
                            }

                            @Override
                            public void onError() {
                                if (isViewDetachView()) {
                                    return;
                                }
                                mView.hideLoading();
                            }
                        }).build(),
                RequestTask.RequestType.POST).execute();
    }

    /**
     * 消息未读数量
     * @param token
     */
    public void msgUnreadCount(String token) {
        if (isViewDetachView()) {
            return;
        }
        // There is no loading indicator and the failure callback is empty, so this unread-count
        // poll never changes the view's loading state.
        HashMap<String, String> map = new HashMap<>();
        map.put("language", EfunResConfiguration.getSDKLanguage(mView.getContext()));
        map.put("platform", "tn");
        map.put("crossdomain", "false");
        map.put("token", token);

        RequestTask.newTask(new RequestBean.Builder()
                        .preferredDomain(DomainHelper.getPlatformPreferredUrl(mView.getContext()))
                        .interfaceAddr("v2/msg_getUnreadCount.shtml")
                        .params(map)
                        .callback(new RequestCallback() {
                            @Override
                            public void onSuccess(String responses) {
                                if (isViewDetachView()) {
                                    return;
                                }
                                MsgUnreadCount msgUnreadCount = GsonUtil.getGson().fromJson(responses, MsgUnreadCount.class);
                                // A null bean from an empty body is passed to setMsgUnreadCount as
                                // it is.
                                mView.setMsgUnreadCount(msgUnreadCount);
                            }

                            @Override
                            public void onError() {
                            }
                        }).build(),
                RequestTask.RequestType.POST).execute();
    }

    /**
     * 最新礼物创建时间
     */
    public void giftMaxCreatedTime() {
        if (isViewDetachView()) {
            return;
        }
        // Only language and platform are sent, with no token, so this request is not tied to a
        // user.
        HashMap<String, String> map = new HashMap<>();
        map.put("language", EfunResConfiguration.getSDKLanguage(mView.getContext()));
        map.put("platform", "tn");

        RequestTask.newTask(new RequestBean.Builder()
                        .preferredDomain(DomainHelper.getPlatformPreferredUrl(mView.getContext()))
                        .interfaceAddr("v2/gift_getMaxCreatedTime.shtml")
                        .params(map)
                        .callback(new RequestCallback() {
                            @Override
                            public void onSuccess(String responses) {
                                if (isViewDetachView()) {
                                    return;
                                }
                                GiftMaxCreatedTime maxCreatedTime = GsonUtil.getGson().fromJson(responses, GiftMaxCreatedTime.class);
                                // The parsed GiftMaxCreatedTime goes to the view unchanged; any
                                // comparison with earlier values happens there.
                                mView.setGiftMaxCreatedTime(maxCreatedTime);
                            }

                            @Override
                            public void onError() {
                            }
                        }).build(),
                RequestTask.RequestType.POST).execute();
    }

    /**
     * 绑定账号
     *
     * @param entity
     * @param username
     * @param password
     */
    public void bindAccount(PlatformEntity entity, String username, String password) {
        if (isViewDetachView()) {
            return;
        }
        mView.showLoading();
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", entity.getUid());
        map.put("username", username);
        // username and password go into the form map exactly as the caller passes them.
        map.put("password", password);
        map.put("platform", "tn");
        // thirdPlate carries the entity's login type, the same value getMemberInfo sends as
        // loginType.
        map.put("thirdPlate", entity.getLoginType());
        map.put("crossdomain", "false");
        map.put("language", EfunResConfiguration.getSDKLanguage(mView.getContext()));

        RequestTask.newTask(new RequestBean.Builder()
                        .preferredDomain(DomainHelper.getPlatformPreferredUrl(mView.getContext()))
                        .interfaceAddr("v2/user_bindAccount.shtml")
                        .params(map)
                        .callback(new RequestCallback() {
                            @Override
                            public void onSuccess(String responses) {
                                if (isViewDetachView()) {
                                    return;
                                }
                                mView.hideLoading();
                                BindAccount bindAccount = GsonUtil.getGson().fromJson(responses, BindAccount.class);
                                mView.setBindAccount(bindAccount);
                            }

                            @Override
                            public void onError() {
                                if (isViewDetachView()) {
                                    return;
                                }
                                mView.hideLoading();
                            }
                        }).build(),
                RequestTask.RequestType.POST).execute();
    }

    /**
     * 绑定手机
     *
     * @param token
     * @param phone
     * @param vcode
     */
    public void bindPhone(String token, String phone, String vcode) {
        if (isViewDetachView()) {
            return;
        }
        mView.showLoading();
        HashMap<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("crossdomain", "false");
        map.put("language", EfunResConfiguration.getSDKLanguage(mView.getContext()));
        map.put("platform", "tn");
        map.put("phone", phone);
        // telecomOperator is always sent as an empty string.
        map.put("telecomOperator", "");
        // vcode is the code received through sendVcodeToPhone, whose module field is fixed to
        // bindPhone for this flow.
        map.put("vcode", vcode);

        RequestTask.newTask(new RequestBean.Builder()
                        .preferredDomain(DomainHelper.getPlatformPreferredUrl(mView.getContext()))
                        .interfaceAddr("v2/user_bindPhone.shtml")
                        .params(map)
                        .callback(new RequestCallback() {
                            @Override
                            public void onSuccess(String responses) {
                                if (isViewDetachView()) {
                                    return;
                                }
                                mView.hideLoading();
                                BindPhone bindPhone = GsonUtil.getGson().fromJson(responses, BindPhone.class);
                                mView.setBindPhone(bindPhone);
                            }

                            @Override
                            public void onError() {
                                if (isViewDetachView()) {
                                    return;
                                }
                                mView.hideLoading();
                            }
                        }).build(),
                RequestTask.RequestType.POST).execute();
    }

    /**
     * 发送手机验证码
     *
     * @param token
     * @param phone
     * @param gameCode
     */
    public void sendVcodeToPhone(String token, String phone, String gameCode) {
        if (isViewDetachView()) {
            return;
        }
        mView.showLoading();
        HashMap<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("crossdomain", "false");
        map.put("language", EfunResConfiguration.getSDKLanguage(mView.getContext()));
        map.put("phone", phone);
        // fromType is app here, while getMemberInfo sends sdk under the same key.
        map.put("fromType", "app");
        // module is fixed to bindPhone, matching the bind flow completed by bindPhone.
        map.put("module", "bindPhone");
        map.put("platform", "tn");
        // gameCode comes from the caller, not from an entity.
        map.put("gameCode", gameCode);

        RequestTask.newTask(new RequestBean.Builder()
                        .preferredDomain(DomainHelper.getPlatformPreferredUrl(mView.getContext()))
                        .interfaceAddr("v2/user_sendVcodeToPhone.shtml")
                        .params(map)
                        .callback(new RequestCallback() {
                            @Override
                            public void onSuccess(String responses) {
                                if (isViewDetachView()) {
                                    return;
                                }
                                mView.hideLoading();
                                SendVcode sendVcode = GsonUtil.getGson().fromJson(responses, SendVcode.class);
                                // The result goes through setSendVcode, the setter shared with the
                                // email code request.
                                mView.setSendVcode(sendVcode);
                            }

                            @Override
                            public void onError() {
                                if (isViewDetachView()) {
                                    return;
                                }
                                // On failure only the indicator is cleared, so the view gets no
                                // SendVcode and must not rely on one after an error.
                                mView.hideLoading();
                            }
                        }).build(),
                RequestTask.RequestType.POST).execute();
    }

}
