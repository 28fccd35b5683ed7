package com.vivo.mobilead.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import com.vivo.mobilead.cache2.IoUtils;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class MacAddressHelper {

    private static final String TAG =
            StringDecoder.decode(new byte[] {}, 249);

    private static String getWifiMacAddress(Context context) {
        try {
            WifiManager wifiMan = (WifiManager) context.getApplicationContext()
                    .getSystemService(StringDecoder.decode(new byte[]{}, 130));
            if (wifiMan != null) {
                WifiInfo wifiInfo = wifiMan.getConnectionInfo();
                if (wifiInfo != null) {
                    return wifiInfo.getMacAddress();
                }
            }
        } catch (Exception e) {
            LogUtil.logWarn(TAG, "" + e.getMessage());
        }
        return "";
    }

    public static String getMacAddress(Context context) {
        String macAddress = null;
        if (Build.VERSION.SDK_INT < 23) {
            LogUtil.logError(StringDecrypter.decrypt(new byte[] {},
                    136),
                    StringDecrypter.decrypt(new byte[] {}, 96));
            macAddress = getWifiMacAddress(context);
        } else if (Build.VERSION.SDK_INT < 24
                && Build.VERSION.SDK_INT >= 23) {
            LogUtil.logError(StringDecrypter.decrypt(new byte[] {}, 119),
                    StringDecoder.decode(new byte[] {}, 248));
            macAddress = getMacViaShell(context);
        } else if (Build.VERSION.SDK_INT >= 24) {
            LogUtil.logError(StringDecrypter.decrypt(new byte[] {}, 150),
                    StringDecoder.decode(new byte[] {}, 38));
            macAddress = getMacViaShell(context);
            if (!TextUtils.isEmpty(macAddress)) {
                LogUtil.logError(StringDecoder.decode(new byte[] {}, 246),
                        StringDecoder.decode(new byte[] {}, 112));
                macAddress = getMacViaShell(context);
            } else {
                String networkInterfaceMac = getMacFromNetworkInterface();
                if (!TextUtils.isEmpty(networkInterfaceMac)) {
                    LogUtil.logError(StringDecoder.decode(new byte[] {}, 163),
                            StringDecoder.decode(new byte[] {}, 6));
                    macAddress = getMacFromNetworkInterface();
                } else {
                    LogUtil.logError(StringDecrypter.decrypt(new byte[] {}, 146),
                            StringDecrypter.decrypt(new byte[] {}, 133));
                    macAddress = getMacFromArp();
                }
            }
        }
        return macAddress;
    }

    private static String getMacViaShell(Context context) {
        if (Build.VERSION.SDK_INT < 23) {
            String wifiMac = getWifiMacIfPermitted(context);
            if (!TextUtils.isEmpty(wifiMac)) {
                return wifiMac;
            }
        }
        String line = "";
        String mac = "";
        BufferedReader bufferedReader = null;
        InputStreamReader reader = null;
        try {
            Process process = Runtime.getRuntime()
                    .exec(StringDecrypter.decrypt(new byte[] {}, 156));
            reader = new InputStreamReader(process.getInputStream());
            bufferedReader = new LineNumberReader(reader);
            // Only the first line of the command output is used
            while (line != null) {
                line = bufferedReader.readLine();
                if (line != null) {
                    mac = line.trim();
                    break;
                }
            }
        } catch (Exception e3) {
            LogUtil.logError(TAG, StringDecrypter.decrypt(new byte[] {}, 81) + e3.toString());
        } finally {
            IoUtils.closeQuietly(reader);
            IoUtils.closeQuietly(bufferedReader);
        }
        if (TextUtils.isEmpty(mac)) {
            try {
                mac = readFileText(StringDecrypter.decrypt(new byte[] {}, 38)).toUpperCase().substring(0, 17);
            } catch (Exception e2) {
                LogUtil.logError(TAG,
                        StringDecoder.decode(new byte[] {}, 104)
                                + e2.toString());
            }
        }
        return mac;
    }

    private static String getWifiMacIfPermitted(Context context) {
        try {
            if (hasWifiStatePermission(context)) {
                WifiManager wifiMan = (WifiManager) context.getApplicationContext()
                        .getSystemService(StringDecoder.decode(new byte[] {}, 203));
                WifiInfo wifiInfo = wifiMan.getConnectionInfo();
                if (wifiInfo != null) {
                    return wifiInfo.getMacAddress();
                }
            }
        } catch (Exception e) {
            LogUtil.logError(TAG,
                    StringDecoder.decode(new byte[] {}, 164)
                            + e.getMessage());
        }
        return "";
    }

    private static boolean hasWifiStatePermission(Context context) {
        String key = StringDecrypter.decrypt(new byte[] {}, 249);
        int result = context.checkCallingOrSelfPermission(key);
        if (result == 0) {
            LogUtil.logError(TAG + StringDecoder.decode(new byte[] {}, 244),
                    StringDecoder.decode(new byte[] {}, 99));
            return true;
        }
        return false;
    }

    private static String getMacFromArp() {
        String macSearchStr = StringDecrypter.decrypt(new byte[] {}, 232);
        String ret = runCommandUntil(StringDecoder.decode(new byte[] {}, 203),
                macSearchStr);
        if (ret == null) {
            return StringDecoder.decode(new byte[] {}, 47);
        } else if (ret.length() > 0 && ret.contains(StringDecrypter.decrypt(new byte[] {}, 236))) {
            int iCount = ret.indexOf(StringDecoder.decode(new byte[] {}, 55));
            ret = ret.substring(iCount + 6, ret.length() - 1);
            return ret;
        } else {
            return ret;
        }

    }

    /**
     * Runs the command and returns the first output line containing {@code strEnd}
     * (null if none); on failure returns the output read so far.
     */
    private static String runCommandUntil(String cmdGetAddr, String strEnd) {
        String result = "";
        String line = "";
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;

        try {
            Process process = Runtime.getRuntime().exec(cmdGetAddr);
            inputStreamReader = new InputStreamReader(process.getInputStream());
            bufferedReader = new BufferedReader(inputStreamReader);
            while ((line = bufferedReader.readLine()) != null && !line.contains(strEnd)) {
                result += line;
            }
        } catch (Exception e) {
            LogUtil.logInfo(TAG, StringDecoder.decode(new byte[] {}, 50)
                            + e);
            return result;
        } finally {
            IoUtils.closeQuietly(bufferedReader);
            IoUtils.closeQuietly(inputStreamReader);
        }
        return line;
    }

    private static String getMacFromNetworkInterface() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            Iterator iterator = all.iterator();
            while (iterator.hasNext()) {
                NetworkInterface nif = (NetworkInterface) iterator.next();
                if (nif.getName().equalsIgnoreCase(StringDecoder.decode(new byte[] {}, 122))) {
                    byte[] macBytes = nif.getHardwareAddress();
                    if (macBytes == null) {
                        return null;
                    }

                    StringBuilder res1 = new StringBuilder();
                    byte[] addressBytes = macBytes;
                    int length = macBytes.length;

                    for(int i = 0; i < length; ++i) {
                        byte b = addressBytes[i];
                        res1.append(String.format(StringDecrypter.decrypt(new byte[] {}, 129), b));
                    }

                    // Drop the trailing separator
                    if (res1.length() > 0) {
                        res1.deleteCharAt(res1.length() - 1);
                    }

                    return res1.toString();
                }
            }
        } catch (Exception e) {
            LogUtil.logError(TAG,
                    StringDecrypter.decrypt(new byte[] {},
                            192)
                            + e);
        }

        return null;
    }

    private static String readFileText(String url) throws Exception {
        String result;
        FileReader fileReader = null;

        try {
            fileReader = new FileReader(url);
            result = readAll(fileReader);
        } catch (Exception e) {
            LogUtil.logError(TAG,
                    StringDecrypter.decrypt(new byte[] {}, 249)
                            + e.getMessage());
            if (fileReader != null) {
                try {
                    fileReader.close();
                } catch (Exception closeError) {
                    LogUtil.logError(TAG,
                            StringDecoder.decode(new byte[] {}, 122)
                                    + closeError.getMessage());
                }
            }
            return "";
        } catch (Throwable t) {
            if (fileReader != null) {
                try {
                    fileReader.close();
                } catch (Exception closeError) {
                    LogUtil.logError(TAG,
                            StringDecoder.decode(new byte[] {}, 213)
                                    + closeError.getMessage());
                }
            }
            throw t;
        }
        try {
            fileReader.close();
        } catch (Exception closeError) {
            LogUtil.logError(TAG,
                    StringDecrypter.decrypt(new byte[] {}, 177)
                            + closeError.getMessage());
        }
        return result;
    }
    private static String readAll(Reader reader) throws Exception {
        StringBuilder sbContent = new StringBuilder();
        char[] arrayOfChar = new char[4096];
        int nNum = 0;
        while ((nNum = reader.read(arrayOfChar)) >= 0) {
            sbContent.append(arrayOfChar, 0, nNum);
        }
        return sbContent.toString();
    }

}
