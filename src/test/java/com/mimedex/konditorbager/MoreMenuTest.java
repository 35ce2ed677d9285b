/*
 * Drives the app's screens under Robolectric to check the "more" menu, the useful-links list, the
 * in-app web view and the support screen. Each test logs in through the shared helpers, launches
 * an activity, and then clicks views or calls the web view's client and listener directly. The
 * intents that start next are either followed into the new activity or checked for their action
 * and data. clickMore is package-visible so other tests can use it: it clicks the tab bar's more
 * button, drains the main looper so the popup window exists, and then uses findList to search the
 * newest window's view tree for the menu list.
 */
package com.mimedex.konditorbager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.mimedex.konditorbager.Activity.SupportActivity;
import com.mimedex.konditorbager.Activity.UsefulLinksActivity;
import com.mimedex.konditorbager.Activity.WebViewActivity;
import com.mimedex.konditorbager.Activity.WebshopsActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The web view, useful links, support and the "more" menu. */
public class MoreMenuTest extends AppTest {

    @Test
    public void moreMenuOpensSupportAndUsefulLinks() {
        logIn("1", "10");
        Activity webshops = launch(WebshopsActivity.class, null);
        // clickMore needs the launched activity; follow(webshops) then picks up the activity that
        // the chosen menu item started.
        clickMore(webshops, "Support");
        Activity support = follow(webshops);
        assertEquals(SupportActivity.class, support.getClass());
        clickMore(support, "Nyttige links");
        Activity links = follow(support);
        assertEquals(UsefulLinksActivity.class, links.getClass());
        // The links screen fills its rows asynchronously, so the test waits for two rows instead
        // of asserting at once.
        await(() -> WebshopTest.rows(links, R.id.my_recycler_view).size() == 2);
    }

    @Test
    public void usefulLinkOpensInTheWebView() throws IOException {
        logIn("1", "10");
        Activity links = launch(UsefulLinksActivity.class, null);
        await(() -> WebshopTest.rowTexts(links, R.id.my_recycler_view).equals(Arrays.asList("Vagtplan\n", "Lønseddel\n")));
        // Index 1 is the second row, whose header and loaded URL are checked next.
        WebshopTest.rows(links, R.id.my_recycler_view).get(1).findViewById(R.id.linear_link).performClick();
        Activity web = follow(links);
        assertEquals(WebViewActivity.class, web.getClass());
        assertEquals("Lønseddel", text(web, R.id.header));
        assertEquals("http://127.0.0.1/links/loenseddel", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());

        // An HTTP error or an answer without status closes the progress dialog.
        withUnreadableAnswers(() -> {
            awaitDialogsClosed(() -> launch(UsefulLinksActivity.class, null));
        });
    }

    @Test
    public void webViewLoadsTheLinkAndHandsOnMailAndDownloads() {
        logIn("1", "10");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        intent.putExtra("header", "Vagtplan");
        intent.putExtra("link", "http://127.0.0.1/links/vagtplan");
        Activity web = launch(WebViewActivity.class, intent);
        WebView view = web.findViewById(R.id.webview);
        ShadowWebView shadow = shadowOf(view);
        assertEquals("Vagtplan", text(web, R.id.header));
        assertEquals("http://127.0.0.1/links/vagtplan", shadow.getLastLoadedUrl());

        // A plain http URL given to shouldOverrideUrlLoading is loaded in the same view, so the
        // last loaded URL changes and no activity is started.
        shadow.getWebViewClient().shouldOverrideUrlLoading(view, "http://127.0.0.1/links/uge2");
        assertEquals("http://127.0.0.1/links/uge2", shadow.getLastLoadedUrl());
        assertNull(shadowOf(web).getNextStartedActivity());

        // A mailto URL is handed on as a SENDTO intent, and the view keeps its previous page, so
        // the last loaded URL is still the one from the step above.
        shadow.getWebViewClient().shouldOverrideUrlLoading(view, "mailto:leder@konditorbager.test");
        Intent mail = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(Uri.parse("mailto:leder@konditorbager.test"), mail.getData());
        assertEquals("http://127.0.0.1/links/uge2", shadow.getLastLoadedUrl());

        // The URL and MIME type from the download listener become the data and type of a VIEW
        // intent; the empty user agent, the empty content disposition and the length of 100 are
        // not checked.
        shadow.getDownloadListener().onDownloadStart("http://127.0.0.1/links/plan.pdf", "", "", "application/pdf", 100);
        Intent download = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(Uri.parse("http://127.0.0.1/links/plan.pdf"), download.getData());
        assertEquals("application/pdf", download.getType());
    }

    @Test
    public void supportCallsAndMails() {
        logIn("1", "10");
        Activity support = launch(SupportActivity.class, null);
        // ACTION_DIAL opens the dialer with the number filled in rather than placing the call.
        support.findViewById(R.id.call_btn).performClick();
        Intent call = shadowOf(support).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals(Uri.parse("tel:+4500000000"), call.getData());

        support.findViewById(R.id.email_btn).performClick();
        // The mail button wraps the SEND intent in a chooser, so the mail intent is read back from
        // the chooser's EXTRA_INTENT extra.
        Intent chooser = shadowOf(support).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"info@bakery-app.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    /** Opens the "more" menu of the tab bar and clicks the item with the title in the shown popup. */
    static void clickMore(Activity activity, String title) {
        activity.findViewById(R.id.more_linear).performClick();
        // Idling the main looper lets the popup window be added before the window list is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric's shadow window manager lists the root views of the added windows, and the
        // last one is taken as the popup.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
        ListView menu = findList(windows.get(windows.size() - 1));
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (((MenuItem) menu.getAdapter().getItem(i)).getTitle().toString().equals(title)) {
                // Items are matched by their MenuItem title; the index is passed as both position
                // and id, and no item view is needed.
                menu.performItemClick(null, i, i);
                return;
            }
        }
        // A missing or renamed title fails the test, and the message names the title that was
        // looked for.
        throw new AssertionError("no menu item " + title);
    }

    /**
     * Depth-first search: it returns the view itself if it is a ListView, otherwise the first
     * ListView found among the children in child order, or null when the tree has none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
