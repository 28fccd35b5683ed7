/*
 * Looks up channel values through ChannelReader, with each lookup trying a plain key first and
 * then, if the result is empty, a key with StringConstants.channelPrefix prepended. The id and
 * code lookups also fall back to a fixed decoded value when both reads come back empty, whereas
 * getChannel returns whatever the second read gives.
 */
package app.util2;

import android.content.Context;
import android.text.TextUtils;

import app.crypto.StringDecrypter;
import app.crypto.StringDecoder;

public class ChannelInfo {

    public static String getChannel(Context context) {
        String channel = ChannelReader.readValue(context, StringDecrypter.decryptString(new byte[]{}, 173));
        // TextUtils.isEmpty treats null and "" alike, so either one triggers the prefixed retry.
        if (TextUtils.isEmpty(channel)) {
            return ChannelReader.readValue(context, withPrefix(StringDecoder.decode(new byte[]{}, 255)));
        }
        return channel;
    }

    public static String getChannelId(Context context) {
        String channelId = ChannelReader.readValue(context, StringDecoder.decode(new byte[]{}, 246));
        if (TextUtils.isEmpty(channelId)) {
            channelId = ChannelReader.readValue(context, withPrefix(StringDecrypter.decryptString(new byte[]{}, 249)));
        }
        if (TextUtils.isEmpty(channelId)) {
            channelId = StringDecrypter.decryptString(new byte[]{}, 136);
        }
        return channelId;
    }

    public static String getChannelCode(Context context) {
        String channelCode = ChannelReader.readValue(context, StringDecoder.decode(new byte[]{}, 238));
        if (TextUtils.isEmpty(channelCode)) {
            channelCode = ChannelReader.readValue(context, withPrefix(StringDecoder.decode(new byte[]{}, 133)));
        }
        if (TextUtils.isEmpty(channelCode)) {
            channelCode = StringDecrypter.decryptString(new byte[]{}, 154);
        }
        return channelCode;
    }

    /**
     * This is plain concatenation, so a null value comes back as the prefix followed by the text
     * "null".
     */
    public static String withPrefix(String value) {
        return StringConstants.channelPrefix + value;
    }
}
