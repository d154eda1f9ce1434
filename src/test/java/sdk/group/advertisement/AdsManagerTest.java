/*
 * Checks AdsManager against the IronSource SDK after a real launch: an interstitial is shown and
 * replaced, a rewarded video pays out, and no video plays when the network reports none.
 */
package sdk.group.advertisement;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ironsource.mediationsdk.IronSource;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsManagerTest {
    @Before
    public void launch() {
        Robolectric.buildActivity(AppActivity.class).setup();
    }

    @Test
    public void showsTheInterstitialAndPlaysTheRewardedVideo() {
        assertTrue(SdkIronSource._is_interstitial_available);
        AdsManager.displayScreenAds();
        // displayScreenAds has shown and closed the interstitial before it returns here, with no
        // looper idling.
        assertFalse("the interstitial was shown and closed", SdkIronSource._is_interstitial_available);
        assertTrue("a new interstitial was loaded", IronSource.isInterstitialReady());

        assertTrue(AdsManager.isVideoReady());
        AdsManager.displayVideoAds();
        assertTrue(AdsManager.isVideoAward());
        assertFalse(AdsManager.isVideoPlaying());
    }

    @Test
    public void playsNothingWhenTheNetworkHasNoVideo() {
        // Drives the SDK's listener directly so the network reports no video.
        SdkIronSource.mRewardedVideoListener.onRewardedVideoAvailabilityChanged(false);
        AdsManager.displayVideoAds();
        assertFalse(AdsManager.isVideoAward());
        assertFalse(AdsManager.isVideoPlaying());
    }
}
