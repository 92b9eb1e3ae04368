/*
 * Connects a native game library to a payment and account SDK and to Android services. The game
 * calls the static client* methods. Each one posts its work to the UI thread through
 * rclMainActivity and reaches the live activity through the static mainActivity, so both must be
 * assigned in onCreate before any call. Results go back to the game through GameBindingClass
 * callbacks. The account id captured at auto-login (mUid) is stamped on every later role,
 * tracking, shop and payment request. The shop list is built in order: clientShopListUpdateStart,
 * then clientShopListUpdate for each id, then clientShopListUpdateEnd.
 */
package com.pelnotec.kingdom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;

import com.eldeto.rcl.RCLMainActivity;
import com.talnora.core.callback.EfunPayCallBack;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.kingdom.KingdomView;
import com.talnora.kingdom.login.LoginListener;
import com.talnora.kingdom.login.LogoutListener;
import com.talnora.sdk.callback.EfunQuerySkuDetailsCallback;
import com.talnora.sdk.entrance.EfunSDK;
import com.talnora.sdk.entrance.constant.EfunPayType;
import com.talnora.sdk.entrance.entity.EfunCheckPayOrdersEntity;
import com.talnora.sdk.entrance.entity.EfunLoginAuthEntity;
import com.talnora.sdk.entrance.entity.EfunPayEntity;
import com.talnora.sdk.entrance.entity.EfunPlatformEntity;
import com.talnora.sdk.entrance.entity.EfunQueryProductDetailEntity;
import com.talnora.sdk.entrance.entity.EfunRoleEntity;
import com.talnora.sdk.entrance.entity.EfunTrackingEventEntity;
import com.talnora.util.SkuDetails;
import com.game.common.GameBindingClass;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends RCLMainActivity implements KingdomView {
    /**
     * Tag for the warning logged by show.
     */
    private static final String TAG = MainActivity.class.getSimpleName();

    // 색인 번호가 빠른 순서대로 Loading 순서가 되기 때문에 순서에 주의
    static {
        // If any of these libraries is missing or fails to link, the UnsatisfiedLinkError is
        // thrown while the class initializes, before onCreate can run.
        System.loadLibrary("Detour_Lib_Android");
        System.loadLibrary("Protobuf_Lib_Android");
        System.loadLibrary("Game_Lib_Android");
    }

    /**
     * The single activity instance that the static entry points dereference; it stays null until
     * onCreate runs.
     */
    private static MainActivity mainActivity = null;

    /**
     * Empty until clientEfunAutoLogin stores the account id, so any SDK entity built before that
     * carries an empty user id.
     */
    private String mUid = "";
    /**
     * Reported to the game together with versionName and buildType through clientDeviceInfoReceive
     * in clientUuid.
     */
    private int versionCode = 10007;
    private String versionName = "1.00.07";
    private String buildType = "Live";

    /**
     * Annotation type used only as a holder of int constants, which are implicitly public static
     * final; the payment failure path passes the literal 3, the same value as
     * USE_BIILLINGCODE_ERROR.
     */
    static public @interface GCBillingErrorCode
    {
        int CANCEL                              =  1;
        int SHOP_ITEM_NO_SEARCH                 =  2; // 구글상점에서 아이템을 찾지 못함
        int USE_BIILLINGCODE_ERROR              =  3;
        int CONNECT_FAIL                        =  4; // Google 상점과 연결되지 않음.
        int Billing_USE                         =  5;

        int ALREADY_OWNED                       = 10; // 결제 했었지만 서버에 등록하지 못한 아이템을 등록시도 하던 도중 중복 에러가 발생함.
        int ALREADY_OWNED_WAIT                  = 11; // 결제 했었지만 서버에 등록하지 못한 아이템이 있어서 결제 아이템을 대기열에 뒀음
        int ALREADY_OWNED_FAIL                  = 12; // 결제 했었지만 서버에 등록하지 못한 아이템을 대기열에 등록하지 못함.
        int ALREADY_OWNED_FAIL_SEARCH_ITEM      = 13; // 서버에 등록하지 못한 아이템을 찾지 못함.
        int WAIT_DATE_LOADING                   = 14; // 이전 게임 정보를 로딩중.

    }
    /**
     * Obtained once in onCreate and used by clientVibration.
     */
    Vibrator mVibrator = null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both static references are set before super.onCreate so that static calls made during
        // the superclass setup already find this instance.
        rclMainActivity = this;
        mainActivity = this;

        // The product list is static and outlives a re-created activity in the same process, so a
        // stale list is dropped here.
        productIds.clear();

        super.onCreate(savedInstanceState);
        EfunLogUtil.enableLogLevel(2);
        // initial must run before the SDK's onCreate hook; every later lifecycle method forwards
        // to the same singleton after calling super.
        EfunSDK.getInstance().initial(this);
        EfunSDK.getInstance().onCreate(this, savedInstanceState);
        mVibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Override
    public void onStart() {
        super.onStart();
        EfunSDK.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        EfunSDK.getInstance().onRestart(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        EfunSDK.getInstance().onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EfunSDK.getInstance().onPause(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EfunSDK.getInstance().onStop(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EfunSDK.getInstance().onDestroy(this);
    }

    /**
     * 接收回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results so the SDK can complete the login or payment flows it started.
        EfunSDK.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    static public void clientUuid() {
        rclMainActivity.runOnUiThread(new Runnable() {
            public void run() {

                // Sends the build metadata held in this activity's fields, plus the resource
                // version from BootActivity, and then a fixed store identifier.
                GameBindingClass.clientDeviceInfoReceive(mainActivity.buildType, mainActivity.versionCode, mainActivity.versionName, BootActivity.bootResourcesVersion);
                GameBindingClass.clientUuidReceive("TWPlayStore");

            }
        });
    }

    static public void clientPushToken() {
        rclMainActivity.runOnUiThread(new Runnable() {
            public void run() {

                GameBindingClass.clientPushTokenReceive("TWPushTokenTest");

            }
        });
    }

    static public void clientSignAutoLoginCheck(final int first_guide) {
        rclMainActivity.runOnUiThread(new Runnable() {
            public void run() {

                // Passing true asks the listener for an automatic login check; clientSignIn passes
                // false for an explicit sign-in.
                LoginListener listener = new LoginListener(mainActivity);
                listener.onLogin(true);

            }
        });
    }

    static public void clientSignIn(final int first_guide) {
        rclMainActivity.runOnUiThread(new Runnable() {
            public void run() {

                LoginListener listener = new LoginListener(mainActivity);
                listener.onLogin(false);

            }
        });
    }

    static public void clientSignOut() {
        rclMainActivity.runOnUiThread(new Runnable() {
            public void run() {
                // The SDK platform is torn down before the logout listener runs; clientSignCancel
                // runs the listener without this teardown.
                EfunSDK.getInstance().efunDestoryPlatform(mainActivity);
                LogoutListener listener = new LogoutListener(mainActivity);
                listener.onLogout();
            }
        });
    }

    static public void clientSignCancel() {
        rclMainActivity.runOnUiThread(new Runnable() {
            public void run() {
                LogoutListener listener = new LogoutListener(mainActivity);
                listener.onLogout();
            }
        });
    }

    static public void clientAdjustEvent(final String eventID) {
        rclMainActivity.runOnUiThread(new Runnable() {
            public void run() {

            }
        });
    }

    static public void clientAdjustEventTW(final int flag, final String user_id, final String char_id,
                                           final String char_level, final String char_class, final String server_id,
                                           final String server_name, final String event_id, final String external_campain,
                                           final String play_count) {

        rclMainActivity.runOnUiThread(new Runnable() {
            public void run() {

                Bundle bundle = new Bundle();

                // The event is tagged with the stored account id from getUid rather than the
                // user_id argument, and the role info is given in the order id, class, level.
                EfunTrackingEventEntity entity = new EfunTrackingEventEntity.TrackingEventBuilder(event_id)
                        .setUserId(mainActivity.getUid())
                        .setRoleInfo(char_id, char_class, char_level)
                        .setServerInfo(server_id, server_name)
                        .build();

                EfunSDK.getInstance().efunTrackEvent(mainActivity, entity);

            }
        });
    }

    static public void clientAdjustStop() {
        rclMainActivity.runOnUiThread(new Runnable() {
            public void run() {

            }
        });
    }

    static public void clientAdjustEvent_Cash(final String eventID, final String cash) {
        rclMainActivity.runOnUiThread(new Runnable() {
            public void run() {

            }
        });
    }

    static public void clientEfunAutoLogin(final String returnToken) {
        rclMainActivity.runOnUiThread(new Runnable() {
            public void run() {

                try {

                    // Expects an object with a "data" member holding userId, event, expired,
                    // accessToken, sign and timestamp; any missing key or malformed text throws
                    // JSONException, which is caught below.
                    JSONObject jsonObject       = new JSONObject(returnToken);
                    JSONObject jsonDataObject   = jsonObject.getJSONObject("data");
                    long userId                 = jsonDataObject.getLong("userId");
                    String event                = jsonDataObject.getString("event");
                    String expired              = jsonDataObject.getString("expired");
                    String accesstoken          = jsonDataObject.getString("accessToken");
                    String sign                 = jsonDataObject.getString("sign");
                    String timestamp            = jsonDataObject.getString("timestamp");

                    // All fields are read before this point, so a parse failure leaves mUid
                    // unchanged; for example userId 12345 becomes "12345" here and is sent to the
                    // game before being passed back to the SDK.
                    mainActivity.setUid(userId + "");
                    GameBindingClass.clientEfunAutoLoginReceive(mainActivity.getUid());  // efun 資料

                    // The same auth values are handed back to the SDK together with the string
                    // form of userId.
                    EfunLoginAuthEntity efunLoginAuthEntity = new EfunLoginAuthEntity(userId + "", timestamp, expired ,sign, accesstoken, event);
                    EfunSDK.getInstance().efunSecurityPassBackSDK(mainActivity, efunLoginAuthEntity); // 資料塞回efunSDK

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    static public void clientEfunHeroLoginData(final int loginDataType, final String userId, final String roleName,
                                               final String level, final String serverId, final String serverName,
                                               final String vip_level) {
        rclMainActivity.runOnUiThread(new Runnable() {
            public void run() {

                // The account id comes from getUid, while the userId argument is used as the role
                // id; the role login is reported whatever loginDataType is.
                EfunRoleEntity efunRoleEntity = new EfunRoleEntity(mainActivity.getUid(), serverId, serverName, userId, roleName, level);

                EfunSDK.getInstance().efunRoleLogin(mainActivity, efunRoleEntity);

                // Type 0 also shows the SDK platform and type 1 records a "createdRole" tracking
                // event; any other value only performs the role login.
                if (loginDataType == 0) {
                    EfunPlatformEntity efunPlatformEntity = new EfunPlatformEntity(mainActivity.getUid(),
                            serverId, userId, roleName, level ,"" );

                    EfunSDK.getInstance().efunShowPlatform(mainActivity, efunPlatformEntity);

                } else if  (loginDataType == 1) {  // 遊戲角色記錄事件

                    Bundle bundle = new Bundle();

                    EfunTrackingEventEntity entity = new EfunTrackingEventEntity.TrackingEventBuilder("createdRole")
                            .setUserId(mainActivity.getUid())
                            .setRoleInfo(userId, roleName, level)
                            .setServerInfo(serverId, serverName)
                            .build();

                    EfunSDK.getInstance().efunTrackEvent(mainActivity, entity);
                }

            }
        });
    }

    static public void clientEfunHeroLoginOut(final String userId, final String roleName, final String level,
                                              final String serverId, final String serverName,
                                              final String vip_level) {
        rclMainActivity.runOnUiThread(new Runnable() {
            public void run() {

                // Role logout runs before the platform teardown.
                EfunSDK.getInstance().efunRoleLogout(mainActivity);
                EfunSDK.getInstance().efunDestoryPlatform(mainActivity);

            }
        });
    }

    static public void clientShopListUpdate(final String productID) {
        rclMainActivity.runOnUiThread(new Runnable() {
            public void run() {
                // Ids are appended in call order with no duplicate check; because every step runs
                // as a runnable on the UI thread, these appends stay ordered after the clear in
                // clientShopListUpdateStart.
                productIds.add(productID);
            }
        });
    }

    static public void clientShopListUpdateStart() {
        rclMainActivity.runOnUiThread(new Runnable() {
            public void run() {
                productIds.clear();
            }
        });
    }

    // Queries the store in batches of up to 15 product ids
    static public void clientShopListUpdateEnd_Loop() {
        rclMainActivity.runOnUiThread(new Runnable() {
            public void run() {
                // Moves at most 15 ids from the front of productIds_temp into this batch and
                // removes them from the queue; for example 32 ids are queried as batches of 15, 15
                // and 2.
                final List<String> productIds_now = new ArrayList<String>();

                for(int i = 0; i < 15; ++i) {
                    if (productIds_temp.size() != 0) {
                        productIds_now.add(productIds_temp.get(0));
                        productIds_temp.remove(0);
                    } else {
                        break;
                    }
                }

                // An empty queue means every batch is done, so the game is told it may continue
                // with login.
                if (productIds_now.size() == 0) {
                    GameBindingClass.clientLoginStartReceive(1);
                    return;
                }

                EfunQueryProductDetailEntity entity = new EfunQueryProductDetailEntity(EfunPayType.PAY_GOOGLE, productIds_now, new EfunQuerySkuDetailsCallback() {
                    @Override
                    public void success(Map<String, SkuDetails> skuDetailsMap) {

                        // Results are matched by the ids that were requested, and an id the store
                        // did not return is skipped without notifying the game.
                        for(String now_id : productIds_now) {
                            SkuDetails goods = skuDetailsMap.get(now_id);

                            if(goods != null) {
                                GameBindingClass.clientCashShopUpdateReceive(goods.getSku(), goods.getType(), goods.getPrice(), goods.getTitle(), goods.getDescription(), goods.getPrice_amount_micros(), goods.getPrice_currency_code());
                            }
                        }

                        // When ids remain, the next batch is posted as a new UI-thread runnable;
                        // after the last batch the game gets the same continue signal as in the
                        // empty case.
                        if (productIds_temp.size() == 0) {
                            GameBindingClass.clientLoginStartReceive(1);

                        } else {
                            clientShopListUpdateEnd_Loop();
                        }
                    }

                    @Override
                    public void failed(String error) {
                        Log.e("error", error);
                        // On failure the remaining queued ids are not queried, and the game is
                        // still released to continue login.
                        GameBindingClass.clientLoginStartReceive(1);
                    }
                });

                EfunSDK.getInstance().efunPayProductsInfoWithIDs(mainActivity, entity);
            }
        });
    }

    static public void clientShopListUpdateEnd() {
        rclMainActivity.runOnUiThread(new Runnable() {
            public void run() {

                // An empty list releases the game immediately without querying the store.
                if(productIds.size() == 0) {
                    GameBindingClass.clientLoginStartReceive(1);
                    return;
                }

                // This assigns the same list object rather than a copy, so the batch loop drains
                // productIds itself and leaves it empty when it finishes.
                productIds_temp = productIds;
                clientShopListUpdateEnd_Loop();
            }
        });
    }

    static public void clientShopBuy(final String productID) {
        rclMainActivity.runOnUiThread(new Runnable() {
            public void run() {


            }
        });
    }

    static public void clientShopBuy_TW(final String productId, final String goodName, final String extraInfo,
                                        final String serverId, final String userId, final String roleName,
                                        final String roleLevel, final String partition, final String gemAmount,
                                        final String goodsAmount) {
        rclMainActivity.runOnUiThread(new Runnable() {
            public void run() {

                // The payment carries the stored account id, and the callback reports back to the
                // game only through productId; the result bundles are not read.
                EfunPayEntity payEntity = new EfunPayEntity(EfunPayType.PAY_GOOGLE,
                        mainActivity.getUid(), serverId, userId, roleName,
                        roleLevel, partition, productId , gemAmount,
                        goodsAmount, new EfunPayCallBack() {
                    @Override
                    public void onPaySuccess(Bundle bundle) {

                        Log.i("efun", "===========success==============");

                        GameBindingClass.clientShopBuyReceive(productId, "");
                    }

                    @Override
                    public void onPayFailure(Bundle bundle) {
                        Log.i("efun", "===========failure==============");

                        // Every failure is reported with code 3 and empty details, whatever the
                        // SDK's bundle says.
                        GameBindingClass.clientShopBuyFailReceive(3, 0, "", "");
                    }
                });
                EfunSDK.getInstance().efunPay(mainActivity, payEntity);

            }
        });
    }

    // 已經有庫倉單，去查看狀況
    static public void clientShopBuyEFunCheck(final String orderNum, final String serverId, final String userID,
                                              final String roleName, final String roleLevel) {
        rclMainActivity.runOnUiThread(new Runnable() {
            public void run() {

                // Builds the order check from the stored account id and the role data; the outcome
                // is handled inside the SDK and is not reported through this method.
                EfunCheckPayOrdersEntity checkPayOrdersEntity = new EfunCheckPayOrdersEntity(mainActivity.getUid(), serverId, userID, roleName, roleLevel);
                checkPayOrdersEntity.setPayType(EfunPayType.PAY_GOOGLE);
                EfunSDK.getInstance().checkGooglePayOrderPurchase(mainActivity, checkPayOrdersEntity);

            }
        });
    }

    static public void clientShopConsume(final String productID, final String purchaseToken) {
        rclMainActivity.runOnUiThread(new Runnable() {
            public void run() {


            }
        });
    }

    static public void clientVibration(final long vibtime) {
        rclMainActivity.runOnUiThread(new Runnable() {
            public void run() {

                // Vibrator.vibrate(long) takes a duration in milliseconds, so for example 200
                // gives a 0.2 second pulse.
                mainActivity.mVibrator.vibrate(vibtime);

            }
        });
    }

    /**
     * Static state shared by the shop-list methods; productIds collects the ids, and
     * productIds_temp is the queue that the batch loop consumes.
     */
    static private List<String> productIds      = new ArrayList<String>();
    static private List<String> productIds_temp = new ArrayList<String>();

    @Override
    public void show(String msg) {
        // Null or empty messages are ignored; anything else is logged only at warning level and is
        // never shown to the user.
        if (!TextUtils.isEmpty(msg)) {
            Log.w(TAG, "msg :: " + msg);
        }
    }

    @Override
    public String getUid() {
        // Returns "" until an auto-login has succeeded.
        return mUid;
    }

    @Override
    public void setUid(String uid) {
        this.mUid = uid;
    }

    @Override
    public Activity getActivity() {
        // Lets the listeners and the SDK obtain this activity as the host Activity.
        return this;
    }
}
