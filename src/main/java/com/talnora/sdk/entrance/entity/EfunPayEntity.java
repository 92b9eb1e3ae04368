/*
 * Carries a payment request in a form that can be serialized, so it can travel as an Intent extra.
 * The request covers the pay type, account and role details, product, credit and money amounts,
 * and a result callback. The two transient fields are left out of serialization, so a deserialized
 * copy returns null from getEfunPayCallBack and results must go through the caller's original
 * object. payFrom is the only field with a setter, so it can be filled in after construction.
 */
package com.talnora.sdk.entrance.entity;

import com.talnora.core.callback.EfunPayCallBack;
import com.talnora.sdk.entrance.constant.EfunPayType;
import java.io.Serializable;

/**
 * 储值参数。作为 Intent extra 传递，回调不参与序列化
 */
public class EfunPayEntity implements Serializable {
    /**
     * A fixed version lets streams written before a compatible field change still be read; an
     * incompatible change to the serialized fields calls for a new value.
     */
    private static final long serialVersionUID = 1L;
    private EfunPayType payType;
    private String userId;
    private String serverCode;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String remark;
    private String productId;
    private String credit;
    private String payMoney;
    /**
     * Dropped during serialization, so after a round trip through an Intent this reads null on the
     * receiving side.
     */
    private transient EfunPayCallBack efunPayCallBack;
    private transient Object goolgePruch;
    private Class clz;
    private String payFrom;
    private String payCardData;

    /**
     * Amounts arrive as strings, for example payMoney "0.99", so no numeric parsing or rounding
     * happens here, and arguments are stored without checks. Non-transient fields such as payType
     * go into the serialized form, so their runtime types must be serializable for writing to
     * succeed.
     */
    public EfunPayEntity(EfunPayType payType, String userId, String serverCode, String roleId, String roleName, String roleLevel, String remark, String productId, String credit, String payMoney, EfunPayCallBack efunPayCallBack) {
        this.payType = payType;
        this.userId = userId;
        this.serverCode = serverCode;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.remark = remark;
        this.productId = productId;
        this.credit = credit;
        this.payMoney = payMoney;
        this.efunPayCallBack = efunPayCallBack;
    }

    public EfunPayType getPayType() {
        return payType;
    }

    public String getUserId() {
        return userId;
    }

    public String getServerCode() {
        return serverCode;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getRemark() {
        return remark;
    }

    public String getProductId() {
        return productId;
    }


    public String getPayMoney() {
        return payMoney;
    }

    public EfunPayCallBack getEfunPayCallBack() {
        return efunPayCallBack;
    }

    public Object getGoolgePruch() {
        return goolgePruch;
    }

    public Class getClz() {
        return clz;
    }

    public String getPayFrom() {
        return payFrom;
    }

    public void setPayFrom(String payFrom) {
        this.payFrom = payFrom;
    }

    public String getPayCardData() {
        return payCardData;
    }

    /**
     * The transient fields are left out of the text as well, which matches what survives
     * serialization.
     */
    @Override
    public String toString() {
        return "EfunPayEntity{" +
                "payType=" + payType + ", " +
                "userId=" + userId + ", " +
                "serverCode=" + serverCode + ", " +
                "roleId=" + roleId + ", " +
                "roleName=" + roleName + ", " +
                "roleLevel=" + roleLevel + ", " +
                "remark=" + remark + ", " +
                "productId=" + productId + ", " +
                "credit=" + credit + ", " +
                "payMoney=" + payMoney + ", " +
                "clz=" + clz + ", " +
                "payFrom=" + payFrom + ", " +
                "payCardData=" + payCardData +
                "}";
    }
}
