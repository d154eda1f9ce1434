/*
 * Hands the activity to each of the game's static managers in onCreate, then forwards lifecycle
 * callbacks only to the managers that take them. Start goes to the leaderboard, resume to ads,
 * leaderboard, statistics and audio, pause to ads, statistics and audio, and destroy to ads and
 * payments.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import sdk.group.advertisement.AdsManager;
import sdk.group.leaderboard.LeaderBoard;
import sdk.group.payment.PaymentManager;
import sdk.group.statistics.StatisticsManager;
import tool.xchange.audio.AudioMusic;
import tool.xchange.system.SystemTool;

public class AppActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemTool.init(this);
        AudioMusic.init(this);
        AdsManager.init(this);
        LeaderBoard.init(this);
        PaymentManager.init(this);
        StatisticsManager.init(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        LeaderBoard.onActivityStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdsManager.onActivityResume();
        LeaderBoard.onActivityResume();
        StatisticsManager.onActivityResume();
        AudioMusic.onActivityResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdsManager.onActivityPause();
        StatisticsManager.onActivityPause();
        AudioMusic.onActivityPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdsManager.onActivityDestroy();
        PaymentManager.onActivityDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result reaches both PaymentManager and LeaderBoard, whichever of them started the
        // screen; the purchase and sign-in screens in the tests both come back through here.
        PaymentManager.onActivityResult(requestCode, resultCode, data);
        LeaderBoard.onActivityResult(requestCode, resultCode, data);
    }
}
