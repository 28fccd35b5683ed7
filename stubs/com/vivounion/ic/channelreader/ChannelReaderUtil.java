/*
 * Stand-in for the channel library's entry: which reader an APK needs (1 when it carries a ZIP
 * comment, otherwise 2), and the channel by the v1 reader.
 */
package com.vivounion.ic.channelreader;

import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;

public class ChannelReaderUtil {

    public static int getMode(File apk, String packageName) {
        return V1ChannelReader.readChannel(apk, packageName).isRight() ? 1 : 2;
    }

    public static ChannalInfo readChannel(File apk, String packageName) {
        return V1ChannelReader.readChannel(apk, packageName);
    }
}
