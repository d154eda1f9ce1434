/*
 * Stand-in for Google Play games' leaderboards: keeps the best score submitted to each leaderboard
 * id in the app's own preferences, and gives the intent of a leaderboard's screen.
 */
package com.google.android.gms.games;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;

public class LeaderboardsClient {
    public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";
    public static final String EXTRA_LEADERBOARD_ID = "leaderboardId";
    public static final String EXTRA_BEST_SCORE = "bestScore";
    private final SharedPreferences scores;

    LeaderboardsClient(Context context) {
        scores = context.getSharedPreferences("google_leaderboards", Context.MODE_PRIVATE);
    }

    public void submitScore(String leaderboardId, long score) {
        if (score > scores.getLong(leaderboardId, Long.MIN_VALUE))
            scores.edit().putLong(leaderboardId, score).apply();
    }

    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        return new Task<Intent>(new Intent(ACTION_SHOW_LEADERBOARD)
            .putExtra(EXTRA_LEADERBOARD_ID, leaderboardId)
            .putExtra(EXTRA_BEST_SCORE, scores.getLong(leaderboardId, 0)));
    }
}
