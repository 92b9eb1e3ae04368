package com.talnora.core.cipher;

/**
 * 密钥。本包不含任何密钥。
 */
public class CipherKeys {

    public static String getDesKey() {
        return "";
    }
}
