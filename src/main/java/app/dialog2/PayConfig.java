package app.dialog2;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;
import com.sdk.pay.base.BasePay;

import java.util.HashMap;
import java.util.Map;

public class PayConfig {
    public HashMap<String, String> extras;
    public int count;
    public String description;
    public String errorMessage;
    public String extraInfo;
    public int errorCode;
    public int mode;
    public String orderNumber;
    public String payUrl;
    public int status;
    public String merchantId;
    public int payAttribute;
    public int payType;
    public String remark;
    public float rate;
    public float scale;
    public String title;

    public PayConfig() {
        mode = 1;
        payType = 0;
        payAttribute = -1;
        merchantId = "";
        status = 0;
        payUrl = "";
        orderNumber = "";
        errorCode = -4;
        extraInfo = "";
        errorMessage = "";
        description = "";
        count = 0;
        rate = 0;
        scale = 1;
        title = "";
        remark = "";
        extras = new HashMap<>();
    }

    public PayConfig(HashMap<String, String> info) {
        this();
        for (Map.Entry<String, String> entry : info.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if ((key == null) || (value == null)) {
                continue;
            }
            // Keys that match no known field are kept as extras
            if (key.equals(StringDecoder.decode(new byte[] {}, 18))) {
                setRemark(value);
            } else if (key.equals(StringDecrypter.decryptString(new byte[] {}, 76))) {
                setExtraInfo(value);
            } else if (key.equals(StringDecrypter.decryptString(new byte[] {}, 51))) {
                setErrorMessage(value);
            } else if (key.equals(StringDecrypter.decryptString(new byte[] {}, 234))) {
                setErrorCode(Integer.parseInt(value));
            } else if (key.equals(StringDecoder.decode(new byte[] {}, 63))) {
                setPayUrl(value);
            } else if (key.equals(StringDecoder.decode(new byte[] {}, 44))) {
                setOrderNumber(value);
            } else if (key.equals(StringDecrypter.decryptString(new byte[] {}, 145))) {
                setPayType(Integer.parseInt(value));
            } else if (key.equals(StringDecrypter.decryptString(new byte[] {}, 122))) {
                setCount(Integer.parseInt(value));
            } else if (key.equals(StringDecrypter.decryptString(new byte[] {}, 110))) {
                setRate(Float.parseFloat(value));
            } else if (key.equals(StringDecoder.decode(new byte[] {}, 133))) {
                setTitle(value);
            } else if (key.equals(StringDecoder.decode(new byte[] {}, 126))) {
                setMerchantId(value);
            } else if (key.equals(StringDecoder.decode(new byte[] {}, 121))) {
                setScale(Float.parseFloat(value));
            } else if (key.equals(StringDecoder.decode(new byte[] {}, 170))) {
                setDescription(value);
            } else if (key.equals(StringDecrypter.decryptString(new byte[] {}, 149))) {
                setStatus(Integer.parseInt(value));
            } else if (key.equals(StringDecoder.decode(new byte[] {}, 140))) {
                setMode(Integer.parseInt(value));
            } else {
                putExtra(key, value);
            }
        }
    }

    public static HashMap<String, String> toMap(final PayConfig config) {
        HashMap<String, String> info = new HashMap<String, String>() {
            {
                put(StringDecoder.decode(new byte[] {}, 140), String.valueOf(config.getMode()));
                put(StringDecrypter.decryptString(new byte[] {}, 234), String.valueOf(config.getPayType()));
                put(StringDecoder.decode(new byte[] {}, 83), String.valueOf(config.getPayAttribute()));
                put(StringDecrypter.decryptString(new byte[] {}, 4), String.valueOf(config.getMerchantId()));
                put(StringDecrypter.decryptString(new byte[] {}, 168), String.valueOf(config.getStatus()));
                put(StringDecrypter.decryptString(new byte[] {}, 217), String.valueOf(config.getPayUrl()));
                put(StringDecrypter.decryptString(new byte[] {}, 127), config.getOrderNumber());
                put(StringDecoder.decode(new byte[] {}, 75), String.valueOf(config.getErrorCode()));
                put(StringDecoder.decode(new byte[] {}, 163), config.getExtraInfo());
                put(StringDecrypter.decryptString(new byte[] {}, 78), String.valueOf(config.getErrorMessage()));
                put(StringDecrypter.decryptString(new byte[] {}, 229), config.getDescription());
                put(StringDecoder.decode(new byte[] {}, 118), String.valueOf(config.getCount()));
                put(StringDecoder.decode(new byte[] {}, 230), String.valueOf(config.getRate()));
                put(StringDecrypter.decryptString(new byte[] {}, 103), String.valueOf(config.getScale()));
                put(StringDecoder.decode(new byte[] {}, 128), config.getTitle());
                put(StringDecrypter.decryptString(new byte[] {}, 157), config.getRemark());
            }
        };
        for (Map.Entry<String, String> entry : config.getExtras().entrySet()) {
            String k = entry.getKey();
            String v = entry.getValue();
            if ((k != null) && !k.equals("") && (v != null)) {
                info.put(k, v);
            }
        }
        return info;
    }

    public int getPayType() {
        return payType;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getDescription() {
        return description;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
        switch (errorCode) {
            case -1: {
                errorMessage = StringDecoder.decode(new byte[] {}, 238);
                break;
            }
            case -2: {
                errorMessage = StringDecoder.decode(new byte[] {}, 105);
                break;
            }
            case -3: {
                errorMessage = StringDecoder.decode(new byte[] {}, 227);
                break;
            }
        }
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public void setDescription(String description) {
        this.description = description == null ? "" : description;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getMode() {
        return mode;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public float getScale() {
        return scale;
    }

    public HashMap<String, String> getExtras() {
        return extras;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setErrorMessage(String message) {
        this.errorMessage = message == null ? "" : message;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void putExtra(String name, String value) {
        extras.put(name, value);
    }

    public float getRate() {
        return rate;
    }

    public String getTitle() {
        return title;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo == null ? "" : extraInfo;
    }

    public void applyPayInfo(BasePay pay) {
        payType = pay.getPayType();
        payAttribute = pay.getPayAttribute();
    }

    public int getStatus() {
        return status;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getRemark() {
        return remark;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public int getCount() {
        return count;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public int getPayAttribute() {
        return payAttribute;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
