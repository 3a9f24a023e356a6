/*
 * When the priority request fails, either because its answer can't be decrypted with the app key
 * or because its response code isn't 200, the video unit is still preloaded. The server then
 * records a priority failure with app_key "internal_error" and the fetch of service 1. Both tests
 * configure the shared server and share one assertion.
 */
package ad.mediation.adapter;

import static b.a.ac.GameAdLibTest.received;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.TestApp;
import testsupport.Wait;

/** A priority answer the SDK can't use: the ads are loaded in the order of the entrance strategy (service 1). */
@RunWith(RobolectricTestRunner.class)
public class PriorityLoaderTest {

    @Test
    public void answerThatDoesNotDecrypt() {
        TestApp.SERVER.setPriorityKey("not the app key");
        assertPreloadedFromTheEntranceStrategy();
    }

    @Test
    public void respCodeOtherThan200() {
        TestApp.SERVER.setPriorityRespCode(500);
        assertPreloadedFromTheEntranceStrategy();
    }

    private static void assertPreloadedFromTheEntranceStrategy() {
        // All three events must be received: ad_event "2" for unit_video, ad_event "8" for
        // unit_video with sdk_name "0" and app_key "internal_error", and ad_event "5" for
        // service_1.
        Wait.until("video loaded after the priority failed", () -> received("ad_event", "2", "device_id", "unit_video")
                && received("ad_event", "8", "device_id", "unit_video", "sdk_name", "0", "app_key", "internal_error")
                && received("ad_event", "5", "device_id", "service_1"));
    }
}
