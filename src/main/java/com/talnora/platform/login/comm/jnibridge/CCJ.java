/*
 * Collects facts about the host app and hands them over as bytes or strings: the signing
 * certificate and its public key, a bundled asset, the app key, the game code, manifest meta-data
 * and URL-encoded text. Every lookup reads the context stored in JCC, so JCC.init or setAppContext
 * must run first. Until then most methods return null or empty, while getPackageSign needs that
 * context to be non-null. Failures are printed and turned into null or empty results, except in
 * getUrlEncoder, which rethrows them.
 */
package com.talnora.platform.login.comm.jnibridge;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.Signature;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.talnora.core.res.EfunResConfiguration;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

/**
 * app的信息
 */

public class CCJ {

    /**
     * 获取上下文
     */
    public static Context getContext() {
        // Returns whatever JCC last stored, which is null until a non-null context has been set.
        return JCC.getAppContext();
    }

    /**
     * 获取应用签名的公钥
     *
     */
    public static byte[] getPublicKey() {
        // Returns null when there is no signature.
        byte[] sign = getSign();
        if (sign == null) {
            return null;
        }

        try {
            // The signature bytes are the DER form of the signer's certificate, so they are parsed
            // back into an X.509 certificate. Its public key is returned in encoded form, or null
            // if parsing fails.
            CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
            X509Certificate cert = (X509Certificate) certFactory.generateCertificate(new ByteArrayInputStream(sign));
            return cert.getPublicKey().getEncoded();
        } catch (CertificateException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取应用的签名。
     */

    public static byte[] getSign() {
        Context context = JCC.getAppContext();
        if (context == null) {
            return null;
        }
        byte[] rawBytes = null;
        try {
            PackageManager pm = context.getPackageManager();
            // GET_SIGNATURES fills the signing certificates, and only the first one is used.
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature sign = packageInfo.signatures[0];

            if (sign != null) {
                rawBytes = sign.toByteArray();
            }
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }

        return rawBytes;
    }

    /**
     * 获取二进制文件
     */

    public static byte[] getMonalisa() {
        // Returns the raw bytes of the asset "monalisa.jpg", or null if there is no context or the
        // read fails.
        return readAssetsFile("monalisa.jpg");
    }

    private static byte[] readAssetsFile(String fileName) {
        Context context = JCC.getAppContext();
        if (context == null) {
            return null;
        }
        AssetManager assetManager = context.getResources().getAssets();
        InputStream is = null;
        byte[] allBytes;
        try {
            is = assetManager.open(fileName);
            // The buffer is sized from available() and filled in a loop, because one read may
            // return fewer bytes than were asked for.
            int fileSize = is.available();
            allBytes = new byte[fileSize];
            int offset = 0;
            int numRead = 0;
            // The read runs before the length test, so a full buffer still costs one zero-length
            // read. For a 10-byte asset read as 6 and then 4 bytes, offset reaches 10, the next
            // read asks for 0 bytes and returns 0, and offset < 10 ends the loop.
            while ((numRead = is.read(allBytes, offset, allBytes.length - offset)) != -1 && offset < allBytes.length) {
                offset += numRead;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (is != null) {
                try {
                    // Close errors are ignored, and the bytes already read are still returned.
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        return allBytes;
    }

    /**
     * 获取用户的apikey
     *
     */
    public static String getAPPKey() {
        String apiKey = EfunResConfiguration.getAppKey(JCC.getAppContext());
        // An empty key becomes null, so callers only have to check for a single missing value.
        if (TextUtils.isEmpty(apiKey)) {
            return null;
        }
        return apiKey;
    }

    /**
     * 获取用户AndroidManifest中的meta-data的值
     */
    public static String getManifestMeta(String name) {
        // Returns "" rather than null when there is no context, no meta-data, no such key or a
        // lookup failure.
        Context context = JCC.getAppContext();
        if (context == null) {
            return "";
        }
        String value = null;

        PackageManager pm = context.getPackageManager();
        ApplicationInfo info = null;
        try {
            info = pm.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // get() tests whether the key is present. getString gives null for a non-String value,
            // such as an integer meta-data entry, and that case also ends as "".
            Object vs = info.metaData == null ? null : info.metaData.get(name);

            if (vs != null) {
                value = info.metaData.getString(name);
            }

        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }

        if (value != null) {
            return value;
        } else {
            return "";
        }
    }

    /**
     * 返回游戏代码的utf-8字节
     */
    public static byte[] getCode() {
        byte[] code;
        String codeStr = EfunResConfiguration.getGameCode(JCC.getAppContext());
        try {
            if (TextUtils.isEmpty(codeStr)) {
                // With no configured game code, the result is an empty array rather than null.
                code = new byte[0];
            } else {
                code = codeStr.getBytes("utf-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            code = new byte[0];
        }
        return code;
    }

    /**
     * 获取宿主应用包名签名
     */
    public static byte[] getPackageSign() {
        // Unlike getSign, this does not test the context for null. It returns an empty array
        // rather than null and catches every exception, including a missing signatures array.
        Context context = getContext();
        String packageName = context.getPackageName();

        byte[] packageSign = new byte[0];
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(packageName, PackageManager.GET_SIGNATURES);

            Signature[] signs = packageInfo.signatures;
            if (signs.length > 0) {
                Signature sign0 = signs[0];
                if (sign0 != null) {
                    packageSign = sign0.toByteArray();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return packageSign;
    }


    public static byte[] getUrlEncoder(String httpUrl) {
        try {
            // Form-style encoding turns spaces into "+", so "a b/c" becomes "a+b%2Fc". The output
            // is pure ASCII, so the default charset used by getBytes does not change the bytes,
            // and any failure is rethrown unchecked.
            String ids = URLEncoder.encode(httpUrl, "utf-8");
            return ids.getBytes();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static boolean isDebugable() {
        // Always reports false, whatever the build.
        return false;
    }

}
