/*
 * Holds one shared floating button and opens a menu window when it is tapped. showFloatingButton
 * either re-adds the existing button at the remembered position or builds a new one. The new
 * button's click asks the server for the gift red-dot state, saves the tapped position and opens
 * FloatingWindow with the given items. Picking an item reports it to the caller, re-adds the
 * button and applies hide or gift handling. hideFloatingButton closes the menu, removes the button
 * and forgets the position.
 */
package com.meldaro.twplatform.floating;

import android.app.Activity;
import android.view.View;

import com.talnora.core.tools.EfunLogUtil;
import com.meldaro.twplatform.entrance.PlatformEntity;
import com.meldaro.twplatform.http.RequestCallback;
import com.meldaro.twplatform.http.RequestManager;
import com.meldaro.twplatform.manager.bean.FloatingButtons;
import com.meldaro.twplatform.util.SPUtil;
import com.meldaro.twplatform.util.ScreenUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FloatingManager {

    private Activity mActivity;
    private FloatingButton mFloatingButton;
    /**
     * Created on the first getInstance call; the null check has no synchronisation.
     */
    private static FloatingManager mFloatingManager;
    /**
     * Both 0 means no remembered position, and showFloatingButton then starts at x 0 and half the
     * screen height.
     */
    private int positionX = 0;
    private int positionY = 0;

    private FloatingManager(){
    }

    public static FloatingManager getInstance() {
        if (mFloatingManager == null) {
            mFloatingManager = new FloatingManager();
        }
        return mFloatingManager;
    }

    public void showFloatingButton(Activity activity, final ArrayList<FloatingButtons.ButtonsBean> beans, final PlatformEntity platformEntity, final FloatingManagerCallback mCallback) {
        // Does nothing for a null activity, null or empty items, or a null callback.
        if(activity == null){
            return;
        }
        if (beans == null || beans.isEmpty()) {
            return;
        }
        if (mCallback == null) {
            return;
        }

        mActivity = activity;

        if (positionX == 0 && positionY == 0) {
            positionY = ScreenUtil.getScreenHeight(activity) / 2;
        }

        // An existing button is re-added rather than built again; its click listener keeps the
        // items, entity and callback from the call that created it.
        if (mFloatingButton != null) {
            mFloatingButton.show(positionX, positionY);
            return;
        }

        mFloatingButton =  new FloatingButton(mActivity, positionX, positionY);
        mFloatingButton.setmFloatingClickListener(new FloatingButton.FloatingClickListener() {
            @Override
            public void onClick(View view, int x, int y) {
                // The red dot state is saved to shared preferences only for code "e1000". The
                // request time is saved even when the JSON fails to parse.
                RequestManager.getGiftRedDotInfo(activity, platformEntity.getUid(), platformEntity.getRoleId(), platformEntity.getServerCode(), platformEntity.getTimestamp(), platformEntity.getSign(), new RequestCallback() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject object = new JSONObject(result);
                            String code = object.optString("code");
                            if ("e1000".equals(code)) {
                                boolean isRedPot = object.optBoolean("isRedPot");
                                if (mFloatingButton != null) {
                                    mFloatingButton.getRedDot().setVisibility(isRedPot ? View.VISIBLE : View.GONE);
                                }
                                SPUtil.saveBoolean(mActivity,"needRedDot",isRedPot);

                                if (FloatingWindow.getFloatingWindow() != null) {
                                    FloatingWindow.getFloatingWindow().updateModuleRedDotStatus("gift", isRedPot);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        SPUtil.savaLong(activity,"lastRequestGiftTime",System.currentTimeMillis());
                    }

                    @Override
                    public void onError() {
                        EfunLogUtil.logD("礼包红点接口请求失败");
                    }
                });
                // The tapped window position becomes the remembered one and anchors the menu
                // window.
                setFloatingPosition(x, y);
                FloatingWindow.show(mActivity, positionX, positionY, beans, new FloatingWindow.FloatingWindowClickListener() {
                    @Override
                    public void onClick(View view, FloatingButtons.ButtonsBean value) {
                        mCallback.onItemClicked(value);
                        // The button window is added again after an item is picked; "fhide" then
                        // removes it when getFullHidden is "1" and half-hides it otherwise.
                        mFloatingButton.show(positionX,positionY);
                        if ("fhide".equals(value.getType())){
                            if ("1".equals(value.getFullHidden())){
                                mFloatingButton.hide();
                            }else {
                                mFloatingButton.halfHide();
                            }
                        }
                        // Picking the gift item clears the badge and the saved red-dot flag.
                        if("gift".equals(value.getType())){
                            if (mFloatingButton != null) {
                                mFloatingButton.getRedDot().setVisibility(View.GONE);
                                SPUtil.saveBoolean(mActivity,"needRedDot",false);
                            }
                        }
                    }
                });
            }
        });
    }

    public void setFloatingPosition(int x, int y) {
        positionX = x;
        positionY = y;
    }

    /**
     * The menu is closed in every case, but the position is reset only when a button exists.
     */
    public void hideFloatingButton() {
        FloatingWindow.hide();

        if (mFloatingButton == null) {
            return;
        }

        positionX = 0;
        positionY = 0;

        mFloatingButton.hide();
        mFloatingButton = null;
    }

    /**
     * Changes view visibility only; the button's window stays added.
     */
    public void setVisibile(boolean visibile) {
        if (mFloatingButton == null) {
            return;
        }

        if (visibile) {
            mFloatingButton.setVisibility(View.VISIBLE);
        } else {
            mFloatingButton.setVisibility(View.GONE);
        }
    }

    public interface FloatingManagerCallback {
        void onItemClicked(FloatingButtons.ButtonsBean value);
    }
}
