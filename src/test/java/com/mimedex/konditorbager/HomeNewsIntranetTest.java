/*
 * Checks the home screen, the news list and item screens, the intranet menu and the tab bar under
 * Robolectric against the backend stub from AppTest. Tests whose names start with empty get a copy
 * of the data file without news and intranet entries. Badge counts are seeded straight into
 * preferences through counts and logIn, and screens are launched directly or followed from the
 * intents they start. Lists are laid out by rows before their cells are read. Expected dates are
 * offsets from a LocalDate.now() taken once when the class loads.
 */
package com.mimedex.konditorbager;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mimedex.konditorbager.Activity.HomeScreenActivity;
import com.mimedex.konditorbager.Activity.IntranetActivity;
import com.mimedex.konditorbager.Activity.LogInActivity;
import com.mimedex.konditorbager.Activity.NotificationActivity;
import com.mimedex.konditorbager.Activity.ReadHomeNewsActivity;
import com.mimedex.konditorbager.Activity.ReadNewsActivity;
import com.mimedex.konditorbager.Activity.WebViewActivity;
import com.mimedex.konditorbager.Activity.WebshopsActivity;
import com.mimedex.konditorbager.SharedPref.ReadPref;
import com.mimedex.konditorbager.SharedPref.SavePref;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home, news, intranet and the tab bar, against the backend stand-in. */
public class HomeNewsIntranetTest extends AppTest {
    private static final LocalDate TODAY = LocalDate.now();
    /**
     * The first news item's HTML content; the read screens must show it as plain text with the
     * tags removed.
     */
    private static final String NEWS_1 = "<p>I juleugen har alle butikker åbent <b>7-18</b>.</p>";

    @Rule
    public TestName name = new TestName();

    /** The "empty" test gets the shipped data without news and intranet content. */
    @Override
    protected String dataFile() {
        if (!name.getMethodName().startsWith("empty")) {
            return super.dataFile();
        }
        try {
            // Parses the shipped file and replaces its news and intranet arrays with empty ones.
            // The result is written to a temporary file that is deleted when the JVM exits, and
            // the backend reads that path.
            JsonObject data = new Gson().fromJson(new String(Files.readAllBytes(Paths.get(super.dataFile())),
                    StandardCharsets.UTF_8), JsonObject.class);
            data.add("news", new JsonArray());
            data.add("intranet", new JsonArray());
            Path file = Files.createTempFile("data-empty", ".json");
            file.toFile().deleteOnExit();
            Files.write(file, data.toString().getBytes(StandardCharsets.UTF_8));
            return file.toString();
        } catch (Exception e) {
            // Any read or write failure fails the test at once, before the backend starts.
            throw new AssertionError(e);
        }
    }

    // ---- helpers

    private static void counts(int news, int intranet, int webshop) {
        // Arguments are in the order news, intranet, web shop, which differs from the order the
        // tests assert badges in (news, web shop, intranet).
        SavePref pref = new SavePref(RuntimeEnvironment.getApplication());
        pref.saveNotiCount(news);
        pref.saveIntraNotiCount(intranet);
        pref.saveWebNotiCount(webshop);
    }

    private static ReadPref pref() {
        return new ReadPref(RuntimeEnvironment.getApplication());
    }

