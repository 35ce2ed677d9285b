package com.mimedex.konditorbager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.mimedex.konditorbager.SharedPref.SavePref;
import com.mimedex.konditorbager.backend.BackendStub;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app's screens against the backend stand-in, started on this machine for each test and
 * reached through the api.url setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected BackendStub backend;
    /**
     * Server made by answerAll; null until then, and stopped after each test.
     */
    private HttpServer answering;

    @Before
    public void startBackend() throws Exception {
        // A new stub per test, from dataFile(), which subclasses may override.
        backend = BackendStub.start(dataFile());
        // Every service that RetrofitClient builds after this reaches the stub.
        System.setProperty("api.url", backend.url());
    }

    @After
    public void stopBackend() {
        // Cleared so that the next test cannot inherit this test's server address.
        System.clearProperty("api.url");
        backend.stop();
        if (answering != null) {
            answering.stop(0);
        }
    }

    /** Points the app at a server that gives every request this HTTP status and body. */
    protected void answerAll(int status, String body) throws IOException {
        // Only one answering server at a time; the earlier one stops before api.url is moved.
        if (answering != null) {
            answering.stop(0);
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        // Port 0 lets the system pick a free port, read back below.
        answering = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        answering.createContext("/", exchange -> {
            // -1 tells HttpServer that no body follows; 0 would mean a chunked body.
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        answering.start();
        // The trailing "/" is required by Retrofit's base URL.
        System.setProperty("api.url", "http://127.0.0.1:" + answering.getAddress().getPort() + "/");
    }

    /** Runs the check against an HTTP error, then against a successful answer that has no status. */
    protected void withUnreadableAnswers(Runnable check) throws IOException {
        // An HTTP error with an empty body.
        answerAll(500, "");
        check.run();
        // A successful answer that Gson parses into a model whose status is null.
        answerAll(200, "{}");
        check.run();
    }

    /** Takes the step, then waits until every dialog that it showed (a progress dialog) has closed. */
    protected static void awaitDialogsClosed(Runnable step) {
        // Dialogs shown before the step are left out, counted by their position in Robolectric's
        // list.
        int before = ShadowDialog.getShownDialogs().size();
        step.run();
        await(() -> {
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            // Only the dialogs the step showed are checked; earlier ones may stay open.
            return shown.subList(before, shown.size()).stream().noneMatch(Dialog::isShowing);
        });
    }

    protected String dataFile() {
        return "stubs/backend/data.json";
    }

    /** Stores what LogInActivity stores after the data file's anna has logged in. */
    protected static void logIn(String userId, String shopId) {
        // User 1 and shop 10, matching what AccountTest expects after a real log-in.
        SavePref pref = new SavePref(RuntimeEnvironment.getApplication());
        pref.saveLoginToken(true);
        pref.saveUserId(userId);
        pref.saveShopId(shopId);
        pref.saveUserName("Anna Jensen");
        pref.saveUserEmail("anna@konditorbager.test");
    }

    /**
     * A null intent becomes a plain explicit one; setup takes the screen through create, start and
     * resume until visible.
     */
    protected static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        if (intent == null) {
            intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Opens the screen that the given one started last, as the system would. */
    protected static Activity follow(Activity from) {
        // Takes the intent off the queue, so a second follow gets the next started screen.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("no screen was started", next != null);
        // Launched with the started intent itself, so its extras reach the new screen.
        return launch(activityClass(next), next);
    }

    @SuppressWarnings("unchecked")
    protected static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // The intent must name its component; an implicit intent makes getComponent() null and
            // this throws.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds, while answers arrive from the backend. */
    protected static void await(BooleanSupplier condition) {
        // A 10-second wall-clock limit.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Checked only after the condition fails, so a condition true on the first idle never
            // times out.
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                // The pause lets answers from the backend's threads be posted before the next
                // idle.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Every text and hint shown in a view tree, one a line. */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    /**
     * A view that is not visible is skipped with all its children.
     */
    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Text comes first; a hint is used only for an EditText that is empty.
            if (text.getText().length() > 0) {
                out.append(text.getText()).append('\n');
            } else if (view instanceof EditText && text.getHint() != null) {
                out.append(text.getHint()).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** The laid-out child views of a list. */
    protected static List<View> rows(ViewGroup list) {
        // Fixed 1080 by 4000 pixel measure and layout make a list create its rows without a
        // window; a list taller than 4000 pixels has only the rows that fit.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(list.getChildAt(i));
        }
        return out;
    }

    protected static String screen(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }
}
