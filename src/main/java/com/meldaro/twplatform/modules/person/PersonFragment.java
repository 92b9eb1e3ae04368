/*
 * Builds the person-center screen: a row of navigation tabs enabled by the cached switch config,
 * and a child container that the selected tab fills with its own fragment. On view creation it
 * uses the cached member info; if that has no result, it asks the presenter and waits for
 * setMemberInfo. Either way initViews runs, which switches on tabs, requests three red-dot checks,
 * locks tabs for unbound mac logins and selects the person tab. Red-dot callbacks only ever show
 * dots, and opening the matching tab hides them. Every tab click goes through onClick, which moves
 * the selected state and calls tabClick to swap the child fragment.
 */
package com.meldaro.twplatform.modules.person;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meldaro.twplatform.PlatformActivity;
import com.meldaro.twplatform.R;
import com.meldaro.twplatform.entrance.PlatformEntity;
import com.meldaro.twplatform.entrance.PlatformManager;
import com.meldaro.twplatform.manager.ConfigManager;
import com.meldaro.twplatform.manager.bean.MemberInfo;
import com.meldaro.twplatform.manager.bean.SwitchConfig;
import com.meldaro.twplatform.modules.base.FragmentObserver;
import com.meldaro.twplatform.modules.person.bean.GiftHandleGiftStatus;
import com.meldaro.twplatform.modules.person.bean.GiftMaxCreatedTime;
import com.meldaro.twplatform.modules.person.bean.MsgUnreadCount;
import com.meldaro.twplatform.util.LogUtil;
import com.meldaro.twplatform.util.SPUtil;

import java.util.List;

/**
 * ==================================
 * 个人界面Fragment
 * ==================================
 */
public class PersonFragment extends PersonBaseFragment implements View.OnClickListener {

    /**
     * Taken from the hosting PlatformActivity; supplies the login type and the uid used as the
     * gift-visit storage key.
     */
    private PlatformEntity mPlatformEntity;
    /**
     * Holds a member result by the time initViews runs, since both callers check that first;
     * initViews and tabClick read its token and bind status.
     */
    private MemberInfo mMemberInfo;

    /**
     * Only mPerson gets its click listener in onCreateView; the other four get theirs in
     * initViews, and only when the config enables them.
     */
    private LinearLayout mPerson, mGiftcenter, mSerialcenter, mShop, mSysinfo;
    /**
     * Presenter callbacks only set these VISIBLE; tabClick sets them GONE when the matching tab is
     * opened.
     */
    private ImageView mGiftcenterRedPoint, mSerialcenterRedPoint, mSysinfoRedPoint;

