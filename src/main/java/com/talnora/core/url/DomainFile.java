/*
 * Stores two byte files in an "efun" folder under the app's files directory and reads them back: a
 * JSON version record and encrypted domain content. Each save replaces the whole file.
 * getDomainContent reads the content file and uses the stored version record to choose how to
 * decrypt it. With no record, or no ERequestSRCV or versionKey, it uses 3DES with
 * CipherKeys.getDesKey(). Otherwise it RSA-decrypts versionKey into an AES key and IV and decrypts
 * the content with them. Every failure is printed and returns null, and content saved under the
 * RSA/AES scheme cannot be read until a matching version file exists.
 */
package com.talnora.core.url;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.talnora.core.cipher.CipherKeys;
import com.talnora.core.cipher.EfunCipher;
import com.talnora.platform.login.comm.jnibridge.JCC;
import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DomainFile
{
	/**
	 * Used both to turn file bytes into text and to turn text into bytes before Base64 decoding.
	 */
	private static final Charset utf8Charset = Charset.forName("UTF-8");
	
	/**
	 * Both file names are joined under getFilesDir()/domainFileDirName, so the two files always
	 * share one folder.
	 */
	private static final String versionFileName = "PROMETHEUS";
	private static final String contentFileName = "EPIMETHEUS";
	
	private static final String domainFileDirName = "efun";
	
	/**
	 * A null context or empty array returns without writing, so the version file can never be
	 * cleared through this method.
	 */
	public static void saveVersionfile(Context context,byte[] content)
	{
		if(context == null)
			return;
		if (content == null || content.length <= 0)
		{
			return;
		}
		String path = (context.getFilesDir().getAbsoluteFile() + File.separator +domainFileDirName+ File.separator +versionFileName).trim();
		savaFile(path, content);
	}
	
	public static void saveContentfile(Context context, byte[] content)
	{
		if(context == null)
			return;
		if (content == null || content.length <= 0)
		{
			return;
		}
		String path = (context.getFilesDir().getAbsoluteFile() + File.separator +domainFileDirName+ File.separator +contentFileName).trim();
		savaFile(path, content);
	}
	
	/**
	 * IO errors are printed and not thrown, so callers cannot tell whether the write succeeded.
	 */
	private static void savaFile(String path, byte[] content)
	{
		if (TextUtils.isEmpty(path))
			return;
		if (content == null || content.length <= 0)
			return;
		FileOutputStream fos = null;
		try
		{
			File file = new File(path);
			if (file.exists() && file.isFile())
			{
				// Deleting first means the new file holds only the new bytes, with no leftover
				// tail from a longer old file.
				file.delete();
			}
			if (!file.exists())
			{
				// On the first save this creates the "efun" folder itself.
				if (file.getParentFile() != null)
					file.getParentFile().mkdirs();
				file.createNewFile();
			}
			fos = new FileOutputStream(file);
			fos.write(content);
			fos.flush();

		} catch (IOException e)
		{
			e.printStackTrace();
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			if (fos != null)
			{
				try
				{
					fos.close();
				} catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Returns null when the file is missing or empty or the JSON cannot be parsed; keys missing
	 * from the JSON leave their fields null.
	 */
	public static DomainVersion getVersion(Context context)
	{
		if(context == null)
			return null;
		byte[] version = readFile((context.getFilesDir().getAbsoluteFile() + File.separator +domainFileDirName+ File.separator +versionFileName).trim());
		if (version == null || version.length <= 0)
		{
			return null;
		}
		DomainVersion domainVersion = null;
		try
		{
			String json = new String(version, utf8Charset);
			if(!TextUtils.isEmpty(json))
				domainVersion = new Gson().fromJson(json, DomainVersion.class);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return domainVersion;
	}
	
	public static DomainBean getDomainBean(Context context)
	{
		String content = getDomainContent(context);
		if(!TextUtils.isEmpty(content))
		{
			try
			{
				return new Gson().fromJson(content, DomainBean.class);
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return null;
	}
	
	public static String getDomainContent(Context context)
	{
		if(context == null)
			return null;
		byte[] content = readFile((context.getFilesDir().getAbsoluteFile() + File.separator +domainFileDirName+ File.separator +contentFileName).trim());
		if (content == null || content.length <= 0)
		{
			return null;
		}
		// Example: a record with ERequestSRCV but an empty versionKey still takes the 3DES branch
		// below.
		DomainVersion version = getVersion(context);
		if(version == null || TextUtils.isEmpty(version.getERequestSRCV()) || TextUtils.isEmpty(version.getVersionKey()))
		{
			try
			{
				String str = new String(content, utf8Charset);
				return EfunCipher.decrypt3DES(str, CipherKeys.getDesKey());
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			return null;
		}
		// Serves only as a guard here: no key bytes for this ERequestSRCV means no decryption, and
		// decrypt fetches the key again itself.
		byte[] key = JCC.getK(version.getERequestSRCV());
		if (key == null || key.length <= 0)
		{
			return null;
		}
		
		byte[] aesKey = decrypt(version.getVersionKey(), version.getERequestSRCV());
		
		// decryptData takes 32 bytes, 16 for the AES key and 16 for the IV, so a shorter RSA
		// result is rejected here.
		if(aesKey == null || aesKey.length < 32)
			return null;
		try {
			byte[] temp = decryptData(aesKey, new String(content, utf8Charset));
			
			return new String(temp, utf8Charset);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Returns null for a missing path or a directory, and otherwise a buffer sized to
	 * file.length() filled by a single read call.
	 */
	private static byte[] readFile(String path)
	{
		if (TextUtils.isEmpty(path))
			return null;
		BufferedInputStream bis = null;
		byte[] result = null;
		try
		{
			File file = new File(path);
			if (file.exists() && file.isFile())
			{
				bis = new BufferedInputStream(new FileInputStream(file));
				result = new byte[(int) file.length()];
				bis.read(result);
			}
		} catch (FileNotFoundException e)
		{
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		} finally
		{
			if (bis != null)
			{
				try
				{
					bis.close();
				} catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		return result;
	}
	
	/**
	 * Steps: URL-decode versionKey, turn the Base64 bytes from JCC.getK into an X.509 RSA public
	 * key, Base64-decode the key text, then RSA-decrypt it with PKCS#1 padding. Any failure leaves
	 * the result null.
	 */
	private static byte[] decrypt(String versionKey, String ERequestSRCV)
	{
		byte[] result = null;
		{
			String decodeKey = URLDecoder.decode(versionKey);
			
			if(TextUtils.isEmpty(decodeKey) || TextUtils.isEmpty(ERequestSRCV))
				return result;
			
			// The bytes from JCC.getK are treated as Base64 text of an X.509-encoded public key.
			byte[] publicKeyBtyes = Base64.decode(JCC.getK(ERequestSRCV), Base64.DEFAULT);

			if (publicKeyBtyes == null || publicKeyBtyes.length <= 0)
			{
				return result;
			}
			
			RSAPublicKey publicKey = null;
			
			try {
				KeyFactory keyFactory = null;
				keyFactory = KeyFactory.getInstance("RSA");
				/* 产生公钥 */
				publicKey = (RSAPublicKey) keyFactory.generatePublic(new X509EncodedKeySpec(publicKeyBtyes));
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (InvalidKeySpecException e1) {
				e1.printStackTrace();
			}
			
			if(publicKey != null)
			{
				byte[] encrypt_data = Base64.decode(decodeKey.getBytes(utf8Charset), Base64.DEFAULT);

				Cipher cipher = null;
				try {
					// Decrypting with the public key reverses data processed with the matching
					// private key; after the padding is removed, the result length is whatever was
					// wrapped.
					cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
				
				cipher.init(Cipher.DECRYPT_MODE, publicKey);
				
				result = cipher.doFinal(encrypt_data);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Bytes 0 to 15 of key become an AES-128 key and bytes 16 to 31 become the CBC IV, so a
	 * 48-byte key uses only its first 32 bytes. The content is URL-decoded and Base64-decoded
	 * before AES/CBC/PKCS5 decryption, and any failure returns null.
	 */
	private static byte[] decryptData(byte[] key, String contentStr)
	{
		byte[] result = null;
		{
			String decodeKey = URLDecoder.decode(contentStr);
			
			if(key.length < 32)
				return result;
			
			byte[] aes_key = new byte[16];
			
			System.arraycopy(key, 0, aes_key, 0, 16);
			
			byte[] iv = new byte[16];
			
			System.arraycopy(key, 16, iv, 0, 16);
			
			byte[] encrypt_data = Base64.decode(decodeKey.getBytes(utf8Charset), Base64.DEFAULT);

			try {
					SecretKeySpec secretKeySpec = new SecretKeySpec(aes_key, "AES");
					Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
					AlgorithmParameterSpec paramSpec = new IvParameterSpec(iv);
					cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, paramSpec);

					byte[] lastResult = cipher.doFinal(encrypt_data);

					return lastResult;
				} catch (Exception e) {
					e.printStackTrace();
				} 
		}
		
		return result;
	}

}
