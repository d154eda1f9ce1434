/* Stand-in for the IronSource ad SDK's integration check: there is nothing to check, it logs a line. */
package com.ironsource.mediationsdk.integration;

import android.app.Activity;
import android.util.Log;

public class IntegrationHelper {
    public static void validateIntegration(Activity activity) {
        Log.d("IntegrationHelper", "validateIntegration: stand-in ad SDK, nothing to validate");
    }
}