    private static boolean shown(View root, int id) {
        // True only for VISIBLE: INVISIBLE and GONE both count as not shown.
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static boolean shown(Activity screen, int id) {
        return shown(screen.getWindow().getDecorView(), id);
    }

    /** One column of the rows' texts, joined by "|". */
    private static String column(List<View> rows, int id) {
        StringBuilder out = new StringBuilder();
        for (View row : rows) {
            // The separator goes before every cell but the first. For example, cells A, B, C give
            // A|B|C, and no rows give an empty string.
            out.append(out.length() > 0 ? "|" : "").append(text(row, id));
        }
        return out.toString();
    }

    private static HomeScreenActivity loadedHome(HomeScreenActivity home) {
        RecyclerView news = home.findViewById(R.id.my_recycler_view);
        RecyclerView intranet = home.findViewById(R.id.my_recycler_view_intranet);
        // Home counts as ready only when both lists have adapters and the sales and delivery texts
        // are filled, because these come from separate answers that can arrive in any order.
        await(() -> news.getAdapter() != null && intranet.getAdapter() != null
                && !text(home, R.id.sales_today).isEmpty() && !text(home, R.id.delivery_today).isEmpty());
        return home;
    }

    private static String money(double amount) {
        // Locale.ROOT fixes the decimal point, so 320 becomes 320.00 whatever the machine's
        // locale.
        return String.format(Locale.ROOT, "%.2f", amount);
    }

    private static Intent homeNewsIntent() {
        // The intent that opens the first news item, dated yesterday; the ReadNewsActivity test
        // reuses it by changing its class.
        return new Intent(RuntimeEnvironment.getApplication(), ReadHomeNewsActivity.class)
                .putExtra("heading", "Nye åbningstider i julen").putExtra("content", NEWS_1)
                .putExtra("image", "http://127.0.0.1/none.png").putExtra("news_date", TODAY.minusDays(1).toString());
    }

    private static void click(Dialog dialog, int which) {
        ((AlertDialog) dialog).getButton(which).performClick();
        // The button click only posts the dialog's handling to the main looper, so idle runs it
        // before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ---- home

    @Test
    public void homeShowsDateSalesDeliveriesListsBadgesRefreshesAndAsksBeforeClosing() {
        // News 3, intranet 0, web shop 5: the news and web-shop badges must show, and the intranet
        // badge stays hidden at zero.
        counts(3, 0, 5);
        LogInActivity login = launch(LogInActivity.class, null);
        ((EditText) login.findViewById(R.id.email)).setText("anna@konditorbager.test");
        ((EditText) login.findViewById(R.id.password)).setText("kage123");
        login.findViewById(R.id.login_btn).performClick();
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        // Logs in through the screen rather than logIn, so home opens from the intent that log-in
        // actually sends.
        HomeScreenActivity home = loadedHome((HomeScreenActivity) follow(login));

        assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(new Date()), text(home, R.id.header_date));
        // Shop 10's order totals by the day placed (README): today, week_start, month_start, last month.
        LocalDate monday = TODAY.with(DayOfWeek.MONDAY);
        // Four orders of shop 10, placed today, on this week's Monday, on the 1st of the month and
        // 10 days before the 1st, with totals 320, 329, 140 and 180.
        LocalDate[] placed = {TODAY, monday, TODAY.withDayOfMonth(1), TODAY.withDayOfMonth(1).minusDays(10)};
        double[] totals = {320, 329, 140, 180};
        double day = 0, week = 0, month = 0;
        // A total counts for the day if placed today, for the week if placed Monday to Sunday of
        // this week, and for the month if placed in today's month and year. Example for Wednesday
        // the 15th: day 320, week 320+329=649, month 320+329+140=789. On a Monday the day sum is
        // also 649. The 180 order never lands in any sum.
        for (int i = 0; i < placed.length; i++) {
            day += placed[i].equals(TODAY) ? totals[i] : 0;
            week += !placed[i].isBefore(monday) && !placed[i].isAfter(monday.plusDays(6)) ? totals[i] : 0;
            month += placed[i].getMonth() == TODAY.getMonth() && placed[i].getYear() == TODAY.getYear() ? totals[i] : 0;
        }
        assertEquals(money(day), text(home, R.id.sales_today));
        assertEquals(money(week), text(home, R.id.sales_week));
        assertEquals(money(month), text(home, R.id.sales_month));
        assertEquals("2", text(home, R.id.delivery_today));
        assertEquals("1", text(home, R.id.delivery_tomorrow));

        List<View> news = rows(home.findViewById(R.id.my_recycler_view));
        assertEquals("Nye åbningstider i julen|Var julefrokosten god?|Ny kage i sortimentet", column(news, R.id.news_header));
        // The news rows come newest first, dated one, three and five days before today.
        assertEquals(TODAY.minusDays(1) + "|" + TODAY.minusDays(3) + "|" + TODAY.minusDays(5), column(news, R.id.news_date));
        List<View> intranet = rows(home.findViewById(R.id.my_recycler_view_intranet));
        assertEquals("Ferie og fridage|Hygiejneregler|Sygemelding", column(intranet, R.id.news_header));
        // Intranet dates carry a time; the first entry is two days ago at 08:00.
        assertEquals(TODAY.minusDays(2) + " 08:00", text(intranet.get(0), R.id.news_date));

        assertEquals("3", text(home, R.id.badge));
        assertEquals("5", text(home, R.id.webshop_badge));
        assertTrue(shown(home, R.id.badge) && shown(home, R.id.webshop_badge));
        // A zero count hides its badge instead of showing 0.
        assertFalse(shown(home, R.id.intranet_badge));

        // Pull to refresh: a new news count (stored by a push) and all four answers are shown again.
        new SavePref(home).saveNotiCount(7);
        ((TextView) home.findViewById(R.id.sales_today)).setText("");
        ((TextView) home.findViewById(R.id.delivery_today)).setText("");
        ((RecyclerView) home.findViewById(R.id.my_recycler_view)).setAdapter(null);
        ((RecyclerView) home.findViewById(R.id.my_recycler_view_intranet)).setAdapter(null);
        // The texts and adapters were blanked first so that loadedHome waits for fresh answers;
        // otherwise it would return on the values from the first load.
        home.onRefresh();
        loadedHome(home);
        // On refresh the badge is read again from preferences, so the count saved just before is
        // shown.
        assertEquals("7", text(home, R.id.badge));
        assertEquals(money(day), text(home, R.id.sales_today));
        assertEquals("2", text(home, R.id.delivery_today));

        // Back asks first: no closes the dialog and leaves home running, yes finishes it.
        home.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(texts(ask.getWindow().getDecorView()).contains(home.getString(R.string.exit_message)));
        click(ask, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(ask.isShowing());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(home.isFinishing());
    }

    // ---- home news and intranet items

    @Test
    public void homeNewsItemOpensItsHeadingContentAndDate() {
        logIn("1", "10");
        // Counts 1, 2, 3 are news, intranet, web shop, so the read screen's badges read 1|3|2 in
        // the order news, web shop, intranet.
        counts(1, 2, 3);
        HomeScreenActivity home = loadedHome(launch(HomeScreenActivity.class, null));
        // An item without a picture, whose content is HTML.
        rows(home.findViewById(R.id.my_recycler_view)).get(1).performClick();
        Activity read = follow(home);
        assertTrue(read instanceof ReadHomeNewsActivity);
        assertEquals("Var julefrokosten god?", text(read, R.id.news_heading));
        // trim drops the line breaks that an HTML paragraph leaves around the text.
        assertEquals("Svar ja eller nej.", text(read, R.id.news_content).trim());
        assertEquals(TODAY.minusDays(3).toString(), text(read, R.id.news_date));
        assertEquals("1|3|2", text(read, R.id.badge) + "|" + text(read, R.id.webshop_badge) + "|" + text(read, R.id.intranet_badge));
        assertTrue(shown(read, R.id.badge) && shown(read, R.id.webshop_badge) && shown(read, R.id.intranet_badge));
    }

    @Test
    public void homeIntranetItemOpensItsContentLinkInTheWebView() {
        logIn("1", "10");
        HomeScreenActivity home = loadedHome(launch(HomeScreenActivity.class, null));
        // Row 0 is Ferie og fridage; its click starts the web view with the content link for menu
        // 11 and user 1.
        rows(home.findViewById(R.id.my_recycler_view_intranet)).get(0).performClick();
        Intent sent = shadowOf(home).peekNextStartedActivity();
        // The host is not the backend's address, so this link is not built from api.url.
        String link = "http://members-portal.example/mobile/intranet/app_content?menu_id=11&user_id=1";
        assertEquals(link, sent.getStringExtra("link"));
        assertEquals("Ferie og fridage", sent.getStringExtra("heading"));
        assertTrue(sent.getStringExtra("description").contains("http://127.0.0.1/intranet/ferie"));
        Activity web = follow(home);
        assertTrue(web instanceof WebViewActivity);
        assertEquals("Intranet", text(web, R.id.header));
        assertEquals(link, shadowOf((android.webkit.WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    // ---- news list

    @Test
    public void newsListMarksUnseenAndATapMarksItSeenAndOpensItsLink() throws IOException {
        logIn("1", "10");
        NotificationActivity list = launch(NotificationActivity.class, null);
        RecyclerView rv = list.findViewById(R.id.my_recycler_view);
        await(() -> rv.getAdapter() != null);
        List<View> rows = rows(rv);
        assertEquals("Nye åbningstider i julen|Var julefrokosten god?|Ny kage i sortimentet", column(rows, R.id.news_header));
        // Only the first news item is unseen for user 1, so only its row shows the notification
        // icon.
        assertTrue(shown(rows.get(0), R.id.notification_icon));
        assertFalse(shown(rows.get(1), R.id.notification_icon) || shown(rows.get(2), R.id.notification_icon));

        // A tap marks the item seen and opens its link in the web view under the Nyheder header.
        rows.get(0).performClick();
        Intent sent = shadowOf(list).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), sent.getComponent().getClassName());
        assertEquals("http://127.0.0.1/news/1", sent.getStringExtra("link"));
        assertEquals("Nyheder", sent.getStringExtra("header"));

        // Pull to refresh until a list answer given after the seen mark arrives.
        SwipeRefreshLayout swipe = list.findViewById(R.id.swiperefresh);
        // Refreshes until a list without the first row's icon arrives. A new refresh starts only
        // after the last one has stopped spinning, and await's 10-second limit ends the loop if
        // the seen mark never shows.
        await(() -> {
            if (swipe.isRefreshing()) {
                return false;
            }
            if (!shown(rows(rv).get(0), R.id.notification_icon)) {
                return true;
            }
            // Turns the spinner on as a user's pull would, so the check above waits until the
            // screen turns it off.
            swipe.setRefreshing(true);
            list.onRefresh();
            return false;
        });

        // An HTTP error or an answer without status stops the spinner.
        withUnreadableAnswers(() -> {
            NotificationActivity failed = launch(NotificationActivity.class, null);
            SwipeRefreshLayout spinner = failed.findViewById(R.id.swiperefresh);
            // Each failed load must still turn off the spinner that the launch started.
            await(() -> !spinner.isRefreshing());
        });
    }

    // ---- news item screen

    @Test
    public void newsItemScreenShowsHtmlAsTextAndToastsWithoutContent() {
        // The same intent, pointed at ReadNewsActivity, checks that this screen also shows the
        // HTML as text without tags.
        Activity read = launch(ReadNewsActivity.class, homeNewsIntent().setClass(RuntimeEnvironment.getApplication(), ReadNewsActivity.class));
        assertEquals("Nye åbningstider i julen", text(read, R.id.news_heading));
        assertEquals("I juleugen har alle butikker åbent 7-18.", text(read, R.id.news_content).trim());
        assertEquals(TODAY.minusDays(1).toString(), text(read, R.id.news_date));
        assertNull(ShadowToast.getTextOfLatestToast());

        // Without a content extra, the screen toasts No content found but still shows the heading
        // and date.
        Intent noContent = new Intent(RuntimeEnvironment.getApplication(), ReadNewsActivity.class)
                .putExtra("heading", "Uden indhold").putExtra("news_date", TODAY.toString());
        read = launch(ReadNewsActivity.class, noContent);
        assertEquals("No content found", ShadowToast.getTextOfLatestToast());
        assertEquals("Uden indhold", text(read, R.id.news_heading));
        assertEquals(TODAY.toString(), text(read, R.id.news_date));
    }

    // ---- intranet

    @Test
    public void intranetMenuOpensContentAndClearsOnlyTheIntranetCount() throws IOException {
        logIn("1", "10");
        // Opening the screen clears the intranet count of 2, while the news count of 4 stays and
        // its badge shows.
        counts(4, 2, 0);
        IntranetActivity intranet = launch(IntranetActivity.class, null);
        assertEquals(0, pref().getIntraNotiCount());
        assertEquals(4, pref().getNotiCount());
        assertFalse(shown(intranet, R.id.intranet_badge));
        assertEquals("4", text(intranet, R.id.badge));

        ExpandableListView menu = intranet.findViewById(R.id.expandableListView);
        // The expand arrow sits 40-25 dp from the right edge, not over the group titles.
        int width = intranet.getResources().getDisplayMetrics().widthPixels;
        float density = intranet.getResources().getDisplayMetrics().density;
        // mIndicatorLeft, read by reflection, must equal the screen width minus 40 dp in pixels,
        // rounded to nearest. For example, at density 2 and width 1080 it is 1080-80=1000.
        assertEquals(width - (int) (40 * density + 0.5f), (int) ReflectionHelpers.getField(menu, "mIndicatorLeft"));
        // Waits for the menu's adapter and for every progress dialog to close, so the rows reflect
        // the full answer.
        await(() -> menu.getExpandableListAdapter() != null
                && ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        List<View> rows = rows(menu);
        assertEquals("Personalehåndbog|Hygiejne", column(rows, R.id.listTitle));
        // Clicking group 0 expands it; the laid-out rows then hold its two children at positions 1
        // and 2 and the second group at 3.
        menu.performItemClick(rows.get(0), 0, 0);
        rows = rows(menu);
        assertEquals("Ferie og fridage|Sygdom", column(rows.subList(1, 3), R.id.expandedListItem));
        assertTrue(shown(rows.get(1), R.id.notification_icon));
        assertFalse(shown(rows.get(2), R.id.notification_icon));

        // Position 1 is the first child, Ferie og fridage. Its content is fetched before the web
        // view starts, hence the wait.
        menu.performItemClick(rows.get(1), 1, 0);
        await(() -> shadowOf(intranet).peekNextStartedActivity() != null);
        Intent sub = shadowOf(intranet).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), sub.getComponent().getClassName());
        // This screen's link uses a different host from home's link for the same menu item.
        assertEquals("http://bakery-portal.example/app/intranet/app_content?menu_id=11&user_id=1", sub.getStringExtra("link"));
        assertEquals("Ferie og fridage", sub.getStringExtra("heading"));
        // parent carries the title of the group the child sits under.
        assertEquals("Personalehåndbog", sub.getStringExtra("parent"));
        assertTrue(sub.getStringExtra("description").contains("http://127.0.0.1/intranet/ferie"));

        // A group without sub-items opens its own content when expanded.
        menu.performItemClick(rows.get(3), 3, 1);
        await(() -> shadowOf(intranet).peekNextStartedActivity() != null);
        Intent group = shadowOf(intranet).getNextStartedActivity();
        // The childless group sends its own menu_id, here 2, with its content's heading rather
        // than its title.
        assertEquals("2", group.getStringExtra("menu_id"));
        assertEquals("Hygiejneregler", group.getStringExtra("heading"));
        assertTrue(group.getStringExtra("description").contains("http://127.0.0.1/intranet/hygiejne"));

        // An HTTP error or an answer without status closes the content's and the menu's progress.
        View item = rows.get(1);
        // The item row comes from the earlier layout. In each failing run, both opening content
        // and relaunching the menu must close their progress dialogs.
        withUnreadableAnswers(() -> {
            awaitDialogsClosed(() -> menu.performItemClick(item, 1, 0));
            awaitDialogsClosed(() -> launch(IntranetActivity.class, null));
        });
    }

    // ---- tab bar

    @Test
    public void tabBarOpensEachScreenClearsItsCountAndShowsOnlyNonZeroBadges() {
        // tabs and screens are paired by index: home, news, web shop, intranet.
        int[] tabs = {R.id.home_linear, R.id.news_linear, R.id.webshop_linear, R.id.intranet_linear};
        Class<?>[] screens = {HomeScreenActivity.class, NotificationActivity.class, WebshopsActivity.class, IntranetActivity.class};
        for (int i = 0; i < tabs.length; i++) {
            // Each round starts with counts 1, 2, 3 on a read-news screen, taps one tab, and
            // checks that only that tab's count is cleared. For example, round 1 (news) leaves
            // news 0, web shop 3 and intranet 2.
            counts(1, 2, 3);
            Activity screen = launch(ReadHomeNewsActivity.class, homeNewsIntent());
            assertEquals("1|3|2", text(screen, R.id.badge) + "|" + text(screen, R.id.webshop_badge) + "|" + text(screen, R.id.intranet_badge));
            assertTrue(shown(screen, R.id.badge) && shown(screen, R.id.webshop_badge) && shown(screen, R.id.intranet_badge));
            screen.findViewById(tabs[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
            // Each tab finishes the screen it was pressed on.
            assertTrue(screen.isFinishing());
            assertEquals(i == 1 ? 0 : 1, pref().getNotiCount());
            assertEquals(i == 2 ? 0 : 3, pref().getWebNotiCount());
            assertEquals(i == 3 ? 0 : 2, pref().getIntraNotiCount());
        }
        // With all counts at zero, all three badges are hidden.
        counts(0, 0, 0);
        Activity screen = launch(ReadHomeNewsActivity.class, homeNewsIntent());
        assertFalse(shown(screen, R.id.badge) || shown(screen, R.id.webshop_badge) || shown(screen, R.id.intranet_badge));
    }

    // ---- rules: empty lists and a non-Success answer

    @Test
    public void emptyListsShowTheEmptyTextsAndAFailedAnswerShowsNothing() {
        logIn("1", "10");
        HomeScreenActivity home = launch(HomeScreenActivity.class, null);
        // With the empty data, both home lists are hidden and their empty texts are shown.
        await(() -> shown(home, R.id.no_news) && shown(home, R.id.no_intranet));
        assertFalse(shown(home, R.id.swiperefresh_news) || shown(home, R.id.swiperefresh_intranet));
        NotificationActivity list = launch(NotificationActivity.class, null);
        await(() -> shown(list, R.id.no_intranet));
        // The news list screen shows its empty text in the no_intranet view, filled with the
        // no_news string.
        assertEquals(list.getString(R.string.no_news), text(list, R.id.no_intranet));
        assertFalse(shown(list, R.id.swiperefresh));

        // An unknown user: every answer is "Failed"; the spinners stop and no list or empty text shows.
        logIn("99", "10");
        HomeScreenActivity failed = launch(HomeScreenActivity.class, null);
        SwipeRefreshLayout news = failed.findViewById(R.id.swiperefresh_news);
        SwipeRefreshLayout intranet = failed.findViewById(R.id.swiperefresh_intranet);
        // The spinners are set by hand, so the wait below proves that the Failed answers turn them
        // off.
        news.setRefreshing(true);
        intranet.setRefreshing(true);
        failed.onRefresh();
        await(() -> !news.isRefreshing() && !intranet.isRefreshing());
        // A Failed answer shows neither a list nor an empty text, and the sales text stays blank.
        assertFalse(shown(failed, R.id.no_news) || shown(failed, R.id.no_intranet));
        assertNull(((RecyclerView) failed.findViewById(R.id.my_recycler_view)).getAdapter());
        assertNull(((RecyclerView) failed.findViewById(R.id.my_recycler_view_intranet)).getAdapter());
        assertEquals("", text(failed, R.id.sales_today));
    }
}
