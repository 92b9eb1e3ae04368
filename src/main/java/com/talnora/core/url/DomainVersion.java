/*
 * Holds the parsed version file. Gson fills the fields by their names, so each field name must
 * match its JSON key exactly.
 */
package com.talnora.core.url;

public class DomainVersion
{
	/**
	 * When both this and versionKey are non-empty, DomainFile uses the RSA/AES path and passes
	 * this value to JCC.getK to get the public key bytes.
	 */
	private String ERequestSRCV;
	/**
	 * URL-encoded Base64 text that RSA-decrypts to at least 32 bytes: the AES key followed by the
	 * IV.
	 */
	private String versionKey;
	
	private String isSupportSerial;
	private String dataEncrypt;
	//版本号  用来标示domain有无更新
	private String efunVersionCode;
	private String qxdlswitch;
	
	/**
	 * 签名
	 */
	private String sign;
	
	public String getEfunVersionCode() {
		return efunVersionCode;
	}
	
	public void setEfunVersionCode(String efunVersionCode) {
		this.efunVersionCode = efunVersionCode;
	}
	
	public String getQxdlswitch() {
		return qxdlswitch;
	}

	public void setQxdlswitch(String qxdlswitch) {
		this.qxdlswitch = qxdlswitch;
	}

	public String getERequestSRCV()
	{
		return ERequestSRCV;
	}

	public void setERequestSRCV(String eRequestSRCV)
	{
		ERequestSRCV = eRequestSRCV;
	}

	public String getIsSupportSerial()
	{
		return isSupportSerial;
	}

	public void setIsSupportSerial(String isSupportSerial)
	{
		this.isSupportSerial = isSupportSerial;
	}

	public String getVersionKey()
	{
		return versionKey;
	}

	public void setVersionKey(String versionKey)
	{
		this.versionKey = versionKey;
	}

	public String getDataEncrypt()
	{
		return dataEncrypt;
	}

	public void setDataEncrypt(String dataEncrypt)
	{
		this.dataEncrypt = dataEncrypt;
	}

	public String getSign()
	{
		return sign;
	}

	public void setSign(String sign)
	{
		this.sign = sign;
	}
	
}
