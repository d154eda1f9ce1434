/*
 * Wraps the IronSource SDK for rewarded videos and interstitials, keeping ad state in static flags
 * that two listeners update from SDK callbacks and that the game polls through the getters. init
 * must run first: it stores the activity used for UI-thread posting and lifecycle calls, registers
 * both listeners and requests the first interstitial. A rewarded video flows as follows: the
 * listener reports availability, tryPlayRewardVideo clears the reward flag and marks the video as
 * playing, and the listener then sets the reward flag on reward and clears the playing flag on
 * close or show failure.
 */
package sdk.group.advertisement;

import android.util.Log;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.integration.IntegrationHelper;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import org.cocos2dx.cpp.AppActivity;

public class SdkIronSource {

    static final String appKey = "YOUR_IRONSOURCE_APP_KEY"; // APP Key
    static AppActivity gameActivity = null;
    static boolean _is_video_available = false;
    static boolean _is_video_playing = false;
    static boolean _is_reward_available = false;

    static boolean _is_interstitial_available = false;

    public static void init(AppActivity activity) {
        Log.d("SdkIronSource", "init(Activity activity)");

        gameActivity = activity;

		IronSource.init(gameActivity, appKey);

        IntegrationHelper.validateIntegration(gameActivity);

        IronSource.setRewardedVideoListener(mRewardedVideoListener);

        IronSource.setInterstitialListener(mInterstitialListener);
        // An interstitial must be loaded before it can be shown; later loads are requested from
        // onInterstitialAdClosed.
        IronSource.loadInterstitial();
    }

    public static void tryPlayRewardVideo(){
        // Plays only when the listener last reported a video as available; otherwise both flags
        // are cleared, so a poller sees the request end at once with no reward.
        if(_is_video_available) {
            // Clearing the reward before playing keeps a reward from an earlier video from being
            // counted for this one.
            _is_reward_available = false;
            _is_video_playing = true;
            gameActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
					IronSource.showRewardedVideo();
                }
            });
        }
        else{

            _is_reward_available = false;
            _is_video_playing = false;
        }
    }

    public static void tryDisplayScreenAds(){
            gameActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {                     
					// Readiness is asked of the SDK on the UI thread, not read from
					// _is_interstitial_available; with nothing loaded the call shows nothing.
					if(IronSource.isInterstitialReady()) {
						IronSource.showInterstitial();
					}
                }
            });
    }



    public static void onActivityResume(){
		IronSource.onResume(gameActivity);
    }
    public static void onActivityPause(){
		IronSource.onPause(gameActivity);
    }


    public static boolean isVideoAvailable(){
        return _is_video_available;
    }
    public static boolean isVideoPlaying(){
        return _is_video_playing;
    }

    public static boolean isRewardAvailable(){
        return _is_reward_available;
    }

	static RewardedVideoListener mRewardedVideoListener = new RewardedVideoListener() {
		@Override
		public void onRewardedVideoAdOpened() {
			_is_video_playing = true;
		}

		@Override
		public void onRewardedVideoAdClosed() {
			_is_video_playing = false;
		}

		@Override
		public void onRewardedVideoAvailabilityChanged(boolean available) {
			_is_video_available = available;
		}

		@Override
		public void onRewardedVideoAdStarted() {

		}

		@Override
		public void onRewardedVideoAdEnded() {

		}

		@Override
		public void onRewardedVideoAdRewarded(Placement placement) {
			// This is the only place the reward flag becomes true; it stays true until the next
			// play attempt or a show failure clears it.
			_is_reward_available = true;
		}

		@Override
		public void onRewardedVideoAdShowFailed(IronSourceError ironSourceError) {
			_is_reward_available = false;
			_is_video_playing = false;
		}

		@Override
		public void onRewardedVideoAdClicked(Placement placement) {

		}

	};


	static InterstitialListener mInterstitialListener = new InterstitialListener() {
		@Override
		public void onInterstitialAdReady() {
			_is_interstitial_available = true;
		}

		@Override
		public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
			_is_interstitial_available = false;
		}

		@Override
		public void onInterstitialAdOpened() {
		}

		@Override
		public void onInterstitialAdClosed() {
			// The next interstitial is requested as soon as one closes, so a later
			// tryDisplayScreenAds has one ready to show.
			IronSource.loadInterstitial();
			_is_interstitial_available = false;
		}

		@Override
		public void onInterstitialAdShowSucceeded() {

		}

		@Override
		public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {

		}

		@Override
		public void onInterstitialAdClicked() {

		}

	};
}
