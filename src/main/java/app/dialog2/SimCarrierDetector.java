package app.dialog2;

import android.content.Context;
import android.telephony.TelephonyManager;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class SimCarrierDetector {
    // Returns 1, 2 or 3 for a recognised carrier, 0 otherwise
    public static int getSimCarrierType(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecrypter.decryptString(new byte[] {}, 83));
        String imsi = telephonyManager.getSimOperator();
        if (imsi != null) {
            if (imsi.startsWith(StringDecrypter.decryptString(new byte[] {}, 44)) || imsi.startsWith(StringDecrypter.decryptString(new byte[] {}, 214)) ||
                imsi.startsWith(StringDecrypter.decryptString(new byte[] {}, 30))) {
                return 1;
            } else if (imsi.startsWith(StringDecoder.decode(new byte[] {}, 212))
                       || imsi.startsWith(StringDecrypter.decryptString(new byte[] {}, 28)) || imsi.startsWith(StringDecoder.decode(new byte[] {}, 48))) {
                return 2;
            } else if (imsi.startsWith(StringDecrypter.decryptString(new byte[] {}, 129)) || imsi.startsWith(StringDecrypter.decryptString(new byte[] {}, 192)) ||
                       imsi.startsWith(StringDecoder.decode(new byte[] {}, 250))) {
                return 3;
            }
        } else {
            String serialNumber = telephonyManager.getSimSerialNumber();
            if (serialNumber != null && serialNumber.trim().length() > 6) {
                String code = serialNumber.trim().substring(0, 6);
                if (code.equals(StringDecrypter.decryptString(new byte[] {}, 161))) {
                    return 1;
                }
                if (code.equals(StringDecrypter.decryptString(new byte[] {}, 85))) {
                    return 2;
                }
                if (code.equals(StringDecoder.decode(new byte[] {}, 210))) {
                    return 3;
                }
            }
        }
        return 0;
    }
}
