/*
 * Holds the parameters of an invitation, authorization or friends request, together with the
 * callback that receives its result. Instances are made in two ways. Four static factories feed a
 * private all-argument constructor and fill the fields their use case ignores with empty strings,
 * zeros or null. InvitationBuilder collects a larger set of sender, receiver, role and server
 * details and copies each one through setters. Only the builder path can set the template id and
 * the filter type, so factory-made entities leave both null. Each instance field declared here has
 * a setter and can still change after construction.
 */
package com.talnora.sdk.entrance.entity;

import com.talnora.sdk.callback.EfunInviteCallBack;
import com.talnora.sdk.entrance.constant.EfunInvitationType;
import com.talnora.sdk.entrance.constant.EfunInviteFilterType;

import java.util.List;

/**
 * 针对不同类型请使用对应的获取实体方法获取实体
 */
public final class EfunInvitationEntity extends EfunSocialBaseEntity {
    private static final long serialVersionUID = 1L;
    private EfunInvitationType invitationType;
    /** 平台邀请模板ID */
    private String inviteTemplateId;
    /** 邀请消息 */
    private String inviteMessage;
    private String inviteTitle;
    /** 宽度default: 100 */
    private int iconWidth = 100;
    /** 高度default: 100 */
    private int iconHeight = 100;
    private EfunInviteCallBack efunInviteCallBack;
    /** 获取好友列表数量限制，default: 40*/
    private int limit = 40;
    /**获取好友和邀请好友时的好友ID列表*/
    private List<String> friendsIds;
    /** 获取好友列表地址 */
    private String pageUrl;

    private EfunInviteFilterType efunInviteFilterType;

    /**
     * 获取EfunInvitationEntity对象，
     * 对应{@link #getSdkInviteEntity(EfunInvitationType, String,
     *  String, String, String, String, String, EfunInviteCallBack)}
     */
    private EfunInvitationEntity(EfunInvitationType invitationType,String imageUrl, String userId, String serverCode,
                                 String language, String roleId, String inviteTitle, String inviteMessage, int iconWidth, int iconHeight, int limit,
                                 String pageUrl, List<String> friendsIds, EfunInviteCallBack efunInviteCallBack) {
        // The five shared identity values go to the superclass and the rest are assigned here,
        // each replacing its field initializer; getFriendsEntity, for example, yields icon sizes
        // of 0, not 100. inviteTemplateId and the filter type are not touched and stay null.
        super(imageUrl, userId, serverCode, language,roleId);
        this.invitationType = invitationType;
        this.inviteMessage = inviteMessage;
        this.iconWidth = iconWidth;
        this.iconHeight = iconHeight;
        this.limit = limit;
        this.pageUrl = pageUrl;
        this.inviteTitle = inviteTitle;
        this.friendsIds = friendsIds;
        this.efunInviteCallBack = efunInviteCallBack;
    }

    /**
     * Copies every builder value through the setters. The builder's int fields start at 0, so
     * sizes and a limit not set on the builder end up 0, and strings not set end up null rather
     * than the empty strings the factories use.
     */
    private EfunInvitationEntity(InvitationBuilder builder) {
        super(builder.imageUrl);
        setImageUrl(builder.imageUrl);
        setUserId(builder.userId);
        setImageHeight(builder.imageHeight);
        setServerCode(builder.serverCode);
        setLanguage(builder.language);
        setImageWidth(builder.imageWidth);
        setSenderName(builder.senderName);
        setServerName(builder.serverName);
        setSenderScore(builder.senderScore);
        setRoleId(builder.roleId);
        setSenderServerCode(builder.senderServerCode);
        setRoleName(builder.roleName);
        setReceiverName(builder.receiverName);
        setReceiverScore(builder.receiverScore);
        setRoleLevel(builder.roleLevel);
        setInvitationType(builder.invitationType);
        setReceiverServerCode(builder.receiverServerCode);
        setInviteTemplateId(builder.inviteTemplateId);
        setInviteTitle(builder.inviteTitle);
        setInviteMessage(builder.inviteMessage);
        setEfunInviteCallBack(builder.efunInviteCallBack);
        setIconWidth(builder.iconWidth);
        setIconHeight(builder.iconHeight);
        setLimit(builder.limit);
        setPageUrl(builder.pageUrl);
        setFriendsIds(builder.friendsIds);
        this.efunInviteFilterType = builder.efunInviteFilterType;
    }


