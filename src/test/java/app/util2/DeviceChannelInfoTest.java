/*
 * Checks ChannelInfo's lookups against the application's manifest meta-data. With no meta-data,
 * the channel is empty and the id falls back to a fixed string. After meta-data is injected
 * through Robolectric's package manager, the channel, the id and the code reflect it.
 */
package app.util2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.crypto.StringDecoder;

@RunWith(RobolectricTestRunner.class)
public class DeviceChannelInfoTest {

    private static String key(int n) {
        return StringDecoder.decode(new byte[0], n);
    }

    @Test
    public void channelComesFromTheManifestMetaDataElseItsFallbacks() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("", ChannelInfo.getChannel(app));
        assertEquals(key(136), ChannelInfo.getChannelId(app));

        Bundle metaData = new Bundle();
        metaData.putString(key(173), "store_a");
        // The id is stored as an int under a prefixed key, but getChannelId returns it as the
        // string "42".
        metaData.putInt(ChannelInfo.withPrefix(key(249)), 42);
        // Replaces the meta-data in Robolectric's package info, so that later lookups through the
        // package manager see it.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
        assertEquals("store_a", ChannelInfo.getChannel(app));
        assertEquals("42", ChannelInfo.getChannelId(app));
        assertEquals(key(154), ChannelInfo.getChannelCode(app));
    }
}
