/*
 * Checks that DeviceIdHelper keeps the first id it is given, seen through fresh helper instances,
 * as the name-based UUID of that value's bytes. Later setId calls leave the stored id unchanged.
 */
package app.bootstrap;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.UUID;

import app.crypto.StringDecoder;
import app.util2.Base64Codec;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdHelperTest {

    @Test
    public void idMadeFromTheGivenValueIsKeptWithItsSource() {
        new DeviceIdHelper().setId("device-1");
        // nameUUIDFromBytes gives the version 3 UUID of the bytes, so the expected id is computed
        // without the helper.
        String id = UUID.nameUUIDFromBytes("device-1".getBytes()).toString();
        assertEquals(id, new DeviceIdHelper().getDeviceId());
        new DeviceIdHelper().setId("device-2");
        assertEquals(id, new DeviceIdHelper().getDeviceId());
        assertEquals(Base64Codec.encode(StringDecoder.decode(new byte[]{}, 147).getBytes()), new DeviceIdHelper().getEncodedId());
    }
}
