/*
 * Maps a few integer ids to MmkvStore keys and writes or reads values under them. Byte arrays are
 * stored as hex strings through DeviceInfoHelper.bytesToHex and read back through
 * hexStringToBytes. For that reason storeString and loadBytes must keep the same id-to-key table,
 * covering ids 19 to 22, 24 and 25. Int values use ids 12 and 23 only. Each call rebuilds its key
 * with StringDecoder or StringDecrypter from a byte array and a per-id number.
 */
package app.prefs;

import android.content.Context;

import com.device.DeviceInfoHelper;

import app.util2.MmkvStore;
import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public final class PrefsHelper {

    /**
     * Empty; no other method reads state set here, so nothing depends on calling it first.
     */
    public static void initialize(Context context) {
    }

    public static void storeString(int id, byte[] bytes) {
        String decodedStr;
        // Any id outside this table makes the method return without writing anything.
        switch (id) {
            case 19:
                decodedStr = StringDecoder.decode(new byte[]{}, 105);
                break;
            case 20:
                decodedStr = StringDecoder.decode(new byte[]{}, 202);
                break;
            case 21:
                decodedStr = StringDecrypter.decryptString(new byte[]{}, 89);
                break;
            case 22:
                decodedStr = StringDecoder.decode(new byte[]{}, 191);
                break;
            case 24:
                decodedStr = StringDecrypter.decryptString(new byte[]{}, 224);
                break;
            case 25:
                decodedStr = StringDecrypter.decryptString(new byte[]{}, 121);
                break;
            default:
                return;
        }
        // The bytes are hex-encoded before being stored, so loadBytes must hex-decode them under
        // the identical key.
        MmkvStore.putString(decodedStr, DeviceInfoHelper.bytesToHex(bytes));
    }

    public static void storeInt(int id, int value) {
        String key;
        // Only ids 12 and 23 have int keys; any other id returns without writing.
        if (id == 12) {
            key = StringDecrypter.decryptString(new byte[]{}, 42);
        } else if (id != 23) {
            return;
        } else {
            key = StringDecrypter.decryptString(new byte[]{}, 219);
        }
        MmkvStore.putInt(key, value);
    }

    public static byte[] loadBytes(int id) {
        String decodedString;
        switch (id) {
            case 19:
                decodedString = StringDecoder.decode(new byte[]{}, 105);
                break;
            case 20:
                decodedString = StringDecoder.decode(new byte[]{}, 202);
                break;
            case 21:
                decodedString = StringDecrypter.decryptString(new byte[]{}, 89);
                break;
            case 22:
                decodedString = StringDecoder.decode(new byte[]{}, 191);
                break;
            default:
                // An unknown id yields an empty array rather than null, so callers need no null
                // check.
                return "".getBytes();
            case 24:
                decodedString = StringDecrypter.decryptString(new byte[]{}, 224);
                break;
            case 25:
                decodedString = StringDecrypter.decryptString(new byte[]{}, 121);
                break;
        }
        // A missing key reads as the empty-string default, and that value is passed on to
        // hexStringToBytes.
        return DeviceInfoHelper.hexStringToBytes(MmkvStore.getString(decodedString, ""));
    }

    public static int getIntValue(int id) {
        // A failure in key decryption or in the store is printed and reported as 0, which cannot
        // be told apart from a stored zero or an unknown id.
        try {
            if (id == 12) {
                return MmkvStore.getInt(StringDecrypter.decryptString(new byte[]{}, 42), 0);
            }
            if (id != 23) {
                return 0;
            }
            return MmkvStore.getInt(StringDecrypter.decryptString(new byte[]{}, 219), 0);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
}
