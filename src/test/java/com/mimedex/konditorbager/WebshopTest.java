/*
 * Robolectric tests drive the webshop screen against the backend stub. Each test opens the screen
 * through open, picks a shop in the chooser dialog and waits until the order, production and sales
 * lists match values the test works out from its own date table. NAMES, TOTALS and placed share
 * indexes, and expected and money filter them through one of the three period predicates, so the
 * checks follow the current calendar instead of fixed sums. Tapping rows follows each started
 * activity into the sales details, order details and production details screens. Some tests swap
 * the answers through answerAll or api.url, or start a second BackendStub, to cover empty, failing
 * and changed replies.
 */
package com.mimedex.konditorbager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mimedex.konditorbager.Activity.OrderDetailActivity;
import com.mimedex.konditorbager.Activity.ProductionDetailActivity;
import com.mimedex.konditorbager.Activity.SalesDetailsActivity;
import com.mimedex.konditorbager.Activity.ViewImageActivity;
import com.mimedex.konditorbager.Activity.WebshopsActivity;
import com.mimedex.konditorbager.backend.BackendStub;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The webshop screen, its date, sales details, order and production details. */
public class WebshopTest extends AppTest {
    static final String NORREBRO = "Konditor Bager Nørrebro", VALBY = "Konditor Bager Valby";
    static final String EMPTY_LIST = "{\"status\": \"Success\", \"data\": []}";
    // Shop 10's orders in the data file: customer, day placed, total.
    static final String[] NAMES = {"Emma Nielsen", "Jonas Larsen", "Sofie Holm", "Peter Mortensen"};
    /**
     * Same order as NAMES and placed; all four together make the 969.00 that the sales total shows
     * (320 + 329 + 140 + 180).
     */
    static final double[] TOTALS = {320, 329, 140, 180};
    /**
     * Taken when the test instance is built, so every date in one test method is based on the same
     * day.
     */
    final LocalDate today = LocalDate.now();
    /**
     * The days the test expects each order to have been placed: today, this week's Monday, the 1st
     * of the month, and ten days before the 1st. The last one always lies at least ten days before
     * today, so no period below holds it and only the total counts it.
     */
    final LocalDate[] placed = {today, today.with(DayOfWeek.MONDAY), today.withDayOfMonth(1), today.withDayOfMonth(1).minusDays(10)};
    /**
     * Today, the Monday-to-Sunday week holding today, and the calendar month holding today. One
     * order can fall into several of them; on a Monday, for example, placed[0] and placed[1] are
     * both today.
     */
    final List<Predicate<LocalDate>> periods = Arrays.asList(d -> d.equals(today),
            d -> d.with(DayOfWeek.MONDAY).equals(placed[1]), d -> d.withDayOfMonth(1).equals(placed[2]));

