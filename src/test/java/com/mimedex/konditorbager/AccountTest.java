/*
 * Drives the splash, log-in, reset-password and profile screens under Robolectric against the
 * backend stub that AppTest starts for each test. It checks both which screens get started and
 * what is stored in shared preferences. The helpers type into fields and click buttons, and
 * AppTest.await then idles the main looper until the backend's answer has been handled. The tests
 * rely on the data file's account: anna's e-mail with password kage123 maps to user 1, shop 10 and
 * the name Anna Jensen.
 */
package com.mimedex.konditorbager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mimedex.konditorbager.Activity.HomeScreenActivity;
import com.mimedex.konditorbager.Activity.LogInActivity;
import com.mimedex.konditorbager.Activity.ProfileActivity;
import com.mimedex.konditorbager.Activity.ResetPasswordActivity;
import com.mimedex.konditorbager.Activity.SplashActivity;
import com.mimedex.konditorbager.SharedPref.ReadPref;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Splash, log-in, forgotten password and the profile against the backend stand-in. */
public class AccountTest extends AppTest {
    /**
     * The e-mail of the data file's account. Log-in with it and kage123 succeeds; a different
     * password is refused.
     */
    static final String ANNA = "anna@konditorbager.test";

    /** Types into the log-in screen's fields and presses its button. */
    protected static void submitLogIn(Activity login, String email, String password) {
        ((EditText) login.findViewById(R.id.email)).setText(email);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
    }

    /**
     * Fills the profile's old and new password fields and presses change. Like submitLogIn, it
     * returns before the server has answered, so callers must wait for the result.
     */
    static void submitPasswordChange(Activity profile, String oldPassword, String newPassword) {
        ((EditText) profile.findViewById(R.id.old_password)).setText(oldPassword);
        ((EditText) profile.findViewById(R.id.new_password)).setText(newPassword);
        profile.findViewById(R.id.change_password_btn).performClick();
    }

    /** Waits for the screen that the given one starts and returns its intent. */
    static Intent awaitStarted(Activity from) {
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        // peek leaves the intent queued, so a later follow or startedScreen still finds the same
        // screen.
        return shadowOf(from).peekNextStartedActivity();
    }

