/*
 * Forwards game lifecycle and analytics events to AppsFlyer and Umeng's MobclickAgent through
 * static methods that share one stored Activity. init must run first, because every other method
 * uses that Activity. onActivityResume and onActivityPause pass the lifecycle on to Umeng, and
 * logEvent posts its work onto the UI thread.
 */
package sdk.group.statistics;

import android.app.Activity;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class StatisticsManager{
    private static final String AF_DEV_KEY = "YOUR_APPSFLYER_DEV_KEY";

    static Activity gameActivity = null;
    static String TAG = "StatisticsManager";
    static final boolean DEBUG_MODE = false;

    public static void init( Activity _activity ) {
        Log.d( TAG, "init(Activity activity)" );
        gameActivity = _activity;
        AppsFlyerLib.getInstance().startTracking(gameActivity.getApplication(), AF_DEV_KEY);

        MobclickAgent.setDebugMode( DEBUG_MODE );
        MobclickAgent.setScenarioType( gameActivity,
        MobclickAgent.EScenarioType.E_UM_GAME_OEM);
    }

    public static void onActivityResume() {
        MobclickAgent.onResume(gameActivity);
    }

    public static void onActivityPause() {
        MobclickAgent.onPause(gameActivity);
    }

    /**
     * Runs on the UI thread. A non-empty map sends the event with its attributes and the numeric
     * value, while a null or empty map sends only the tag and value is dropped.
     */
    public static void logEvent(final String tag, final HashMap<String, String> map, final int value)
    {
        gameActivity.runOnUiThread( new Runnable() {
            public void run() {
                Log.d( TAG, "logEvent : " + tag );
                if (map != null && map.size() > 0 ) {
                    Log.d( TAG, "found event map" );
                    for (Map.Entry<String, String> entry : map.entrySet() ) {
                        Log.d( TAG, "event[" + entry.getKey() + "] = " + entry.getValue() );
                    }
                    Log.d( TAG, "event value : " + value );
                    MobclickAgent.onEventValue( gameActivity, tag, map, value );
                } else {
                    MobclickAgent.onEvent( gameActivity, tag );
                }
            }
        });
    }
}