    @Test
    public void chooserLoadsTheShopAndKeepsTheSavedShop() {
        WebshopsActivity shop = open("1", "10");
        assertEquals("Select your shop", text(shop, R.id.multi_spinner_item));
        AlertDialog chooser = openChooser(shop);
        assertEquals(Arrays.asList(NORREBRO, VALBY), Arrays.asList(shadowOf(chooser).getItems()));
        choose(chooser, 0);
        assertEquals(NORREBRO, text(shop, R.id.multi_spinner_item));
        // Sales arrive as a single row holding all four sums; the three period sums come from
        // money, so they change with the day the test runs.
        await(() -> rows(shop, R.id.my_sales_recycler_view).size() == 1);
        View sales = rows(shop, R.id.my_sales_recycler_view).get(0);
        assertEquals(Arrays.asList(money(periods.get(0)), money(periods.get(1)), money(periods.get(2)), "969.00"), Arrays.asList(
                text(sales, R.id.sales_today), text(sales, R.id.sales_week), text(sales, R.id.sales_month), text(sales, R.id.sales_total)));
        // Set comparison: the list's order and any repeated names don't matter.
        await(() -> names(shop, R.id.my_recycler_view).equals(expected(periods.get(0))));
        // Each production row's text is its views' texts joined by line breaks; today's production
        // holds orders 1001 and 1003.
        await(() -> rowTexts(shop, R.id.my_production_recycler_view).equals(Arrays.asList("Emma Nielsen\nOrdrenr.\n1001\n", "Sofie Holm\nOrdrenr.\n1003\n")));

        // Another shop replaces all three lists; its production today is empty (not_found).
        choose(openChooser(shop), 1);
        // Choosing row 1 (shop 11) replaces the lists of row 0 (shop 10).
        await(() -> names(shop, R.id.my_recycler_view).equals(new TreeSet<>(Arrays.asList("Mette Kjær"))));
        await(() -> rows(shop, R.id.my_production_recycler_view).isEmpty());
        await(() -> text(rows(shop, R.id.my_sales_recycler_view).get(0), R.id.sales_total).equals("189.00"));

        // Reopened, the saved shop (row 1) is preselected and loaded; OK without a tap keeps it.
        WebshopsActivity again = open(null, null);
        // open(null, null) skips the log-in, so this screen starts from the log-in and saved shop
        // left by the steps above.
        await(() -> text(again, R.id.multi_spinner_item).equals(VALBY) && names(again, R.id.my_recycler_view).contains("Mette Kjær"));
        AlertDialog reopened = openChooser(again);
        // The saved shop shows as the checked row when the chooser opens.
        assertEquals(1, reopened.getListView().getCheckedItemPosition());
        reopened.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(VALBY, text(again, R.id.multi_spinner_item));
        // Row 1 is shop 11, and that is the id kept under web_shop_id.
        assertEquals("11", RuntimeEnvironment.getApplication().getSharedPreferences("IMH", 0).getString("web_shop_id", ""));
    }

