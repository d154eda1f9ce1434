/*
 * Drives LeaderBoard through the sign-in stubs: with nobody signed in, opening the boards starts
 * the sign-in screen, whose answer comes back through AppActivity.onActivityResult. A success
 * keeps the account for a later silent sign-in on resume, a failure shows a dialog and keeps none,
 * and scores count only once someone is signed in.
 */
package sdk.group.leaderboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.games.LeaderboardsClient;

import game.xchange.ball_spirits_e_2018_global.R;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LeaderBoardTest {
    ActivityController<AppActivity> controller;
    ShadowActivity activity;

    @Before
    public void launch() {
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = shadowOf(controller.get());
    }

    /** Opens the boards with nobody signed in and answers the sign-in screen with data. */
    void signInWith(int resultCode, Intent data) {
        LeaderBoard.openBoards("board_best");
        ShadowActivity.IntentForResult screen = activity.getNextStartedActivityForResult();
        assertEquals(GoogleSignInClient.ACTION_SIGN_IN, screen.intent.getAction());
        assertEquals(LeaderBoard.RC_SIGN_IN, screen.requestCode);
        // receiveResult delivers the answer to the activity as if the sign-in screen had finished.
        activity.receiveResult(screen.intent, resultCode, data);
    }

    @Test
    public void signsInThroughTheSignInScreen() {
        signInWith(Activity.RESULT_OK, new Intent().putExtra(GoogleSignInApi.EXTRA_ACCOUNT, "Player One"));
        assertEquals("Player One", GoogleSignIn.getLastSignedInAccount(controller.get()).getDisplayName());

        ShadowLog.clear();
        // The resume re-runs LeaderBoard.onActivityResume, and the log was cleared so its silent
        // sign-in line is the first.
        controller.pause().resume();
        assertEquals("signedInAccount : Player One", ShadowLog.getLogsForTag(LeaderBoard.TAG).get(0).msg);
    }

    @Test
    public void showsTheSignInFailureInADialog() {
        signInWith(Activity.RESULT_CANCELED, new Intent().putExtra(GoogleSignInApi.EXTRA_STATUS_MESSAGE, "No network"));
        assertEquals("No network", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        // With no status message the dialog falls back to the signin_other_error string.
        signInWith(Activity.RESULT_CANCELED, new Intent());
        assertEquals(controller.get().getString(R.string.signin_other_error),
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // A cancelled sign-in leaves no account behind.
        assertNull(GoogleSignIn.getLastSignedInAccount(controller.get()));
    }

    @Test
    public void uploadsScoresOfTheSignedInAccountAndOpensTheirBoard() {
        // Sent before any sign-in; the board later reports 120, not 900, so this score was not
        // kept.
        LeaderBoard.uploadScore(900, "board_best");
        signInWith(Activity.RESULT_OK, new Intent().putExtra(GoogleSignInApi.EXTRA_ACCOUNT, "Player One"));
        LeaderBoard.uploadScore(120, "board_best");
        // Lower than 120, so the stub's client keeps 120 as the best.
        LeaderBoard.uploadScore(80, "board_best");

        // Now that someone is signed in, the same call opens the board itself rather than the
        // sign-in screen.
        LeaderBoard.openBoards("board_best");
        ShadowActivity.IntentForResult board = activity.getNextStartedActivityForResult();
        assertEquals(LeaderBoard.RC_LEADERBOARD_UI, board.requestCode);
        assertEquals("board_best", board.intent.getStringExtra(LeaderboardsClient.EXTRA_LEADERBOARD_ID));
        assertEquals(120, board.intent.getLongExtra(LeaderboardsClient.EXTRA_BEST_SCORE, -1));
    }
}
