/*
 * Hex-encoding and digest helpers. byteToHex maps a signed byte into 0–255 and looks up its two
 * halves in hexDigits; bytesToHex joins those pairs. md5Hash hashes with a MessageDigest and
 * formats the result through that table, while md5Hex formats with Integer.toHexString instead.
 * Both digest the text's bytes in the platform default charset.
 */
package app.util2;

import java.security.MessageDigest;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public final class HashUtils {

	/**
	 * For b = -1, n becomes 255, giving d1 = 15 and d2 = 15; for b = 58, d1 = 3 and d2 = 10.
	 */
	public static String byteToHex(byte b) {
		int n = b;
		if (n < 0) {
			n += 256;
		}
		int d1 = n / 16;
		int d2 = n % 16;
		return hexDigits[d1] + hexDigits[d2];
	}

	/**
	 * The output has two characters per input byte, so an empty array gives "".
	 */
	public static String bytesToHex(byte[] bytes) {
		StringBuffer resultSb = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			resultSb.append(byteToHex(bytes[i]));
		}
		return resultSb.toString();
	}


	/**
	 * Must hold exactly 16 entries, since byteToHex indexes 0 to 15; their order sets the output
	 * digits.
	 */
	public static final String[] hexDigits = { StringDecrypter.decryptString(new byte[] {}, 234), StringDecrypter.decryptString(new byte[] {}, 152), StringDecrypter.decryptString(new byte[] {}, 80), StringDecoder.decodeString(new byte[] {}, 139),
			StringDecoder.decodeString(new byte[] {}, 244), StringDecoder.decodeString(new byte[] {}, 239), StringDecrypter.decryptString(new byte[] {}, 225), StringDecoder.decodeString(new byte[] {}, 242),
			StringDecoder.decodeString(new byte[] {}, 18), StringDecrypter.decryptString(new byte[] {}, 169), StringDecrypter.decryptString(new byte[] {}, 195), StringDecrypter.decryptString(new byte[] {}, 187),
			StringDecoder.decodeString(new byte[] {}, 110), StringDecrypter.decryptString(new byte[] {}, 189), StringDecrypter.decryptString(new byte[] {}, 254), StringDecrypter.decryptString(new byte[] {}, 64) };

	public static String md5Hex(String text) {
		try {
			MessageDigest algorithm = MessageDigest.getInstance(StringDecoder.decodeString(new byte[] { -110, -42, -29 }, 223));
			byte[] md5Bytes = algorithm.digest(text.getBytes());
			StringBuilder hexValue = new StringBuilder();
			for (int i = 0; i < md5Bytes.length; i++) {
				int val = md5Bytes[i] & 0xff;
				// OR with 0xffffff00 forces an eight-digit hex string, and substring(6) keeps the
				// last two, so 0x0a gives "ffffff0a" and then "0a", keeping the leading zero.
				String oneHex = Integer.toHexString(val | 0xffffff00).substring(6);
				hexValue.append(oneHex);
			}
			return hexValue.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * If the digest step throws, the copy of the input is returned unhashed; a null input makes
	 * new String throw, and null is returned.
	 */
	public static String md5Hash(String text){
		String md5=null;
		try {
			md5 = new String(text);
			MessageDigest md = MessageDigest.getInstance(StringDecoder.decodeString(new byte[] {}, 248));
			byte[] digest = md.digest(md5.getBytes());
			md5 = bytesToHex(digest);
		}catch (Exception e){

		}
		return md5;
	}


}
