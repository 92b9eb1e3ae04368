/*
 * A serializable data holder for one purchase order, passed between the payment activities. It
 * carries account, game, product and server codes, the store's order and purchase details, the
 * paid amount, and two endpoint addresses. Currency, purchase source and pay type start with
 * defaults and can be overwritten through setters. The payment flow fills the order before a
 * purchase, and history checks build a fresh one per found purchase.
 */
package com.talnora.tstore.guide.bean;

import com.onestore.iap.api.PurchaseData;

import java.io.Serializable;

public class OrderBean implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * efun账号
	 */
	private String userId;
	/**
	 * efun项目代码
	 */
	private String gameCode;
	/**
	 * efun商品代码
	 */
	private String productId;
	/**
	 * efun区服代码
	 */
	private String serverCode;
	/**
	 * efun角色等级
	 */
	private String efunLevel;
	/**
	 * 渠道单号
	 */
	private String creditId;
	/**
	 * 默认KRW
	 */
	private String moneyType = "KRW";
	/**
	 * 购买来源，默认为efun
	 */
	private String payFrom = "efun";
	/**
	 * 默认SDK
	 */
	private String payType = "SDK";
	/**
	 * 备用
	 */
	private String remark;
	/**
	 * efun获取的orderId
	 */
	private String efunOrderId;
	
	
	/**
	 * Tstore 订单ID
	 */
	private String tstoreOrderId;
	
	/**
	 * 游戏包名 
	 */
	private String packageName;
	
	/**
	 * 购买商品的purchaseId 
	 */
	private String purchaseId;
	
	/**
	 * 购买商品的时间
	 */
	private String purchaseTime;
	
	/**
	 * 购买成功后的订单信息
	 */
	private PurchaseData purchaseData;
	
	/**
	 * 购买金额
	 */
	private String payMoney;
	
	/**
	 * Passed together with payMoney to every wallet listener when a purchase succeeds.
	 */
	private String payStone;
	
	/**
	 * The preferred (address1) and spare (address2) endpoint addresses. The payment flow copies
	 * both into every order it creates, so requests made for history purchases use the same
	 * endpoints.
	 */
	private String address1;
	private String address2;
	
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getGameCode() {
		return gameCode;
	}
	public void setGameCode(String gameCode) {
		this.gameCode = gameCode;
	}
	public String getProductId() {
		return productId;
	}
	public void setProductId(String productId) {
		this.productId = productId;
	}
	
	public String getServerCode() {
		return serverCode;
	}
	public void setServerCode(String serverCode) {
		this.serverCode = serverCode;
	}
	
	
	/**
	 * Kept only so existing callers still compile: the argument is discarded and no field stores a
	 * role.
	 */
	@Deprecated
	public void setEfunRole(String efunRole) {
		
	}
	public String getEfunLevel() {
		return efunLevel;
	}
	public void setEfunLevel(String efunLevel) {
		this.efunLevel = efunLevel;
	}
	public String getCreditId() {
		return creditId;
	}
	public void setCreditId(String creditId) {
		this.creditId = creditId;
	}
	/**
	 * Like setEfunRole, this ignores its argument, and no field holds a project price.
	 */
	@Deprecated
	public void setProjectPrice(int projectPrice){
		
	}
	public String getMoneyType() {
		return moneyType;
	}
	public void setMoneyType(String moneyType) {
		this.moneyType = moneyType;
	}
	
	public String getPayFrom() {
		return payFrom;
	}
	public void setPayFrom(String payFrom) {
		this.payFrom = payFrom;
	}
	public String getPayType() {
		return payType;
	}
	public void setPayType(String payType) {
		this.payType = payType;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getEfunOrderId() {
		return efunOrderId;
	}
	public void setEfunOrderId(String efunOrderId) {
		this.efunOrderId = efunOrderId;
	}
	public String getTstoreOrderId() {
		return tstoreOrderId;
	}
	public void setTstoreOrderId(String tstoreOrderId) {
		this.tstoreOrderId = tstoreOrderId;
	}
	public String getPackageName() {
		return packageName;
	}
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	public String getPurchaseId() {
		return purchaseId;
	}
	public void setPurchaseId(String purchaseId) {
		this.purchaseId = purchaseId;
	}
	public String getPurchaseTime() {
		return purchaseTime;
	}
	public void setPurchaseTime(String purchaseTime) {
		this.purchaseTime = purchaseTime;
	}
	public PurchaseData getPurchaseData() {
		return purchaseData;
	}
	public void setPurchaseData(PurchaseData purchaseData) {
		this.purchaseData = purchaseData;
	}
	public String getPayMoney() {
		return payMoney;
	}
	public void setPayMoney(String payMoney) {
		this.payMoney = payMoney;
	}
	public String getPayStone() {
		return payStone;
	}
	public void setPayStone(String payStone) {
		this.payStone = payStone;
	}
	
	/**
	 * 设置首选接口地址
	 * @param address1
	 */
	public void setAddress1(String address1) {
		this.address1 = address1;
	}
	/**
	 * 获取首选接口地址
	 * @return
	 */
	public String getAddress1() {
		return address1;
	}
	/**
	 * 设置备用接口地址
	 * @param address2
	 */
	public void setAddress2(String address2) {
		this.address2 = address2;
	}
	/**
	 * 获取备用接口地址
	 * @return
	 */
	public String getAddress2() {
		return address2;
	}
	/**
	 * Copies fields through Object.clone, so references such as purchaseData are shared with the
	 * copy. Any exception is swallowed and null returned, so callers must check the result for
	 * null.
	 */
	@Override
	public Object clone() {
		OrderBean bean = null;
		try {
			bean =  (OrderBean) super.clone();
		} catch (Exception e) {
			bean = null;
		}
		
		return bean;
	}
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		
		return sb.toString();
	}
	
	
}
