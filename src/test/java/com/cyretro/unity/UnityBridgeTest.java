/*
 * Checks that UnityParams parses numbers, nested objects and missing keys, that unparseable text
 * yields null, and that UnityReflection finds no Unity activity in this test environment.
 */
package com.cyretro.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnityBridgeTest {

    @Test
    public void paramsParseTheJsonGivenAndNoEngineIsFound() {
        UnityParams params = UnityParams.parse("{\"price\":1.5,\"item\":{\"id\":\"gem\"}}");
        assertEquals(1.5, params.getDouble("price"), 0);
        assertEquals("gem", params.getParamsObject("item").getString("id"));
        // A missing key reads as an empty string rather than null.
        assertEquals("", params.getString("missing"));
        assertNull(UnityParams.parse("not json"));
        assertNull(UnityReflection.GetUnityActivity());
    }
}
