/*
 * Handles Firebase invites for an activity. invite builds and launches an AppInvite intent whose
 * deep link carries an invite=userId.serverCode.roleId payload. onCreate reads an incoming dynamic
 * link and extracts that payload, and onActivityResult logs the ids of sent invitations. A single
 * eager instance is shared through getInstance, and Invite_Key keeps the writing and reading sides
 * in step. onActivityResult only sees results if the host activity forwards its own result to it.
 */
package com.talnora.google.invite;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.talnora.core.tools.EfunLogUtil;
import com.google.android.gms.appinvite.AppInviteInvitation;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.appinvite.FirebaseAppInvite;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

public class EfunFirebaseInviteManager {
    
    /**
     * Request code used when invite launches the invitation activity. The requestCode parameter of
     * onActivityResult shadows this field.
     */
    private static final int requestCode = 2013097;
    
    private static EfunFirebaseInviteManager manager = new EfunFirebaseInviteManager();
    
    private final String Invite_Key = "invite";
    
    public static EfunFirebaseInviteManager getInstance(){
        return manager;
    }
    
    /**
     * The listeners are registered with the activity, so the Tasks API drops them when that
     * activity stops. callback may be null.
     */
    public void onCreate(final Activity activity,Intent intent,final EfunFirebaseInviteCallback callback){
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(intent)
                .addOnSuccessListener(activity, new OnSuccessListener<PendingDynamicLinkData>() {
                    @Override
                    public void onSuccess(PendingDynamicLinkData data) {
                        // Get deep link from result (may be null if no link is found)
                        if (data == null) {
                            // With no pending link, the method returns without calling the
                            // callback.
                            EfunLogUtil.logI("firebase邀请未发现数据");
                            return;
                        }
                        
                        // inviteSuccess fires before the link is parsed and receives only the
                        // fixed text success, never the inviter.
                        if(callback != null){
                            callback.inviteSuccess("success");
                        }
                        
                        Uri deepLink = data.getLink();
                        deepLink.getQueryParameter("link");
                        String inviter = "";
                        // Without a "link" query parameter the deep link itself is parsed.
                        String gameInviteUserId = deepLink.getQueryParameter("link");
                        if(gameInviteUserId == null){
                            gameInviteUserId = deepLink.toString();
                        }
                        // Two payload shapes are read. With an official URL, invite built
                        // URL?invite=42.s1.7, and the query value 42.s1.7 is taken. Without one,
                        // the link is just invite=42.s1.7, and stripping spaces and the prefix
                        // gives the same 42.s1.7. A URL with no invite parameter yields null.
                        if(gameInviteUserId.startsWith("http://") || gameInviteUserId.startsWith("https://")){
                            
                            inviter = Uri.parse(gameInviteUserId).getQueryParameter(Invite_Key);
                        } else{
                            //获得用户
                            inviter = gameInviteUserId.replace(" ","").replace(Invite_Key + "=","");
                        }
                        
                        EfunLogUtil.logI("firebase邀请deepLink:"+deepLink.toString());
                        EfunLogUtil.logI("firebase邀请deepLink获得数据:"+gameInviteUserId);
                        EfunLogUtil.logI("firebase邀请deepLink获得用户:"+inviter);
                        
                        

                        FirebaseAppInvite invite = FirebaseAppInvite.getInvitation(data);
                        if (invite != null) {
                            invite.getInvitationId();
                        }
                    }
                })
                .addOnFailureListener(activity, new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        // A failure is only logged; the callback is not told.
                        EfunLogUtil.logI("firebase发现异常:"+e.getMessage());
                    }
                });
    }
    
    public  void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data){
        // Any other code, including cancel, only logs.
        if (resultCode == Activity.RESULT_OK) {
            String[] ids = AppInviteInvitation.getInvitationIds(resultCode,data);
            // A null id array counts as zero invitations.
            int count = ids == null ? 0 : ids.length;
            for(int index = 0; index < count; ++index) {
                String id = ids[index];
                EfunLogUtil.logI("firebase邀请id:"+id);
            }
        } else {
            EfunLogUtil.logE("firebase邀请失败，resultCode:"+resultCode);
        }

    }
    
    public void invite(Activity activity,EfunFirebaseInviteBean bean){
        
        AppInviteInvitation.IntentBuilder intentBuilder = new AppInviteInvitation.IntentBuilder(bean.getInviteTitle());
        intentBuilder.setMessage(bean.getInviteMessage());
        
        //设置邀请图片
        if(bean.getImageUri() != null)
            intentBuilder.setCustomImage(bean.getImageUri());

        //设置按钮文本
        if(bean.getDownloadText() != null)
            intentBuilder.setCallToActionText(bean.getDownloadText());
        
        //设置接口地址
        if(bean.getUserId() != null && bean.getDeepLinkUrl() != null){
            // A deep link is attached only when both userId and deepLinkUrl are present.
            DynamicLink.Builder builder = FirebaseDynamicLinks.getInstance().createDynamicLink();
            // For example, userId 42, serverCode s1 and roleId 7 give invite=42.s1.7.
            String gameInviteUserId = Invite_Key +"="+bean.getUserId()+"."+bean.getServerCode()+"."+bean.getRoleId();

            String scheme = bean.getOfficialUrl();
            
            // A non-empty official URL gets the payload as its query, with ? added unless the URL
            // already ends in one. A null or empty URL makes the payload itself the link.
            if(scheme != null && !scheme.equals("")){
                if(scheme.endsWith("?")){
                    scheme += gameInviteUserId;
                }else{
                    scheme += "?" + gameInviteUserId;
                }
            }else{
                scheme = gameInviteUserId;
            }

            builder.setLink(Uri.parse(scheme));

            builder.setDomainUriPrefix(bean.getDeepLinkUrl());

            builder.setAndroidParameters(new DynamicLink.AndroidParameters.Builder().build());

            // iOS parameters are added only when an iOS client id exists, but they are built from
            // iosBundleId.
            if(bean.getIosClientId() != null){
                builder.setIosParameters(new DynamicLink.IosParameters.Builder(bean.getIosBundleId()).build());
            }

            DynamicLink dynamicLink = builder.buildDynamicLink();
            Uri dynamicLinkUri = dynamicLink.getUri();
            intentBuilder.setDeepLink(dynamicLinkUri);
            EfunLogUtil.logI("firebase deepLink:"+dynamicLinkUri.toString());
        }
        
        if(bean.getIosClientId() != null){
            // 1: iOS target platform
            intentBuilder.setOtherPlatformsTargetApplication(1,
                    bean.getIosClientId());
        }
        // The result returns to the host activity under requestCode.
        activity.startActivityForResult(intentBuilder.build(), requestCode);
        
    }
}
