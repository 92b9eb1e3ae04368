/*
 * On click, opens a dialog of nine push-notification actions and runs the chosen one against the
 * SDK, reporting each through show. The fields hold fixed role, server and guild ids. The group,
 * role-login and guild cases share them, so those cases all act for the same identity. Each option
 * builds its entity with the builder that matches its SDK call. The tapped position selects the
 * switch case, so the label array and the case order must stay aligned.
 */
package com.talnora.kingdom.push;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.talnora.kingdom.KingdomListener;
import com.talnora.kingdom.KingdomView;
import com.talnora.sdk.entrance.EfunSDK;
import com.talnora.sdk.entrance.entity.EfunPushEntity;
import com.talnora.sdk.entrance.entity.EfunRoleEntity;

/**
 *
 * # efunPushActiveGroup
 * # efunRoleLogin
 * # efunPushGlobalState
 * # efunPushTriggerGlobal
 * # efunPushGuildState
 * # efunPushTriggerGuild
 * # efunPushScheduleLocal
 * # efunPushCancelLocal
 */
public class PushListener extends KingdomListener {

    /**
     * Read by cases 0, 1, 4 and 5 and never reassigned in this class, so every click uses the same
     * ids; mGuildId is used only by cases 4 and 5.
     */
    private String mRoleId = "1111";
    private String mServerCode = "999";
    private String mGuildId = "112233567";

    public PushListener(KingdomView view) {
        super(view);
    }

    @Override
    public void onClick(View v) {

        // Index i here runs case i below. For example, tapping the seventh label gives which = 6,
        // which schedules a local push with no delay.
        String[] arr = {"加入群组", "角色登陆" , "获取全局通知开关状态" , "设置全局通知开关状态" , "获取公会通知开关状态" , "设置公会开关状态" , "即时消息推送" , "本地延时消息推送" , "取消本地延时消息推送"};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // which is the tapped item's position; a value outside 0 to 8 matches no case and does
        // nothing.
        builder.setItems(arr, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0: {
                        EfunPushEntity entity = new EfunPushEntity.BuildActiveGroup()
                                .setRoleId(mRoleId)
                                .setServerCode(mServerCode)
                                .setUserId(getUid())
                                .setTopicName("vip1").build();
                        EfunSDK.getInstance().efunPushActiveGroup(getActivity(), entity);
                        show("推送:加入群组");
                        break;
                    }
                    case 1: {
                        EfunRoleEntity roleEntity = new EfunRoleEntity(getUid(),mServerCode,"serverName",mRoleId,"roleName","roleLevel");
                        EfunSDK.getInstance().efunRoleLogin(getActivity(),roleEntity);
                        show("推送:角色登陆");
                        break;
                    }
                    case 2: {
                        // The state comes back as the return value and is shown at once, with no
                        // callback.
                        boolean state = EfunSDK.getInstance().efunPushGlobalState(getActivity());
                        show("推送:获取全局通知开关状态 : " + state);
                        break;
                    }
                    case 3: {
                        // The notice state is always set to true here; no menu option sends false.
                        EfunPushEntity entity = new EfunPushEntity.BuildTriggerGlobal().setNoticeState(true).setUserId(getUid()).build();
                        EfunSDK.getInstance().efunPushTriggerGlobal(getActivity(), entity);
                        show("推送:设置全局通知开关状态");
                        break;
                    }
                    case 4: {
                        // The guild query sends the guild, user, role and server ids; case 5
                        // reuses this builder and adds two flags.
                        EfunPushEntity entity = new EfunPushEntity.BuildPushTriggerGuild().setGuildId(mGuildId).setUserId(getUid()).setRoleId(mRoleId).setServerCode(mServerCode).build();
                        boolean guild = EfunSDK.getInstance().efunPushGuildState(getActivity(), entity);
                        show("推送:获取公会通知开关状态 : " + guild);
                        break;
                    }
                    case 5: {
                        // Same ids as case 4, plus quitGuild false and noticeState true.
                        EfunPushEntity entity = new EfunPushEntity.BuildPushTriggerGuild().setGuildId(mGuildId).setUserId(getUid()).setRoleId(mRoleId).setServerCode(mServerCode).setQuitGuild(false).setNoticeState(true).build();
                        EfunSDK.getInstance().efunPushTriggerGuild(getActivity(), entity);
                        show("推送:设置公会开关状态");
                        break;
                    }

                    case 6: {
                        // Same schedule call as case 7, but no key or wait time is set; the menu
                        // labels this an instant push.
                        EfunPushEntity entity = new EfunPushEntity.BuildPushScheduleLocal().setTitle("本地推送title").setBody("本地推送内容").build();
                        EfunSDK.getInstance().efunPushScheduleLocal(getActivity(), entity);
                        show("推送:即时消息推送");
                        break;
                    }
                    case 7: {
                        // Key "key1" names this scheduled push, and case 8 cancels by that key;
                        // the wait time 10L matches the "10s" in the title and message.
                        EfunPushEntity entity = new EfunPushEntity.BuildPushScheduleLocal().setKey("key1").setTitle("key1推送").setBody("本地延时消息推送 10s").setWaitTime(10L).build();
                        EfunSDK.getInstance().efunPushScheduleLocal(getActivity(), entity);
                        show("推送:本地延时消息推送 10s");
                        break;
                    }
                    case 8: {
                        // Only the key is set, and it equals the key in case 7, which links the
                        // cancel to that scheduled push.
                        EfunPushEntity entity = new EfunPushEntity.BuildPushScheduleLocal().setKey("key1").build();
                        EfunSDK.getInstance().efunPushCancelLocal(getActivity(), entity);
                        show("推送:取消本地延时消息推送");
                        break;
                    }
                }
            }
        });
        // Only the dialog appears here; the chosen action runs later in the item listener.
        builder.show();
    }
}
