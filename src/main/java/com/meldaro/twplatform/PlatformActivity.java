/*
 * Hosts one platform page, chosen by the intent's type extra, and adds its fragment on first
 * creation. It reads a PlatformEntity and a single-bind-phone flag from the intent and exposes the
 * entity through getPlatformEntity. Activity results, saved state and permission results are
 * forwarded to the shared ImagePicker. When the flag is set, closing through finish notifies
 * PlatformManager's close callback.
 */
package com.meldaro.twplatform;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;

import com.meldaro.twplatform.entrance.OnPageCloseCallBack;
import com.meldaro.twplatform.entrance.PlatformEntity;
import com.meldaro.twplatform.entrance.PlatformManager;
import com.meldaro.twplatform.modules.cs.CsFragment;
import com.meldaro.twplatform.modules.news.NewsFragment;
import com.meldaro.twplatform.modules.person.PersonFragment;
import com.meldaro.twplatform.modules.webview.WebviewFragment;
import com.meldaro.twplatform.util.ImagePicker;
import com.meldaro.twplatform.util.LogUtil;

/**
 * 平台页面：按 extra "type" 显示个人中心(person)、客服(cs)、公告活动(newsandactivity)或礼包链接(gift)
 */
public class PlatformActivity extends FragmentActivity {
    private static final String LOG_TAG = "PlatformActivity";

    /**
     * Null when the intent has no PlatformEntity extra; fragments read it through
     * getPlatformEntity.
     */
    private PlatformEntity mPlatformEntity;
    private boolean isSingleBindPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mPlatformEntity = intent.getParcelableExtra("PlatformEntity");
        // Defaults to false, so finish fires the close callback only when the caller asks for it.
        isSingleBindPhone = intent.getBooleanExtra("isSingleBindPhone", false);
        // 游戏全屏时平台页面也全屏
        if (mPlatformEntity != null && "true".equals(mPlatformEntity.getIsNeedSetting())) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.m_twpf_activity_platform);
        // The picker gets the saved state before the early return below, so it is set up on
        // recreation too.
        ImagePicker.getInstance().init(this, savedInstanceState);

        if (savedInstanceState != null) {
            // On recreation the fragment manager restores the existing fragment; adding another
            // here would stack a second page.
            return;
        }
        String type = intent.getStringExtra("type");
        LogUtil.d(LOG_TAG, "type : " + type);
        Fragment fragment;
        // Example: type gift builds a WebviewFragment whose url argument is the giftUrl extra, or
        // null when that extra is absent.
        if ("person".equals(type)) {
            fragment = new PersonFragment();
        } else if ("cs".equals(type)) {
            fragment = new CsFragment();
        } else if ("newsandactivity".equals(type)) {
            fragment = new NewsFragment();
        } else if ("gift".equals(type)) {
            fragment = new WebviewFragment();
            Bundle bundle = new Bundle();
            bundle.putString("url", intent.getStringExtra("giftUrl"));
            fragment.setArguments(bundle);
        } else {
            // An unknown or missing type closes the page; because this goes through finish, the
            // close callback still fires when isSingleBindPhone is set.
            LogUtil.e(LOG_TAG, "unknown type : " + type);
            finish();
            return;
        }
        // replace leaves a single fragment in the container, and commitAllowingStateLoss does not
        // throw if state was already saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.platform_container, fragment)
                .commitAllowingStateLoss();
    }

    public PlatformEntity getPlatformEntity() {
        return mPlatformEntity;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // super lets the fragments see the result first; every result is then also handed to the
        // shared ImagePicker.
        ImagePicker.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The picker writes into the same bundle that onCreate later passes to its init.
        ImagePicker.getInstance().onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ImagePicker.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void finish() {
        // super.finish runs first; a null close callback is skipped.
        super.finish();
        // 单独绑定手机的入口关闭时通知调用方
        if (isSingleBindPhone) {
            OnPageCloseCallBack callBack = PlatformManager.getInstance().getCloseCallBack();
            if (callBack != null) {
                callBack.callBack();
            }
        }
    }
}
