/*
 * Static facade the game calls for ads, backed by SdkIronSource. init stores the activity and
 * starts the SDK wrapper, so it must run before any other call. The display, status, resume and
 * pause calls forward to SdkIronSource.
 */
package sdk.group.advertisement;

import android.util.Log;

import org.cocos2dx.cpp.AppActivity;

public class AdsManager {
    static AppActivity gameActivity = null;

    public static void init(AppActivity activity) {
        Log.d("AdsManager", "init(Activity activity)");
        gameActivity = activity;

		SdkIronSource.init(gameActivity);
    }

    public static void setNativeAdsView(boolean visible){
    }
    public static void setBannerAdsView(boolean visible){
    }

    public static void displayScreenAds(){
		SdkIronSource.tryDisplayScreenAds();
	}

    public static void displayVideoAds(){
		SdkIronSource.tryPlayRewardVideo();
	}

	/**
	 * These status queries return flags that SdkIronSource's listeners keep up to date, so the
	 * game can poll them after displayVideoAds to learn whether a video is playing and whether it
	 * earned its reward.
	 */
	static boolean isVideoReady(){
		return SdkIronSource.isVideoAvailable();
    }
    static boolean isVideoPlaying(){
		return SdkIronSource.isVideoPlaying();
    }
	static boolean isVideoAward(){
		return SdkIronSource.isRewardAvailable();
    }


    public static void onActivityResume(){
		SdkIronSource.onActivityResume();
    }
    public static void onActivityPause(){
			SdkIronSource.onActivityPause();
    }

    public static void onActivityDestroy(){

    }


}
