/*
 * Runs PaymentManager against a stub store bound in place of the Play billing service. Prices and
 * owned items are read at launch, and a purchase goes through the store's screen and back through
 * onActivityResult. With no store bound, a payment only toasts.
 */
package sdk.group.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.android.vending.billing.StoreService;

import java.util.HashMap;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PaymentManagerTest {
    StoreService store = new StoreService(RuntimeEnvironment.getApplication());

    /** Binds the store for PaymentManager's intent, as the device would, and waits for its prices. */
    ShadowActivity launchWithStore() throws InterruptedException {
        store.sell("heart_8", "$0.99");
        // Robolectric hands this binder back for a bind to that component, so PaymentManager talks
        // to the stub.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
            new ComponentName("com.android.vending", StoreService.class.getName()), store);
        ShadowActivity activity = shadowOf(Robolectric.buildActivity(AppActivity.class).setup().get());
        // Prices arrive off the test's thread. Passing an empty default makes an empty answer mean
        // not yet loaded, and the loop waits up to 200 times 25 ms, about five seconds.
        for (int i = 0; i < 200 && PaymentManager.getNewPrices("heart_8", "").isEmpty(); i++)
            Thread.sleep(25);
        return activity;
    }

    static void pay(String id) {
        HashMap<String, String> info = new HashMap<String, String>();
        info.put("id", id);
        PaymentManager.tryPayment(info);
    }

    @Test
    public void readsPricesAndHistoryFromTheStore() throws Exception {
        store.completePurchase("key_3");
        launchWithStore();

        assertTrue(PaymentManager.isAvailable());
        assertEquals("$0.99", PaymentManager.getNewPrices("heart_8", "1.99"));
        // An item the store does not sell keeps the caller's default price.
        assertEquals("2.99", PaymentManager.getNewPrices("ball_500", "2.99"));
        assertEquals(";key_3;", PaymentManager.getHistoryPurchesBuffer());
    }

    @Test
    public void buysThroughThePurchaseScreen() throws Exception {
        ShadowActivity activity = launchWithStore();

        pay("heart_8");
        assertTrue(PaymentManager.isWaiting());
        ShadowActivity.IntentForResult screen = activity.getNextStartedActivityForResult();
        assertEquals(StoreService.ACTION_PURCHASE, screen.intent.getAction());
        activity.receiveResult(screen.intent, Activity.RESULT_OK, store.completePurchase("heart_8"));
        assertTrue(PaymentManager.isSuccess());
        assertFalse(PaymentManager.isWaiting());
        // Only heart_8, since this test's fresh store never owned key_3.
        assertEquals(";heart_8;", PaymentManager.getHistoryPurchesBuffer());

        pay("heart_8");
        screen = activity.getNextStartedActivityForResult();
        // A cancelled screen with response code 1 ends the wait without success.
        activity.receiveResult(screen.intent, Activity.RESULT_CANCELED, new Intent().putExtra("RESPONSE_CODE", 1));
        assertFalse(PaymentManager.isSuccess());
        assertFalse(PaymentManager.isWaiting());
    }

    @Test
    public void toastsWhenNoStoreIsBound() {
        // No stub store is registered in this test, and the payment then only toasts.
        Robolectric.buildActivity(AppActivity.class).setup();
        pay("heart_8");
        assertEquals("Unable to open the store.", ShadowToast.getTextOfLatestToast());
        assertFalse(PaymentManager.isWaiting());
    }
}
