/*
 * Checks the strategy client's cache and its start-up. One test ages a stored strategy by moving
 * its timestamp back in shared preferences, then requests it with the server up or down. The other
 * clears the singleton by reflection and asks for a strategy before init, expecting the answer
 * once init has run. request and listener turn each answer into a string: the code and the
 * result's keys, or "error" and the code.
 */
package ad.mediation.adapter;

import static b.a.ac.GameAdLibTest.received;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import b.a.ab.StrategyJsonListener;
import testsupport.TestApp;
import testsupport.Wait;

/** The strategy client: strategies kept for 8 hours, the server down, requests made before it is ready. */
@RunWith(RobolectricTestRunner.class)
public class StrategyConfigManagerTest {

    @Test
    public void strategyIsReusedUntilItExpiresThenFetchedWhenTheServerIsUp() {
        // Start-up must have stored service_201 before it can be aged.
        Wait.until("201 fetched at start-up", () -> received("ad_event", "5", "device_id", "service_201"));
        TestApp.SERVER.setDown(true);
        // 8 h minus 1 min old is still within the cache life: answered from the cache with code 0
        // while the server is down.
        age("service_201", Duration.ofHours(8).minusMinutes(1));
        assertEquals("kept", "0 [service_201]", request(201));
        // Two more minutes make it 8 h 1 min old, so it is expired, and with the server down the
        // answer is error code 1.
        age("service_201", Duration.ofMinutes(2));
        assertEquals("expired, server down", "error 1", request(201));
        TestApp.SERVER.setDown(false);
        // With the server back, the strategy is fetched and the code is 1.
        assertEquals("fetched again", "1 [service_201]", request(201));
    }

    @Test
    public void requestMadeBeforeTheClientIsReadyIsAnsweredOnceItIs() throws Exception {
        Wait.until("start-up done", () -> received("ad_event", "5", "device_id", "service_203"));
        // Nulling the static instance makes getInstance build a new client that has not been
        // initialised.
        Field instance = StrategyConfigManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null); // the client as a new process has it before init
        final List<String> result = new ArrayList<>();
        // This request comes before init and is answered only after init below.
        StrategyConfigManager.getInstance().requestStrategies(listener(result), false, 106);
        StrategyConfigManager.getInstance().init("evolvingland", 1, "", "", new RequestConfig.Callback() {
            @Override
            public void onResult(int status, int subStatus, String value1, String value2, int value3, int value4, int value5, int value6) {
            }
        });
        Wait.until("answer", () -> !result.isEmpty());
        assertEquals("1 [service_106]", result.get(0));
    }

    /** Makes the kept strategy older, as if that much time had passed since it was fetched. */
    private static void age(String key, Duration duration) {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("pref_strategy_data", Context.MODE_PRIVATE);
        // The kept value is parsed into timestamp and content, and the timestamp is moved back: 8
        // h minus 1 min is 28,740,000 ms.
        TimestampedValue kept = TimestampedValue.parse(prefs.getString(key, ""));
        // commit writes at once, so the next request reads the aged value.
        prefs.edit().putString(key, new TimestampedValue(kept.getTimestamp() - duration.toMillis(), kept.getContent()).toString()).commit();
    }

    private static String request(int serviceId) {
        List<String> result = new ArrayList<>();
        StrategyConfigManager.getInstance().requestStrategy(listener(result), false, serviceId);
        // Blocks until the listener has added an answer and returns the first one.
        Wait.until("answer", () -> !result.isEmpty());
        return result.get(0);
    }

    private static StrategyJsonListener listener(final List<String> result) {
        return new StrategyJsonListener() {
            @Override
            public void onStrategySuccess(JSONObject resultData, int code) {
                List<String> keys = new ArrayList<>();
                resultData.keys().forEachRemaining(keys::add);
                result.add(code + " " + keys);
            }

            @Override
            public void onStrategyError(String message, int code) {
                result.add("error " + code);
            }
        };
    }
}