    /**
     * 获取Entity
     * @param invitationType Entity 类型
     * @param imageUrl 邀请好友时，好友的头像URL
     * @param userId 用户ID
     * @param serverCode 服务器ID
     * @param language 语言环境
     * @param roleId 角色ID
     * @param inviteMessage 邀请消息
     * @param efunInviteCallBack CALLBACK
     */
    public static EfunInvitationEntity  getSdkInviteEntity(EfunInvitationType invitationType, String imageUrl, String userId, String serverCode,
                                                           String language, String roleId, String inviteMessage, EfunInviteCallBack efunInviteCallBack){
        // Everything beyond identity, message and callback is blank: empty title and page URL,
        // zero sizes and limit, and no friend ids.
        return new EfunInvitationEntity(invitationType,imageUrl, userId, serverCode, language, roleId, "",inviteMessage , 0, 0, 0, "", null, efunInviteCallBack);
    }


    /**
     * 获取Entity,用于授权登陆
     * @param invitationType
     * @param iconWidth
     * @param iconHeight
     * @param efunInviteCallBack
     * @return
     */
    public static EfunInvitationEntity getAuthorizeLoginEntity(EfunInvitationType invitationType,int iconWidth,int iconHeight,EfunInviteCallBack efunInviteCallBack){
        // Only the icon size and the callback carry values here; every identity string is empty,
        // and passing 100 and 100 reproduces the sizes the field initializers name.
        return new EfunInvitationEntity(invitationType,"", "", "", "", "", "", "", iconWidth, iconHeight, 0, "", null, efunInviteCallBack);
    }

    /**
     * 获取Entity,用于获取好友列表
     * @param invitationType invitationType
     * @param limit 好友列表数量
     * @param pageUrl 获取好友列表地址
     * @param efunInviteCallBack efunInviteCallBack
     * @return EfunInvitationEntity
     */
    public static EfunInvitationEntity getFriendsEntity(EfunInvitationType invitationType, int limit, String pageUrl, EfunInviteCallBack efunInviteCallBack){
        // limit and pageUrl are passed through as given, while the icon sizes are 0 and the
        // identity strings are empty.
        return new EfunInvitationEntity(invitationType,"", "", "", "", "", "", "", 0, 0, limit, pageUrl, null, efunInviteCallBack);
    }

    /**
     * 获取Entity,用于邀请好友
     * @param invitationType
     * @param friendsIds
     * @param inviteTitle
     * @param inviteMessage
     * @param efunInviteCallBack
     * @return
     */
    public static EfunInvitationEntity getInviteFriendsEntity(EfunInvitationType invitationType, List<String> friendsIds,
                                                              String inviteTitle, String inviteMessage,EfunInviteCallBack efunInviteCallBack){
        // The friend id list is stored as the very object the caller passed, so later changes to
        // that list also change this entity's ids.
        return new EfunInvitationEntity(invitationType,"", "", "", "", "", inviteTitle, inviteMessage, 0, 0, 0, "", friendsIds, efunInviteCallBack);
    }

    public EfunInviteCallBack getEfunInviteCallBack() {
        return efunInviteCallBack;
    }

    public void setEfunInviteCallBack(EfunInviteCallBack efunInviteCallBack) {
        this.efunInviteCallBack = efunInviteCallBack;
    }

    public EfunInvitationType getInvitationType() {
        return invitationType;
    }

    public void setInvitationType(EfunInvitationType invitationType) {
        this.invitationType = invitationType;
    }

    public String getInviteTemplateId() {
        return inviteTemplateId;
    }

    public void setInviteTemplateId(String inviteTemplateId) {
        this.inviteTemplateId = inviteTemplateId;
    }

    public String getInviteMessage() {
        return inviteMessage;
    }

    public void setInviteMessage(String inviteMessage) {
        this.inviteMessage = inviteMessage;
    }

    public String getInviteTitle() {
        return inviteTitle;
    }

    public void setInviteTitle(String inviteTitle) {
        this.inviteTitle = inviteTitle;
    }

    public int getIconWidth() {
        return iconWidth;
    }

    public void setIconWidth(int iconWidth) {
        this.iconWidth = iconWidth;
    }

    public int getIconHeight() {
        return iconHeight;
    }

