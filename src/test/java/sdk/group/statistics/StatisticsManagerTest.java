/*
 * Checks that StatisticsManager hands events to the UI thread and that the analytics SDKs record
 * the session. AppsFlyer's launch count and Umeng's session start, pause and event count are read
 * from the preferences those SDKs write.
 */
package sdk.group.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StatisticsManagerTest {
    /**
     * Collects the messages logged under StatisticsManager's tag, in order.
     */
    static ArrayList<String> messages() {
        ArrayList<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(StatisticsManager.TAG))
            messages.add(item.msg);
        return messages;
    }

    @Test
    public void tracksTheSessionAndSendsEventsOnTheUiThread() throws Exception {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        final HashMap<String, String> map = new HashMap<String, String>();
        map.put("level", "3");
        Thread game = new Thread() {
            public void run() {
                StatisticsManager.logEvent("level_win", map, 3);
            }
        };
        game.start();
        game.join();
        // The event was sent from another thread and is only posted, so nothing is logged until
        // the main looper runs.
        assertFalse(messages().contains("logEvent : level_win"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(messages().contains("event value : 3"));

        ShadowLog.clear();
        // Called on the test's main thread, it logs at once with no looper idling, and this is its
        // only line.
        StatisticsManager.logEvent("shop_open", new HashMap<String, String>(), 7);
        assertEquals("[logEvent : shop_open]", messages().toString());
        controller.pause();

        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences umeng = context.getSharedPreferences("umeng_general_config", Context.MODE_PRIVATE);
        SharedPreferences appsFlyer = context.getSharedPreferences("appsflyer-data", Context.MODE_PRIVATE);
        // The SDKs write their preferences asynchronously, so this polls up to 800 times 25 ms,
        // about 20 seconds, idling the main looper each round until all three values appear.
        for (int i = 0; i < 800 && (umeng.getInt("ekvc", 0) < 2 || umeng.getLong("a_end_time", 0) == 0
            || appsFlyer.getInt("appsFlyerCount", 0) == 0); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("AppsFlyer tracked the launch", 1, appsFlyer.getInt("appsFlyerCount", 0));
        assertTrue("Umeng's session started", umeng.getLong("session_start_time", 0) > 0);
        assertTrue("Umeng's session paused", umeng.getLong("a_end_time", 0) > 0);
        // The two events are level_win and shop_open.
        assertEquals("events Umeng took", 2, umeng.getInt("ekvc", 0));
    }
}
