package analytics.events;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import app.crypto.StringDecoder;

@RunWith(RobolectricTestRunner.class)
public class ModuleQueriesTest {

    static String s(int key) {
        return StringDecoder.decode(new byte[]{}, key);
    }

    @Test
    public void adDisplaysAreCountedAndMonitoredCodesReported() {
        ModuleManager modules = ModuleManager.getInstance();
        List<String> reported = new ArrayList<>();
        modules.setAppointEventListener((key, data) -> reported.add(key));
        modules.registerMonitorEvent(new ArrayList<>(Collections.singletonList(s(227))));
        HashMap<String, String> shown = new HashMap<>();
        shown.put(s(60), "banner");
        shown.put(s(217), "banner");
        shown.put(s(103), "outside");
        modules.event(s(227), shown);
        shown.put(s(103), s(49)); // the default flag: not counted as a valid display
        modules.event(s(227), shown);
        modules.event("other", shown);
        assertEquals(2, modules.queryAdTypeDisPlayCount("banner"));
        assertEquals(1, modules.queryAdTypeDisPlayIgnoreAdOutsideCount("banner"));
        assertEquals(2, reported.size());

        modules.setActiveFlag(3);
        assertEquals(3, modules.getActiveFlag());
    }
}