    @Test
    public void noShopsAndNoDatePickerBeforeAShopIsChosen() throws Exception {
        // User 2 is logged in with an empty shop id, and the chooser has no rows to offer.
        WebshopsActivity shop = open("2", "");
        AlertDialog chooser = openChooser(shop);
        assertEquals("Ingen shops tilknyttet.", shadowOf(chooser).getTitle().toString());
        // A dialog with only a title has no list view.
        assertNull(chooser.getListView());
        ((TabLayout) shop.findViewById(R.id.tab_layout)).getTabAt(1).select();
        shop.findViewById(R.id.calendar_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Without a chosen shop, tapping the calendar label does not add the date picker fragment.
        assertNull(shop.getFragmentManager().findFragmentByTag("Date Picker"));
        assertEquals("Select your shop", text(shop, R.id.multi_spinner_item));

        // An empty list, an HTTP error or an answer without status: the progress closes, no shops.
        answerAll(200, EMPTY_LIST);
        assertEquals("Ingen shops tilknyttet.", shadowOf(openChooser(open("1", "10"))).getTitle().toString());
        withUnreadableAnswers(() -> open("1", "10"));
    }

    @Test
    public void pickedDateReloadsOrdersAndProduction() {
        WebshopsActivity shop = openShop();
        ((TabLayout) shop.findViewById(R.id.tab_layout)).getTabAt(2).select();
        assertEquals(View.VISIBLE, shop.findViewById(R.id.linear_calendar).getVisibility());
        assertEquals("Leveringsdato", text(shop, R.id.date_textview));
        LocalDate date = placed[3];
        pickDate(shop, date);
        // The label is day/month/year without leading zeros.
        assertEquals(date.getDayOfMonth() + "/" + date.getMonthValue() + "/" + date.getYear(), text(shop, R.id.calendar_view));
        // Only the fourth order was placed on that day, and the production list for that day is
        // empty.
        await(() -> names(shop, R.id.my_recycler_view).equals(new TreeSet<>(Arrays.asList("Peter Mortensen"))));
        await(() -> rows(shop, R.id.my_production_recycler_view).isEmpty());
        // A shop chosen later loads the picked date, not today (Valby has an order today only).
        choose(openChooser(shop), 1);
        // The new shop is queried for the picked date instead of today, and it has no orders on
        // that day.
        await(() -> rows(shop, R.id.my_recycler_view).isEmpty());

        // A later visit starts on today: a shop chosen then loads today's orders.
        WebshopsActivity again = open(null, null);
        choose(openChooser(again), 0);
        await(() -> names(again, R.id.my_recycler_view).equals(expected(periods.get(0))));
    }

    @Test
    public void emptyAnswersAndAShopNoLongerAssignedEmptyTheLists() throws Exception {
        WebshopsActivity shop = openShop();
        // Both lists must be filled first, so the empty state below can only come from the new
        // answers.
        await(() -> rows(shop, R.id.my_production_recycler_view).size() == 2 && rows(shop, R.id.my_sales_recycler_view).size() == 1);
        answerAll(200, EMPTY_LIST);
        choose(openChooser(shop), 0);
        await(() -> rows(shop, R.id.my_production_recycler_view).isEmpty() && rows(shop, R.id.my_sales_recycler_view).isEmpty());
        // Pointing api.url at the shared backend again makes later answers real; the refill
        // checked on the next lines shows it.
        System.setProperty("api.url", backend.url());
        choose(openChooser(shop), 0);
        await(() -> rows(shop, R.id.my_production_recycler_view).size() == 2 && rows(shop, R.id.my_sales_recycler_view).size() == 1);

        File data = File.createTempFile("unassigned", ".json");
        data.deleteOnExit();
        // The text replaced must match the data file exactly, spaces included. If it does not, the
        // user keeps shop 10 and the lists below never empty.
        Files.write(data.toPath(), new String(Files.readAllBytes(Paths.get(dataFile())), StandardCharsets.UTF_8)
                .replace("\"shops\": [\"10\", \"11\"]", "\"shops\": [\"11\"]").getBytes(StandardCharsets.UTF_8));
        // A second server on its own port, serving the edited data where the user is assigned only
        // shop 11.
        BackendStub changed = BackendStub.start(data.getPath());
        try {
            System.setProperty("api.url", changed.url());
            // Picking a date reloads orders and production for shop 10, which the changed backend
            // no longer lets this user see.
            pickDate(shop, today);
            await(() -> rows(shop, R.id.my_recycler_view).isEmpty() && rows(shop, R.id.my_production_recycler_view).isEmpty());
            choose(openChooser(shop), 0);
            await(() -> rows(shop, R.id.my_sales_recycler_view).isEmpty());
        } finally {
            // Runs in finally, so the extra server stops even when an await above fails.
            changed.stop();
        }
    }

    @Test
    public void salesRowsOpenThePeriodsOrders() {
        WebshopsActivity shop = openShop();
        await(() -> rows(shop, R.id.my_sales_recycler_view).size() == 1);
        View sales = rows(shop, R.id.my_sales_recycler_view).get(0);
        int[] ids = {R.id.linear_today, R.id.linear_week, R.id.linear_month};
        // Keeps the last screen opened (the month's), which the code after the loop needs.
        Activity details = null;
        for (int i = 0; i < 3; i++) {
            sales.findViewById(ids[i]).performClick();
            // shown is a fresh variable on each pass, so the lambda in await can capture it;
            // details is reassigned and could not be captured.
            Activity shown = details = follow(shop);
            assertTrue(shown instanceof SalesDetailsActivity);
            assertEquals(NORREBRO, text(shown, R.id.text_header));
            // Worked out outside the lambda, because i changes and the lambda cannot use it.
            TreeSet<String> want = expected(periods.get(i));
            await(() -> names(shown, R.id.my_recycler_view).equals(want));
        }
        // Order 1003's row has its notification icon hidden, while order 1001's row shows it.
        View sofie = row(details, R.id.my_recycler_view, "Sofie Holm");
        assertEquals(View.GONE, sofie.findViewById(R.id.notification_icon).getVisibility());
        assertEquals(View.VISIBLE, row(details, R.id.my_recycler_view, "Emma Nielsen").findViewById(R.id.notification_icon).getVisibility());
        sofie.findViewById(R.id.linear_order).performClick();
        Activity order = follow(details);
        assertTrue(order instanceof OrderDetailActivity);
        // The header joins the order reference and '#' with the order number.
        await(() -> text(order, R.id.order_id).equals("NRBABCDE #1003"));
    }

    @Test
    public void orderDetailFromARowShowsItsFieldsAndProducts() throws Exception {
        WebshopsActivity shop = openShop();
        await(() -> names(shop, R.id.my_recycler_view).contains("Emma Nielsen"));
        row(shop, R.id.my_recycler_view, "Emma Nielsen").findViewById(R.id.linear_order).performClick();
        Activity order = follow(shop);
        await(() -> text(order, R.id.order_id).equals("NRBQWXYZ #1001"));
        String customer = "Emma Nielsen\nNørrebrogade 10, 2. th.\n2200 København N\nDanmark\n20304050";
        // The customer block appears twice because detail and delivery address hold the same text.
        // Sub total 320.00 is 1 × 245.00 plus 6 × 12.50, and VAT 64.00 is a fifth of the 320.00
        // total.
        assertEquals(Arrays.asList(NORREBRO, today + " 08:30:00", today + " 14:00", "Afhentning i butik", customer, customer,
                        "Skriv 'Tillykke Emma' på kagen", "Kort", "DKK 320.00", "-DKK 0.00", "DKK 0.00", "DKK 64.00", "DKK 320.00"),
                fields(order));
        // Each product row reads name, quantity, unit price and line total. Only the first product
        // has an image, so only its row ends with the image label.
        assertEquals(Arrays.asList("Lagkage\n1\nDKK 245.00\nDKK 245.00\nBillede\n",
                "Tebirkes\n6\nDKK 12.50\nDKK 75.00\n"), rowTexts(order, R.id.my_recycler_view));
        rows(order, R.id.my_recycler_view).get(0).findViewById(R.id.product_image).performClick();
        Intent image = shadowOf(order).getNextStartedActivity();
        assertEquals(ViewImageActivity.class.getName(), image.getComponent().getClassName());
        assertEquals("http://127.0.0.1/none.png", image.getStringExtra("image"));

        // An HTTP error or an answer without status closes the progress dialog.
        withUnreadableAnswers(() -> {
            // Opens the order screen directly with only an order_id extra, without going through a
            // list row.
            awaitDialogsClosed(() -> launch(OrderDetailActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("order_id", "1001")));
        });
    }

    @Test
    public void productionRowOpensItsProducts() {
        WebshopsActivity shop = openShop();
        await(() -> rows(shop, R.id.my_production_recycler_view).size() == 2);
        row(shop, R.id.my_production_recycler_view, "1001").findViewById(R.id.linear_order).performClick();
        Activity detail = follow(shop);
        assertTrue(detail instanceof ProductionDetailActivity);
        assertEquals("Ordre ID: 1001", text(detail, R.id.production_order_id));
        ListView products = detail.findViewById(R.id.production_product_list);
        assertEquals(2, products.getAdapter().getCount());
        // Each item is the product name, three spaces, then the quantity.
        assertEquals("Lagkage   Antal: 1", products.getAdapter().getItem(0));
        assertEquals("Tebirkes   Antal: 6", products.getAdapter().getItem(1));
    }

    // ---- helpers

    /** Opens the webshop screen (logging in first when a user is given) once the shop list is in. */
    static WebshopsActivity open(String userId, String shopId) {
        // A null user skips the log-in, so the screen starts with whatever log-in and saved shop
        // an earlier step left.
        if (userId != null) {
            logIn(userId, shopId);
        }
        WebshopsActivity shop = launch(WebshopsActivity.class, null);
        // The newest dialog right after launch is taken as the progress dialog shown while the
        // shop list loads.
        Dialog progress = ShadowDialog.getLatestDialog();
        await(() -> !progress.isShowing());
        return shop;
    }

    /** Anna's webshop screen with Nørrebro chosen. */
    WebshopsActivity openShop() {
        WebshopsActivity shop = open("1", "10");
        choose(openChooser(shop), 0);
        await(() -> names(shop, R.id.my_recycler_view).contains("Emma Nielsen"));
        return shop;
    }

    static AlertDialog openChooser(Activity shop) {
        shop.findViewById(R.id.multi_spinner_item).performClick();
        // The tap builds a new dialog, and the newest one is the chooser.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void choose(AlertDialog chooser, int row) {
        // Marks the row first, then confirms with OK, then runs the main looper so the work the
        // selection posted is done before the caller checks anything.
        shadowOf(chooser).clickOnItem(row);
        chooser.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the date in the date picker that the calendar label opens, and presses OK. */
    static void pickDate(Activity shop, LocalDate date) {
        shop.findViewById(R.id.calendar_view).performClick();
        // The picker is shown as a fragment, so the code waits until that fragment exists before
        // reading its dialog.
        await(() -> shop.getFragmentManager().findFragmentByTag("Date Picker") != null);
        DatePickerDialog picker = (DatePickerDialog) ((DialogFragment) shop.getFragmentManager().findFragmentByTag("Date Picker")).getDialog();
        // DatePicker months start at 0 while LocalDate months start at 1, hence the minus one.
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Shop 10's customers whose orders were placed on a day the period holds, and their sum. */
    TreeSet<String> expected(Predicate<LocalDate> period) {
        // Index i picks the same order in placed and NAMES; a TreeSet makes the result comparable
        // with names.
        return IntStream.range(0, 4).filter(i -> period.test(placed[i])).mapToObj(i -> NAMES[i]).collect(Collectors.toCollection(TreeSet::new));
    }

    String money(Predicate<LocalDate> period) {
        // Locale.ROOT keeps a decimal point whatever the default locale is, so 969 becomes
        // "969.00".
        return String.format(Locale.ROOT, "%.2f", IntStream.range(0, 4).filter(i -> period.test(placed[i])).mapToDouble(i -> TOTALS[i]).sum());
    }

    static List<String> fields(Activity order) {
        List<String> out = new ArrayList<>();
        // Same order as the expected list in orderDetailFromARowShowsItsFieldsAndProducts.
        for (int id : new int[]{R.id.multi_spinner_item, R.id.order_date, R.id.delivery_date, R.id.delivery_method, R.id.customer_detail,
                R.id.delivery_address, R.id.customer_message, R.id.payment_method, R.id.sub_total, R.id.discount, R.id.shipping_charges,
                R.id.vat_charges, R.id.total}) {
            out.add(text(order, id));
        }
        return out;
    }

    /** The laid-out rows of a list. */
    static List<View> rows(Activity activity, int id) {
        return rows((ViewGroup) activity.findViewById(id));
    }

    static List<String> rowTexts(Activity activity, int id) {
        return rows(activity, id).stream().map(AppTest::texts).collect(Collectors.toList());
    }

    static View row(Activity activity, int id, String containing) {
        // The first row whose joined text contains the string; if none matches, an AssertionError
        // fails the test.
        return rows(activity, id).stream().filter(r -> texts(r).contains(containing)).findFirst().orElseThrow(AssertionError::new);
    }

    /** The customer names shown in an order list. */
    static TreeSet<String> names(Activity activity, int id) {
        // The text of each row's customer_name view, collected as a set.
        return rows(activity, id).stream().map(r -> text(r, R.id.customer_name)).collect(Collectors.toCollection(TreeSet::new));
    }
}
