/*
 * Launches AppActivity under Robolectric and checks that startup reached the managers at once: the
 * app's own Application class ran, the activity is resumed, the billing service was asked to bind,
 * and a rewarded video is reported available.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import game.launch.application.LaunchApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import sdk.group.advertisement.SdkIronSource;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    @Test
    public void launchesThroughTheApplicationAndSetsTheManagersGoing() {
        // setup drives create, start and resume, so every init and resume hook has run.
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        Application application = RuntimeEnvironment.getApplication();

        assertTrue(application instanceof LaunchApplication);
        assertEquals(Stage.RESUMED, ActivityLifecycleMonitorRegistry.getInstance().getLifecycleStageOf(controller.get()));
        // The first service intent recorded is the bind to the Play store's billing service.
        Intent bind = shadowOf(application).getNextStartedService();
        assertEquals("com.android.vending.billing.InAppBillingService.BIND", bind.getAction());
        assertEquals("com.android.vending", bind.getPackage());
        assertTrue(SdkIronSource.isVideoAvailable());
    }
}
