/*
 * Stand-in for the channel library's v2 reader, which finds the channel in the APK signing block
 * under the library's own entry id; that id can't be had, so no channel is read this way.
 */
package com.vivounion.ic.channelreader;

import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;

public class V2ChannelReader {

    public static ChannalInfo readChannl(File apk, String packageName) {
        return new ChannalInfo(null, null);
    }
}
