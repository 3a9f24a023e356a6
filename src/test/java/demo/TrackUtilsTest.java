/*
 * Checks TrackUtils.trackEvent by reading back the trackEvent lines logged under the tag
 * AppsFlyer: valid JSON parameters arrive as a map, and a string that is not JSON still sends the
 * event with an empty map.
 */
package demo;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TrackUtilsTest {

    @Test
    public void anEventAndItsParametersReachAppsFlyer() {
        TrackUtils.trackEvent("level_up", "{\"level\":3}");
        assertEquals("[trackEvent: com.star level_up {level=3}]", events().toString());
    }

    @Test
    public void badParametersStillSendTheEventWithout() {
        TrackUtils.trackEvent("level_up", "level=3");
        assertEquals("[trackEvent: com.star level_up {}]", events().toString());
    }

    /**
     * Only lines starting with "trackEvent" count, so other output under the tag is ignored.
     */
    private static List<String> events() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppsFlyer")) {
            if (item.msg.startsWith("trackEvent")) events.add(item.msg);
        }
        return events;
    }
}
