package com.talnora.core.cipher;

/**
 * 数据加解密。
 * 本包没有加密方案与密钥：本地数据按原样保存（encryptEfunData/decryptEfunData 互逆），
 * decrypt3DES 不解密任何内容。
 */
public class EfunCipher {

    public static String encryptEfunData(String data) {
        return data == null ? "" : data;
    }

    public static String decryptEfunData(String data) {
        return data == null ? "" : data;
    }

    /**
     * 没有密钥，不解密，返回 null
     */
    public static String decrypt3DES(String data, String key) {
        return null;
    }
}
