/*
 * Wraps strings in AES/CBC encryption inside a JSON envelope {v, t, c}, where t is a millisecond
 * timestamp and c is the hex ciphertext. Both directions derive the key and IV from the MD5 hex
 * digest of the static salt plus t, so setCredentials must run before either is used.
 */
package com.velrario.app.linggan.util;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class JsonCipher {
	private static String CHARSET = "utf-8";
	private static String salt;
	private static String version;
	public static void setCredentials(String salt, String version){
		JsonCipher.salt = salt;
		JsonCipher.version = version;
	}

	/**
	 * 解密
	 * */
	public static String decrypt(String content) {
		// There are three outcomes: null for null or empty input, or when no key could be derived;
		// the plaintext on success; an empty string after any JSON, hex or cipher failure.
		if(content == null || content.length() == 0){
			return null;
		}
		String result = null;
		try {
			JSONObject json = new JSONObject(content);
			String t = json.getString("t");
			String c = json.getString("c");
			// Only t and c are read from the envelope; v is ignored when decrypting.
			String[] kvs = deriveKeyAndIv(t);
			Key key = null;
			IvParameterSpec iv = null;
			if(kvs != null && kvs.length == 2 && kvs[0] != null  && kvs[1] != null){
				key = new SecretKeySpec(kvs[0].getBytes(CHARSET), "AES");
				iv = new IvParameterSpec(kvs[1].getBytes(CHARSET));
			}
			if(key != null && iv != null){
				Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
				cipher.init(Cipher.DECRYPT_MODE, key, iv);
				byte[] cByte = hexToBytes(c);
				byte[] decrypted = cipher.doFinal(cByte);
				result = new String(decrypted, CHARSET);

			}
		}catch (Exception e){
			e.printStackTrace();
			return "";
		}
		return result;
	}

	private static String[] deriveKeyAndIv(String timestamp) {
		String key = null;
		String iv = null;
		// If setCredentials was never called, string concatenation turns the null salt into the
		// text null.
		String md5Src = salt + timestamp;
		String md5 = Md5Util.md5(md5Src);
		if(md5 != null && md5.length() == 32){
			// Characters 3 to 18 of the 32-digit digest become the key and characters 14 to 29
			// become the IV, so the two overlap by five. Each is 16 ASCII characters, which gives
			// 16 bytes and AES-128.
			key = md5.substring(3, 3 + 16);
			iv = md5.substring(14, 14 + 16);
		}
		return new String[]{key, iv};
	}

	private static byte[] hexToBytes(String hex) {
		// An odd-length string drops its last digit, and a non-hex digit throws
		// NumberFormatException, which decrypt turns into an empty string. Example: "ff" gives
		// 15*16+15 = 255, which is stored as byte -1.
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < hex.length() / 2; i++) {
			int high = Integer.parseInt(hex.substring(i * 2, i * 2 + 1), 16);
			int low = Integer.parseInt(hex.substring(i * 2 + 1, i * 2 + 2), 16);
			bytes[i] = (byte) (high * 16 + low);
		}
		return bytes;
	}

	/**
	 * 加密
	 * */
	public static String encrypt(String content) {
		// A null content throws inside the try and yields null, as does a digest that is not 32
		// characters long.
		String t = System.currentTimeMillis() + "";
		String[] kvs = deriveKeyAndIv(t);
		Key key = null;
		IvParameterSpec iv = null;
		if(kvs != null && kvs.length == 2 && kvs[0] != null  && kvs[1] != null){
			try {
				key = new SecretKeySpec(kvs[0].getBytes(CHARSET), "AES");
				iv = new IvParameterSpec(kvs[1].getBytes(CHARSET));
				Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
				cipher.init(Cipher.ENCRYPT_MODE, key, iv);
				byte[] encoded = cipher.doFinal(content.getBytes(CHARSET));
				String cString = bytesToHex(encoded);
				String json = "{\"v\":\"" + version + "\",\"t\":\"" + t + "\",\"c\":\"" + cString + "\"}";
				return json;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	private static String bytesToHex(byte[] bytes) {
		int i = bytes.length;
		StringBuilder localStringBuilder = new StringBuilder(2 * i);
		for (int j = 0; j < i; j++) {
			// >> binds tighter than &, so each nibble is masked after the shift. Byte -1 gives
			// "f"+"f" = "ff", which is what hexToBytes reads back.
			localStringBuilder.append(Integer.toString(0xF & bytes[j] >> 4, 16) + Integer.toString(0xF & bytes[j], 16));
		}
		return localStringBuilder.toString();
	}
}
