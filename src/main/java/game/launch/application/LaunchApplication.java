/*
 * Application class for the app; onCreate only runs the multidex-enabled parent's setup.
 */
package game.launch.application;

import android.support.multidex.MultiDexApplication;

public class LaunchApplication extends MultiDexApplication {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