    /**
     * Session token from member info, sent with the serial-status and unread-message requests.
     */
    private String mToken;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.m_twpf_fragment_person, container, false);
        mPerson = v.findViewById(R.id.person_nav_person);
        mPerson.setOnClickListener(this);
        mGiftcenter = v.findViewById(R.id.person_nav_giftcenter);
        mGiftcenterRedPoint = v.findViewById(R.id.item_giftcenter_red_point);
        mSerialcenter = v.findViewById(R.id.person_nav_giftserial);
        mSerialcenterRedPoint = v.findViewById(R.id.item_giftserial_red_point);
        mShop = v.findViewById(R.id.person_nav_shop);
        mSysinfo = v.findViewById(R.id.person_nav_sysinfo);
        mSysinfoRedPoint = v.findViewById(R.id.item_sysinfo_red_point);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast throws if the host activity is not a PlatformActivity.
        mPlatformEntity = ((PlatformActivity) getActivity()).getPlatformEntity();
        mMemberInfo = PlatformManager.getInstance().getMemberInfo();
        // Cached info only counts when it has a result; otherwise the fetch's answer arrives in
        // setMemberInfo, which then calls initViews.
        if (mMemberInfo == null || mMemberInfo.getResult() == null) {
            mPersonPresenter.getMemberInfo(mPlatformEntity);
        } else {
            initViews();
        }

    }

    @Override
    public void setMemberInfo(MemberInfo memberInfo) {
        super.setMemberInfo(memberInfo);
        // Without a member result the whole activity is finished, since the tabs need the token
        // and user status.
        if (memberInfo == null || memberInfo.getResult() == null) {
            LogUtil.e("MemberInfo is null");
            getActivity().finish();
        } else {
            mMemberInfo = memberInfo;
            // Caches the fresh info in PlatformManager, so SerialFragment and later openings of
            // this screen read it without another request.
            PlatformManager.getInstance().setMemberInfo(mMemberInfo);
            initViews();
        }
    }

    private void initViews() {

        // 处理切换
        SwitchConfig.DataBean.MenuInfoBean menuInfoBean = null;
        // Only a config whose code is "e1000" and which has data is applied; otherwise no optional
        // tab gets a click listener or is made visible here.
        SwitchConfig config = ConfigManager.getSwitchConfig(getContext());
        if (config != null && "e1000".equals(config.getCode()) && config.getData() != null) {
            List<SwitchConfig.DataBean.MenuInfoBean> menuInfoBeanList = config.getData().getMenuInfo();
            // Lets entries marked as in process be shown anyway.
            boolean devVis = config.getData().isDVis();
            if (menuInfoBeanList != null && !menuInfoBeanList.isEmpty()) {
                for (SwitchConfig.DataBean.MenuInfoBean bean : menuInfoBeanList) {
                    // Only the first menu with id "1" is used; later entries with the same id are
                    // ignored.
                    if ("1".equals(bean.getId())) {
                        menuInfoBean = bean;
                        break;
                    }
                }
            }
            if (menuInfoBean != null && menuInfoBean.getSubList() != null) {
                for (SwitchConfig.DataBean.MenuInfoBean.SubListBeanX subBean : menuInfoBean.getSubList()) {
                    // Example: vis true and process true enables the tab only when devVis is true;
                    // vis true and process false enables it; vis false never does.
                    boolean enable = subBean.isVis() && (!subBean.isProcess() || devVis);
                    // A disabled entry leaves its tab untouched rather than hiding it, so the tab
                    // keeps the visibility the layout gave it; id 1-3 and unknown ids change
                    // nothing.
                    if ("1-1".equals(subBean.getId())) {
                        // 商店
                        if (enable) {
                            mShop.setVisibility(View.VISIBLE);
                            mShop.setOnClickListener(this);
                        }
                    } else if ("1-2".equals(subBean.getId())) {
                        // 系统消息
                        if (enable) {
                            mSysinfo.setVisibility(View.VISIBLE);
                            mSysinfo.setOnClickListener(this);
                        }
                    } else if ("1-3".equals(subBean.getId())) {
                        // 无操作
                    } else if ("1-4".equals(subBean.getId())) {
                        // 礼物中心
                        if (enable) {
                            mGiftcenter.setVisibility(View.VISIBLE);
                            mGiftcenter.setOnClickListener(this);
                        }
                    } else if ("1-5".equals(subBean.getId())) {
                        // 礼物序列号
                        if (enable) {
                            mSerialcenter.setVisibility(View.VISIBLE);
                            mSerialcenter.setOnClickListener(this);
                        }
                    }
                }
            }
        }

        // Read after the config step; both callers of initViews have already checked that
        // mMemberInfo and its result are non-null.
        mToken = mMemberInfo.getResult().getToken();

        // 获取礼物红点
        mPersonPresenter.giftMaxCreatedTime();
        // 获取序列号红点
        mPersonPresenter.giftHandleGiftStatus(mToken);
        // 获取信息红点
        mPersonPresenter.msgUnreadCount(mToken);


        // 如果是mac登录且未绑定账号，则不能点击个人中心以外按钮
        if ("mac".equals(mPlatformEntity.getLoginType())) {
            // Tabs other than person are disabled only when user info exists and the account is
            // not bound; otherwise they stay as the config set them.
            if (mMemberInfo.getResult().getUserInfo() != null) {
                if (!mMemberInfo.getResult().getUserInfo().getStatusInfo().isIsBindEfunAccount()) {
                    mPerson.setEnabled(true);
                    mGiftcenter.setEnabled(false);
                    mSerialcenter.setEnabled(false);
                    mShop.setEnabled(false);
                    mSysinfo.setEnabled(false);
                }
            }
        }

        // Goes through onClick, using the listener set in onCreateView, so the first child
        // fragment is loaded the same way as a user tap.
        mPerson.performClick();
    }

    @Override
    public void setGiftMaxCreatedTime(GiftMaxCreatedTime giftMaxCreatedTime) {
        super.setGiftMaxCreatedTime(giftMaxCreatedTime);
        if (giftMaxCreatedTime == null) return;
        if ("1000".equals(giftMaxCreatedTime.getCode())) {
            // Last gift-center visit time stored under this uid. Example: stored 1000 and server
            // result 1500 shows the dot; equal values do not.
            Long cached = Long.valueOf(SPUtil.getLong(getContext(), mPlatformEntity.getUid()));
            if (cached < giftMaxCreatedTime.getResult()) {
                mGiftcenterRedPoint.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void setGiftHandleGiftStatus(GiftHandleGiftStatus giftHandleGiftStatus) {
        super.setGiftHandleGiftStatus(giftHandleGiftStatus);
        if (giftHandleGiftStatus == null) return;
        if ("1000".equals(giftHandleGiftStatus.getCode())) {
            // Any positive count shows the serial dot; zero or a non-"1000" code leaves it as it
            // was.
            if (giftHandleGiftStatus.getResult() > 0) {
                mSerialcenterRedPoint.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void setMsgUnreadCount(MsgUnreadCount msgUnreadCount) {
        super.setMsgUnreadCount(msgUnreadCount);
        if (msgUnreadCount == null) return;
        if ("1000".equals(msgUnreadCount.getCode())) {
            // The dot shows if any one of the event, guide or notice counts is above zero.
            boolean hasNewMsg = msgUnreadCount.getResult().getEvent() > 0 ||
                    msgUnreadCount.getResult().getGuide() > 0 ||
                    msgUnreadCount.getResult().getNotice() > 0;
            if (hasNewMsg) {
                mSysinfoRedPoint.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the five tabs are handled; clearing all of them before selecting the clicked view
        // keeps exactly one tab selected.
        if (
                v == mPerson ||
                        v == mGiftcenter ||
                        v == mSerialcenter ||
                        v == mShop ||
                        v == mSysinfo
                ) {

            mPerson.setSelected(false);
            mGiftcenter.setSelected(false);
            mSerialcenter.setSelected(false);
            mShop.setSelected(false);
            mSysinfo.setSelected(false);

            v.setSelected(true);

            tabClick(v);

        }
    }

    private void tabClick(View v) {
        // Uses the child fragment manager, so tab contents live inside this fragment. Each click
        // builds a new fragment that replaces whatever person_container holds.
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (v == mPerson) {
            // GM mode means a mac login whose account is not bound. If reading the status throws,
            // the stack trace is printed and the mac-only value is kept, so a mac login with no
            // user info still gets MeMacFragment.
            boolean isGmMode = "mac".equals(mPlatformEntity.getLoginType());
            try {
                isGmMode = isGmMode && !mMemberInfo.getResult().getUserInfo().getStatusInfo().isIsBindEfunAccount();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (isGmMode) {
                // GM模式
                MeMacFragment macFragment = new MeMacFragment();
                // The mac fragment's callback re-clicks the person tab, which runs this branch
                // again and re-reads the bind status from mMemberInfo.
                macFragment.setmClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPerson.performClick();
                    }
                });
                transaction.replace(R.id.person_container, macFragment);
            } else {
                // 非GM模式
                MeFragment meFragment = new MeFragment();
                // The non-GM person page's callback moves to the serial tab, which also hides the
                // serial red dot.
                meFragment.setmClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mSerialcenter.performClick();
                    }
                });
                transaction.replace(R.id.person_container, meFragment);
            }
            // Unlike commit, commitAllowingStateLoss does not throw when the activity has already
            // saved its state; the change may then be lost if the state is restored.
            transaction.commitAllowingStateLoss();
        } else if (v == mGiftcenter) {
            mGiftcenterRedPoint.setVisibility(View.GONE);
            // Stores the visit time under the uid, the same key setGiftMaxCreatedTime reads, so
            // only gifts newer than this visit bring the dot back.
            SPUtil.savaLong(getContext(), mPlatformEntity.getUid(), System.currentTimeMillis());
            // 礼物中心被查看，删除红点
            GiftFragment giftCenter = new GiftFragment();
            giftCenter.setObserver(new FragmentObserver() {
                @Override
                public void onEven(String event) {
                    // The gift center can raise "serial_red" to show the serial dot; the null
                    // check covers the dot not being looked up.
                    if ("serial_red".equals(event)) {
                        if (mSerialcenterRedPoint != null) {
                            mSerialcenterRedPoint.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
            transaction.replace(R.id.person_container, giftCenter);
            transaction.commitAllowingStateLoss();
        } else if (v == mSerialcenter) {
            // 礼物序列号被查看，删除红点
            mSerialcenterRedPoint.setVisibility(View.GONE);
            // 序列号界面
            SerialFragment serialFragment = new SerialFragment();
            transaction.replace(R.id.person_container, serialFragment);
            transaction.commitAllowingStateLoss();
        } else if (v == mShop) {
            // 商店
            ShopFragment shopFragment = new ShopFragment();
            transaction.replace(R.id.person_container, shopFragment);
            transaction.commitAllowingStateLoss();
        } else if (v == mSysinfo) {
            // Hides the dot on screen only; no read state is sent from here.
            mSysinfoRedPoint.setVisibility(View.GONE);
            // 系统消息
            SysInfoFragment sysInfoFragment = new SysInfoFragment();
            transaction.replace(R.id.person_container, sysInfoFragment);
            transaction.commitAllowingStateLoss();
        }

    }


}