    public void setIconHeight(int iconHeight) {
        this.iconHeight = iconHeight;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public List<String> getFriendsIds() {
        return friendsIds;
    }

    public void setFriendsIds(List<String> friendsIds) {
        this.friendsIds = friendsIds;
    }

    public EfunInviteFilterType getEfunInviteFilterType() {
        return efunInviteFilterType;
    }

    public void setEfunInviteFilterType(EfunInviteFilterType efunInviteFilterType) {
        this.efunInviteFilterType = efunInviteFilterType;
    }

    /**
     * Values can be set in any order before build(); each setter returns the builder for chaining,
     * and a later call for the same field overwrites the earlier one.
     */
    public static final class InvitationBuilder {
        private EfunInvitationType invitationType;
        private String inviteTemplateId;
        private String inviteMessage;
        private String inviteTitle;
        /**
         * Image sizes are held as strings, unlike the int icon sizes, and reach the inherited
         * setters unchanged.
         */
        private String imageWidth;
        private String imageHeight;
        private int iconWidth;
        private int iconHeight;
        private String imageUrl;
        private String userId;
        private String language;
        private String roleId;
        private String roleName;
        private String roleLevel;
        private String serverName;
        private String serverCode;
        private String senderName;
        private String senderServerCode;
        private String senderScore;
        private String receiverName;
        private String receiverServerCode;
        private String receiverScore;
        private EfunInviteCallBack efunInviteCallBack;
        private int limit;
        private String pageUrl;
        private List<String> friendsIds;
        private EfunInviteFilterType efunInviteFilterType;

        /**
         * The no-argument constructor is private, so outside callers must start from the
         * type-taking constructor and choose an invitation type up front.
         */
        private InvitationBuilder() {

        }

        public InvitationBuilder(EfunInvitationType invitationType){
            this.invitationType = invitationType;
        }

        /**
         * Sets all three role values at once, and a later call replaces all three, even with null.
         */
        public InvitationBuilder setRoleInfo(String roleId,String roleName,String roleLevel){
            this.roleId = roleId;
            this.roleName = roleName;
            this.roleLevel = roleLevel;
            return this;
        }

        public InvitationBuilder setServerInfo(String serverCode,String serverName){
            this.serverCode = serverCode;
            this.serverName = serverName;
            return this;
        }

        public InvitationBuilder setInviteInfo(String inviteTitle,String inviteMessage){
            this.inviteTitle = inviteTitle;
            this.inviteMessage = inviteMessage;
            return this;
        }

        public InvitationBuilder setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public InvitationBuilder setUserId(String userId) {
            this.userId = userId;
            return this;
        }


        public InvitationBuilder setImageHeight(String imageHeight) {
            this.imageHeight = imageHeight;
            return this;
        }


        public InvitationBuilder setLanguage(String language) {
            this.language = language;
            return this;
        }


        public InvitationBuilder setImageWidth(String imageWidth) {
            this.imageWidth = imageWidth;
            return this;
        }


        /**
         * The argument order is name, score, then server code, the same as setReceiverInfo; scores
         * are strings, not numbers.
         */
        public InvitationBuilder setSenderInfo(String senderName,String senderScore,String senderServerCode) {
            this.senderName = senderName;
            this.senderScore = senderScore;
            this.senderServerCode = senderServerCode;
            return this;
        }


        public InvitationBuilder setReceiverInfo(String receiverName,String receiverScore,String receiverServerCode) {
            this.receiverName = receiverName;
            this.receiverScore = receiverScore;
            this.receiverServerCode = receiverServerCode;
            return this;
        }



        /**
         * Replaces the type given to the constructor.
         */
        public InvitationBuilder setInvitationType(EfunInvitationType invitationType) {
            this.invitationType = invitationType;
            return this;
        }


        public InvitationBuilder setInviteTemplateId(String inviteTemplateId) {
            this.inviteTemplateId = inviteTemplateId;
            return this;
        }


        public InvitationBuilder setEfunInviteCallBack(EfunInviteCallBack efunInviteCallBack) {
            this.efunInviteCallBack = efunInviteCallBack;
            return this;
        }


        public InvitationBuilder setIconWidth(int iconWidth) {
            this.iconWidth = iconWidth;
            return this;
        }


        public InvitationBuilder setIconHeight(int iconHeight) {
            this.iconHeight = iconHeight;
            return this;
        }

        public InvitationBuilder setLimit(int limit){
            this.limit = limit;
            return this;
        }

        public InvitationBuilder setPageUrl(String pageUrl){
            this.pageUrl = pageUrl;
            return this;
        }

        /**
         * Keeps the caller's list itself, not a copy.
         */
        public InvitationBuilder setFriendsIds(List<String> friendsIds){
            this.friendsIds = friendsIds;
            return this;
        }

        /**
         * The only way shown to give an entity a filter type at creation; the factories offer
         * none.
         */
        public InvitationBuilder setEfunInviteFilterType(EfunInviteFilterType efunInviteFilterType){
            this.efunInviteFilterType = efunInviteFilterType;
            return this;
        }

        /**
         * Each call makes a new entity from the builder's current values, so one builder can
         * produce several entities, all sharing the same friend id list.
         */
        public EfunInvitationEntity build() {
            return new EfunInvitationEntity(this);
        }
    }
}
