package com.mimedex.konditorbager;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.mimedex.konditorbager.Activity.SplashActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start: runs under Robolectric (its host) against the backend stand-in with
 * stubs/backend/data.json, launches the splash screen as the launcher does, lets its delay pass
 * and prints the screen that shows. Run with: mvn -q test -Dtest=AppLauncher
 */
public class AppLauncher extends AppTest {
    @Test
    public void start() {
        // Sent as the launcher does: the MAIN action with the LAUNCHER category.
        Intent launcher = new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        Activity activity = launch(SplashActivity.class, launcher);
        // Three seconds of main-looper time let the splash delay pass.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(activity).peekNextStartedActivity();
        // When the splash started nothing, as without a network, the splash itself is printed.
        if (next != null) {
            activity = follow(activity);
        }
        // A condition that is already true idles the main looper once, so posted work runs before
        // printing.
        await(() -> true);
        System.out.println("Showing: " + activity.getClass().getSimpleName());
        System.out.println(screen(activity));
    }
}