    static void awaitToast(String text) {
        // Compares only the latest toast's text, so an earlier toast with the same text already
        // satisfies the wait.
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static Class<?> startedScreen(Activity from) {
        // getNextStartedActivity removes the intent from the queue, unlike peek, so a second call
        // returns the next intent or null.
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : activityClass(next);
    }

    static ReadPref prefs() {
        return new ReadPref(RuntimeEnvironment.getApplication());
    }

    @Test
    public void splashOpensLogInOrHomeOrWarnsWithoutNetwork() {
        // Left (back) before the delay ends: no screen follows.
        ActivityController<SplashActivity> left = Robolectric.buildActivity(SplashActivity.class).setup();
        // Leaving before the delay: press back, tear the activity down, then let 3 seconds of
        // looper time pass; nothing posted by the splash may start a screen after destroy.
        left.get().onBackPressed();
        left.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(startedScreen(left.get()));

        Activity splash = launch(SplashActivity.class, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // No user is stored yet, so the splash goes to log-in and finishes itself.
        assertEquals(LogInActivity.class, startedScreen(splash));
        assertTrue(splash.isFinishing());

        // With a login token stored, the same splash goes to home instead.
        logIn("1", "10");
        splash = launch(SplashActivity.class, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(HomeScreenActivity.class, startedScreen(splash));

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the splash starts nothing and shows a dialog carrying the
        // internet message.
        shadowOf(cm).setActiveNetworkInfo(null);
        splash = launch(SplashActivity.class, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(startedScreen(splash));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(texts(dialog.getWindow().getDecorView())
                .contains(splash.getString(R.string.internet_message)));
    }

    @Test
    public void logInStoresTheUserAndOpensHome() {
        LogInActivity login = launch(LogInActivity.class, null);
        submitLogIn(login, ANNA, "kage123");
        // The preferences are read only after home was started, when the log-in answer has been
        // handled.
        Intent home = awaitStarted(login);
        assertEquals(HomeScreenActivity.class, activityClass(home));
        assertEquals("launch", home.getStringExtra("notification_type"));
        assertTrue(login.isFinishing());
        ReadPref pref = prefs();
        assertTrue(pref.getLoginToken());
        // User 1 and shop 10 come from the data file's record for anna; AppTest.logIn saves the
        // same values.
        assertEquals("1", pref.getUserId());
        assertEquals("10", pref.getShopId());
        assertEquals("Anna Jensen", pref.getUserName());
        assertEquals(ANNA, pref.getUserEmail());
    }

    // The log-in screen's link, a known e-mail, then each way back to log-in
    @Test
    public void forgotPasswordShowsTheNoteAndLeadsBackToLogIn() {
        LogInActivity login = launch(LogInActivity.class, null);
        login.findViewById(R.id.forgot_password).performClick();
        // follow launches the screen that the link started, so reset is a real
        // ResetPasswordActivity built from that intent.
        Activity reset = follow(login);
        assertTrue(reset instanceof ResetPasswordActivity);
        ((EditText) reset.findViewById(R.id.email)).setText(ANNA);
        reset.findViewById(R.id.reset_password).performClick();
        // The note appears only after the server answers, hence the wait. After that, the e-mail
        // field and both of its buttons are gone and only the back link shows.
        await(() -> reset.findViewById(R.id.text_note).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, reset.findViewById(R.id.back_to_login).getVisibility());
        for (int id : new int[]{R.id.email, R.id.reset_password, R.id.cancel_btn}) {
            assertEquals(View.GONE, reset.findViewById(id).getVisibility());
        }
        reset.findViewById(R.id.back_to_login).performClick();
        // startedScreen takes the intent off the queue. Each way back must both start log-in and
        // finish the reset screen.
        assertEquals(LogInActivity.class, startedScreen(reset));
        assertTrue(reset.isFinishing());

        // Cancel and the back key are checked on fresh screens, so no queued intent from the
        // earlier steps can interfere.
        Activity other = launch(ResetPasswordActivity.class, null);
        other.findViewById(R.id.cancel_btn).performClick();
        assertEquals(LogInActivity.class, startedScreen(other));
        other = launch(ResetPasswordActivity.class, null);
        other.onBackPressed();
        assertEquals(LogInActivity.class, startedScreen(other));
        assertTrue(other.isFinishing());
    }

    // Home's profile button; change password; log out; the new password at the next log-in
    @Test
    public void profileChangesPasswordAndLogsOut() {
        LogInActivity login = launch(LogInActivity.class, null);
        submitLogIn(login, ANNA, "kage123");
        awaitStarted(login);
        // awaitStarted waits on a peek, and follow then consumes the same intent and launches
        // home.
        Activity home = follow(login);
        home.findViewById(R.id.linear_profile).performClick();
        Activity profile = follow(home);
        assertTrue(profile instanceof ProfileActivity);
        assertEquals("Anna Jensen", ((TextView) profile.findViewById(R.id.profile_name)).getText().toString());
        assertEquals(ANNA, ((TextView) profile.findViewById(R.id.profile_email)).getText().toString());

        // kage123 is the current password. After this change only lagkage9 logs in, as the end of
        // the test shows.
        submitPasswordChange(profile, "kage123", "lagkage9");
        EditText oldPwd = profile.findViewById(R.id.old_password);
        awaitToast("Adgangskoden er ændret");
        // A successful change empties the old-password field; the refused case below keeps it.
        assertEquals("", oldPwd.getText().toString());

        profile.findViewById(R.id.logout_btn).performClick();
        Intent next = awaitStarted(profile);
        assertEquals(LogInActivity.class, activityClass(next));
        // The log-in intent must carry CLEAR_TASK so that starting it clears the task of earlier
        // screens.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(profile.isFinishing());
        // Log-out clears the token and empties the user id and name rather than keeping the old
        // values.
        assertFalse(prefs().getLoginToken());
        assertEquals("", prefs().getUserId());
        assertEquals("", prefs().getUserName());

        // follow opens the log-in screen that log-out started. The backend keeps the changed
        // password for the rest of the test, so lagkage9 now works.
        Activity again = follow(profile);
        submitLogIn(again, ANNA, "lagkage9");
        assertEquals(HomeScreenActivity.class, activityClass(awaitStarted(again)));
        assertEquals("1", prefs().getUserId());
    }

    // Rules: the server refuses a wrong password, an unknown e-mail and a wrong old password
    @Test
    public void refusedCredentialsShowTheServerAnswerAndChangeNothing() {
        LogInActivity login = launch(LogInActivity.class, null);
        submitLogIn(login, ANNA, "forkert");
        awaitToast("Forkert e-mail eller adgangskode");
        // A refused log-in starts nothing and stores nothing: the token stays false and the user
        // id stays empty.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(prefs().getLoginToken());
        assertEquals("", prefs().getUserId());

        ResetPasswordActivity reset = launch(ResetPasswordActivity.class, null);
        ((EditText) reset.findViewById(R.id.email)).setText("ingen@konditorbager.test");
        reset.findViewById(R.id.reset_password).performClick();
        // The latest dialog right after the click is the request's progress dialog, and its
        // closing marks the answer as handled.
        Dialog progress = ShadowDialog.getLatestDialog();
        await(() -> !progress.isShowing());
        // An unknown e-mail leaves the form as it was: note and back link hidden, e-mail field
        // shown.
        assertEquals(View.GONE, reset.findViewById(R.id.text_note).getVisibility());
        assertEquals(View.GONE, reset.findViewById(R.id.back_to_login).getVisibility());
        assertEquals(View.VISIBLE, reset.findViewById(R.id.email).getVisibility());
        assertNull(shadowOf(reset).getNextStartedActivity());

        // logIn saves the preferences directly, so the profile opens without a log-in round trip.
        logIn("1", "10");
        ProfileActivity profile = launch(ProfileActivity.class, null);
        submitPasswordChange(profile, "forkert", "lagkage9");
        EditText oldPwd = profile.findViewById(R.id.old_password);
        awaitToast("Den gamle adgangskode er forkert");
        // The refused old password stays in its field.
        assertEquals("forkert", oldPwd.getText().toString());
    }

    // Errors: an HTTP error or an answer without status ends log-in and reset as failures
    @Test
    public void unreadableAnswersCloseTheProgressDialog() throws IOException {
        // The block runs twice, once against an HTTP 500 with no body and once against a 200 with
        // {}. Both runs must close the progress dialogs and start no screen.
        withUnreadableAnswers(() -> {
            LogInActivity login = launch(LogInActivity.class, null);
            awaitDialogsClosed(() -> submitLogIn(login, ANNA, "kage123"));
            assertNull(shadowOf(login).getNextStartedActivity());

            ResetPasswordActivity reset = launch(ResetPasswordActivity.class, null);
            ((EditText) reset.findViewById(R.id.email)).setText(ANNA);
            awaitDialogsClosed(() -> reset.findViewById(R.id.reset_password).performClick());
            // A failed reset keeps the e-mail form visible.
            assertEquals(View.VISIBLE, reset.findViewById(R.id.email).getVisibility());
        });
    }
}
