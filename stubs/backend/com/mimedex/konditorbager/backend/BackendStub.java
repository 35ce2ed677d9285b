// Stands in for the app's backend server, which can't be had here. A small HTTP server (the JDK's
// com.sun.net.httpserver and Gson) that answers the paths of Network/ApiInterface the app calls, each
// answer computed from a JSON data file (stubs/backend/data.json; format in README.md) and the query.
package com.mimedex.konditorbager.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

/**
 * Answers {"status": "Success" | "Failed" | "not_found", "message": ..., "data": ...} with the keys of
 * the app's Model classes. State (tokens, passwords, seen marks, survey answers) lives in the loaded
 * data and is changed by the calls, so later answers show it. One request is handled at a time.
 */
public final class BackendStub {
    /**
     * Matches e.g. "week_start-2 14:00": base "week_start", shift "-2" days, rest " 14:00". DOTALL
     * lets the rest span lines.
     */
    private static final Pattern DATE = Pattern.compile("^(today|week_start|month_start)([+-]\\d+)?(.*)$", Pattern.DOTALL);
    /**
     * Taken once, so the data's dates and every today, week and month check use one day, even
     * across midnight.
     */
    private final LocalDate today = LocalDate.now();
    private final JsonObject db;
    private final HttpServer server;
    /**
     * These paths are served only to POST, and all others only to GET.
     */
    private static final Set<String> POSTED = Set.of("/api/user_login", "/api/change_password");
    private final Map<String, Function<Map<String, String>, JsonObject>> routes = new HashMap<>();

    /** Reads the data file and starts serving on 127.0.0.1 at a free port. */
    public static BackendStub start(String dataFilePath) throws IOException {
        try (Reader in = Files.newBufferedReader(Paths.get(dataFilePath), StandardCharsets.UTF_8)) {
            return new BackendStub(new Gson().fromJson(in, JsonObject.class));
        }
    }

    /** The base URL for the app's api.url setting, e.g. "http://127.0.0.1:40123/". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The answer ("yes"/"no") the user gave to the survey, or null; no answer model carries it. */
    public synchronized String surveyAnswer(String userId, String surveyId) {
        JsonObject news = find("news", "survey_id", surveyId);
        JsonObject answers = news == null ? null : news.getAsJsonObject("answers");
        return answers == null || !answers.has(userId) ? null : answers.get(userId).getAsString();
    }

    private BackendStub(JsonObject data) throws IOException {
        // Dates are resolved once, here; values the calls store later are kept as sent.
        db = (JsonObject) resolveDates(data);
        routes.put("/api/user_login", this::login);
        routes.put("/api/logout", this::logout);
        // Looks the e-mail up, trimmed and ignoring case, and changes nothing.
        routes.put("/api/forgot_password", q -> find("users", "email", p(q, "email").trim()) == null
                ? failed("Der findes ingen bruger med denne e-mail") : ok("En ny adgangskode er sendt til din e-mail", null));
        routes.put("/api/change_password", this::changePassword);
        // Shops come in the data file's order, keeping those the user is assigned.
        routes.put("/api/assigned_shop_list", q -> withUser(q, u -> list(objs(arr("shops"))
                .filter(s -> contains(u.getAsJsonArray("shops"), str(s, "id")))
                .map(s -> obj("id_shop", str(s, "id"), "shop_name", str(s, "name"))))));
        routes.put("/api/home_webshop_sales", this::sales);
        routes.put("/api/webshop_webshop_sales", this::sales);
        // Counts go by delivery day and are sent as strings.
        routes.put("/api/homepage_delivery_count", q -> withOrders(q, (u, orders) -> ok("", array(Stream.of(obj(
                "today_delivery", String.valueOf(orders.stream().filter(o -> delivery(o).equals(today)).count()),
                "tomorrow_delivery", String.valueOf(orders.stream().filter(o -> delivery(o).equals(today.plusDays(1))).count())))))));
        // Compares the day placed with order_date as text, so order_date must be yyyy-MM-dd.
        // Without it nothing matches and the answer is not_found.
        routes.put("/api/orders", q -> orderList(q, d -> d.toString().equals(p(q, "order_date"))));
        routes.put("/api/today_orders", q -> orderList(q, today::equals));
        routes.put("/api/weekly_orders", q -> orderList(q, this::inWeek));
        routes.put("/api/monthly_orders", q -> orderList(q, this::inMonth));
        routes.put("/api/order_detail", this::orderDetail);
        // Production goes by delivery day, unlike the order lists, which go by the day placed.
        routes.put("/api/production_orders_productlist", q -> withOrders(q, (u, orders) -> list(orders.stream()
                .filter(o -> delivery(o).toString().equals(p(q, "order_date"))).map(o -> {
                    JsonObject c = o.getAsJsonObject("customer"), row = obj("id_order", str(o, "id"),
                            "first_name", str(c, "firstname"), "last_name", str(c, "lastname"));
                    row.add("product_list", array(objs(o.getAsJsonArray("products")).map(pr -> obj(
                            "product_name", str(pr, "name"), "product_quantity", str(pr, "quantity")))));
                    return row;
                }))));
        // An empty image is sent as JSON null. The slug of "Kage & Kaffe!" is "kage-kaffe".
        routes.put("/api/list_home_news", q -> withUser(q, u -> list(newest(arr("news"), "created").map(n -> obj(
                "id", str(n, "id"), "news_title", str(n, "title"), "news_message", str(n, "message"),
                "news_category", str(n, "category"), "survey_id", str(n, "survey_id"),
                "news_image", str(n, "image").isEmpty() ? null : str(n, "image"),
                "news_title_slug", str(n, "title").toLowerCase(Locale.ROOT).replaceAll("[^\\p{L}\\p{N}]+", " ").trim().replace(' ', '-'),
                "created_date", day(n, "created"), "created_time", time(n, "created"), "link", str(n, "link"))))));
        routes.put("/api/list_notification", q -> withUser(q, u -> list(newest(arr("news"), "created").map(n -> obj(
                "news_id", str(n, "id"), "title", str(n, "title"), "link", str(n, "link"),
                "seen", seen(n, str(u, "id")), "created_date", day(n, "created"), "created_time", time(n, "created"))))));
        // Marking twice adds the user once.
        routes.put("/api/news_seen_response", q -> withUser(q, u -> {
            JsonObject n = find("news", "id", p(q, "news_id"));
            if (n == null) return failed("Nyheden findes ikke");
            markSeen(n, str(u, "id"));
            return ok("Nyheden er markeret som set", null);
        }));
        routes.put("/api/survey_response", this::surveyResponse);
        routes.put("/api/get_usefullink", q -> withUser(q, u -> list(objs(arr("links"))
                .map(l -> obj("name", str(l, "name"), "link", str(l, "link"))))));
        routes.put("/api/webshop_notification_count_response", q -> withUser(q, u -> ok("Webshop-notifikationer er set", null)));
        routes.put("/api_intranet/get_menu", q -> withUser(q, u -> list(objs(arr("intranet")).map(g -> {
            JsonArray subs = g.has("submenu") ? g.getAsJsonArray("submenu") : new JsonArray();
            JsonObject row = obj("menu_id", str(g, "id"), "menu_title", str(g, "title"), "child", subs.size() > 0 ? "YES" : "NO");
            row.add("submenu", array(objs(subs).map(s -> obj("menu_id", str(s, "id"), "menu_title", str(s, "title"),
                    "seen", seen(s, str(u, "id"))))));
            return row;
        }))));
        routes.put("/api_intranet/get_content", q -> withUser(q, u -> {
            // Groups with sub-items hold no content, so their ids give not_found.
            JsonObject c = contents().filter(i -> str(i, "id").equals(p(q, "menu_id"))).findFirst().orElse(null);
            if (c == null) return answer("not_found", "Indholdet findes ikke", null);
            markSeen(c, str(u, "id"));
            return ok("", array(Stream.of(obj("content_heading", str(c, "heading"), "content_description", str(c, "description")))));
        }));
        routes.put("/api_intranet/get_home_contentlist", q -> withUser(q, u -> list(newest(array(contents()), "created").map(c -> obj(
                "content_menu", str(c, "id"), "content_heading", str(c, "heading"), "content_description", str(c, "description"),
                "created_date", day(c, "created"), "created_time", time(c, "created"))))));
        // Port 0 takes a free port. Without an executor the server handles requests on one thread.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        // Log-in and the password change come as a POST form, so no password stands in a URL; the
        // other calls are GETs with a query.
        boolean post = exchange.getRequestMethod().equals("POST");
        // A known path called with the other method gets the same 404 as an unknown one.
        Function<Map<String, String>, JsonObject> route = POSTED.contains(path) == post ? routes.get(path) : null;
        byte[] body = "Not found".getBytes(StandardCharsets.UTF_8);
        if (route != null) {
            Map<String, String> query = new HashMap<>();
            String raw = post
                    ? new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)
                    : exchange.getRequestURI().getRawQuery();
            // No query gives an empty map. "a=1&b" gives a = "1" and b = "", and a repeated key
            // keeps its last value.
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                int eq = pair.indexOf('=');
                query.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
            // The data is read and changed only under this lock, which is shared with surveyAnswer
            // for callers on other threads.
            synchronized (this) {
                body = route.apply(query).toString().getBytes(StandardCharsets.UTF_8);
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        // Content-Type is set only on JSON answers; the 404 text goes without one.
        exchange.sendResponseHeaders(route == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    // ---- the calls that change the data

    private JsonObject login(Map<String, String> q) {
        // The e-mail is trimmed and matched ignoring case; the password must match exactly.
        JsonObject u = find("users", "email", p(q, "email").trim());
        if (u == null || !str(u, "password").equals(p(q, "password"))) return failed("Forkert e-mail eller adgangskode");
        // Stored as "" even when token_id is absent; logout compares app_id with it.
        u.addProperty("token_id", p(q, "token_id"));
        JsonArray shops = u.getAsJsonArray("shops");
        // The first assigned shop, or "" for a user without shops.
        JsonObject data = obj("id_employee", str(u, "id"), "id_shop", shops.size() > 0 ? shops.get(0).getAsString() : "",
                "email", str(u, "email"), "firstname", str(u, "firstname"), "lastname", str(u, "lastname"));
        return answer("Success", "Du er logget ind", data);
    }

    private JsonObject logout(Map<String, String> q) {
        return withUser(q, u -> {
            // A second logout fails, since the token is gone after the first.
            if (!u.has("token_id") || !str(u, "token_id").equals(p(q, "app_id"))) return failed("Enheden er ikke logget ind");
            u.remove("token_id");
            return ok("Du er logget ud", null);
        });
    }

    private JsonObject changePassword(Map<String, String> q) {
        return withUser(q, u -> {
            if (!str(u, "password").equals(p(q, "old_password"))) return failed("Den gamle adgangskode er forkert");
            if (p(q, "new_password").isEmpty()) return failed("Den nye adgangskode må ikke være tom");
            u.addProperty("password", p(q, "new_password"));
            return ok("Adgangskoden er ændret", null);
        });
    }

    private JsonObject surveyResponse(Map<String, String> q) {
        return withUser(q, u -> {
            JsonObject n = find("news", "survey_id", p(q, "survey_id"));
            // Lowercased, so "Yes" and "NO" are taken.
            String response = p(q, "response").toLowerCase(Locale.ROOT);
            // The empty check is needed: a missing survey_id reads as "", so find would return the
            // first news item without a survey.
            if (n == null || p(q, "survey_id").isEmpty()) return failed("Undersøgelsen findes ikke");
            if (!response.equals("yes") && !response.equals("no")) return failed("Ugyldigt svar");
            if (!n.has("answers")) n.add("answers", new JsonObject());
            // A later answer replaces the user's earlier one.
            n.getAsJsonObject("answers").addProperty(str(u, "id"), response);
            return ok("Tak for dit svar", null);
        });
    }

    // ---- orders and sales

    /** Sums of the shop's order totals by the day the order was placed: real calendar ranges. */
    private JsonObject sales(Map<String, String> q) {
        return withOrders(q, (u, orders) -> {
            double[] sums = new double[4];
            for (JsonObject o : orders) {
                LocalDate d = placed(o);
                double total = total(o);
                // An order counts in every range it falls in, so the week and month sums can share
                // orders.
                sums[0] += d.equals(today) ? total : 0;
                sums[1] += inWeek(d) ? total : 0;
                sums[2] += inMonth(d) ? total : 0;
                sums[3] += total;
            }
            return ok("", array(Stream.of(obj("today_sale", money(sums[0]), "this_week_sale", money(sums[1]),
                    "this_month_sale", money(sums[2]), "total_sale", money(sums[3])))));
        });
    }

    private JsonObject orderList(Map<String, String> q, Predicate<LocalDate> placedOn) {
        return withOrders(q, (u, orders) -> list(orders.stream().filter(o -> placedOn.test(placed(o)))
                .sorted(Comparator.comparing((JsonObject o) -> str(o, "placed")).reversed()).map(o -> {
                    JsonObject c = o.getAsJsonObject("customer");
                    return obj("id_order", str(o, "id"), "firstname", str(c, "firstname"), "lastname", str(c, "lastname"),
                            "date_add", str(o, "placed"), "seen", seen(o, str(u, "id")));
                })));
    }

    /** One order of a shop the user is assigned; marks the order opened (seen) for the user. */
    private JsonObject orderDetail(Map<String, String> q) {
        return withUser(q, u -> {
            JsonObject o = find("orders", "id", p(q, "order_id"));
            // An order of a shop the user is not assigned gets the same not_found as a missing
            // one.
            if (o == null || !contains(u.getAsJsonArray("shops"), str(o, "shop"))) return answer("not_found", "Ordren findes ikke", null);
            // Marked before the answer, so later order lists show this order as seen ("1") for the
            // user.
            markSeen(o, str(u, "id"));
            // Without a delivery address, the customer's address is sent for delivery.
            JsonObject c = o.getAsJsonObject("customer"), d = o.has("delivery_address") ? o.getAsJsonObject("delivery_address") : c;
            // VAT is total / 5: a total of 320 gives "64.00".
            JsonObject row = obj("order_id", str(o, "id"), "reference", str(o, "reference"), "order_date", str(o, "placed"),
                    "delivery_date", day(o, "delivery"), "delivery_time", time(o, "delivery"),
                    "delivery_method", str(o, "delivery_method"), "payment_method", str(o, "payment_method"),
                    "customer_firstname", str(c, "firstname"), "customer_lastname", str(c, "lastname"),
                    "customer_address1", str(c, "address1"), "customer_address2", str(c, "address2"),
                    "customer_postcode", str(c, "postcode"), "customer_city", str(c, "city"),
                    "customer_country", str(c, "country"), "customer_mobile", str(c, "mobile"), "customer_message", str(o, "message"),
                    "delivery_customer_firstname", str(d, "firstname"), "delivery_customer_lastname", str(d, "lastname"),
                    "delivery_customer_address1", str(d, "address1"), "delivery_customer_address2", str(d, "address2"),
                    "delivery_customer_post", str(d, "postcode"), "delivery_customer_city", str(d, "city"),
                    "delivery_customer_country", str(d, "country"), "delivery_customer_mobile", str(d, "mobile"),
                    "sub_total", money(subTotal(o)), "discount", money(num(o, "discount")), "shipping_price", money(num(o, "shipping")),
                    "vat", money(total(o) / 5), "total_paid", money(total(o)));
            // A line total is quantity × price: 6 × 12.50 gives "75.00".
            row.add("product_details", array(objs(o.getAsJsonArray("products")).map(pr -> obj("product_name", str(pr, "name"),
                    "product_quantity", str(pr, "quantity"), "product_price", money(num(pr, "price")),
                    "product_total_price", money(num(pr, "quantity") * num(pr, "price")), "product_image", str(pr, "image")))));
            return ok("", array(Stream.of(row)));
        });
    }

    private JsonObject withOrders(Map<String, String> q, BiFunction<JsonObject, List<JsonObject>, JsonObject> body) {
        // A shop the user is not assigned, or no shop_id, gives Failed before any order is read.
        return withUser(q, u -> !contains(u.getAsJsonArray("shops"), p(q, "shop_id")) ? failed("Butikken er ikke tilknyttet brugeren")
                : body.apply(u, objs(arr("orders")).filter(o -> str(o, "shop").equals(p(q, "shop_id"))).collect(Collectors.toList())));
    }

    private double subTotal(JsonObject o) {
        return objs(o.getAsJsonArray("products")).mapToDouble(pr -> num(pr, "quantity") * num(pr, "price")).sum();
    }

    /** Prices include VAT (25 %, so VAT is a fifth of the total): total = products - discount + shipping. */
    private double total(JsonObject o) {
        return subTotal(o) - num(o, "discount") + num(o, "shipping");
    }

    private LocalDate placed(JsonObject o) {
        // A placed value not starting with yyyy-MM-dd throws DateTimeParseException.
        return LocalDate.parse(day(o, "placed"));
    }

    private LocalDate delivery(JsonObject o) {
        return LocalDate.parse(day(o, "delivery"));
    }

    /** Monday to Sunday, the week holding today. */
    private boolean inWeek(LocalDate d) {
        // Both days go back to their Monday, so a Sunday belongs to the week that began six days
        // before it.
        return d.with(DayOfWeek.MONDAY).equals(today.with(DayOfWeek.MONDAY));
    }

    private boolean inMonth(LocalDate d) {
        return YearMonth.from(d).equals(YearMonth.from(today));
    }

    // ---- data helpers

    /** Replaces "today", "week_start" (this week's Monday), "month_start" (the 1st), each with an optional
     *  +N/-N days, at the start of every string by the date (yyyy-MM-dd); the rest of the string stays. */
    private JsonElement resolveDates(JsonElement e) {
        if (e.isJsonObject()) {
            for (Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) entry.setValue(resolveDates(entry.getValue()));
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, resolveDates(a.get(i)));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            Matcher m = DATE.matcher(e.getAsString());
            if (m.matches()) {
                LocalDate base = m.group(1).equals("today") ? today
                        : m.group(1).equals("week_start") ? today.with(DayOfWeek.MONDAY) : today.withDayOfMonth(1);
                // "month_start-10" gives ten days before the 1st. Any string starting with a
                // keyword is changed, so "today's" becomes the date followed by "'s".
                return new JsonPrimitive(base.plusDays(m.group(2) == null ? 0 : Long.parseLong(m.group(2).replace("+", ""))) + m.group(3));
            }
        }
        return e;
    }

    /** Intranet items that hold content: groups without sub-items, and sub-items. */
    private Stream<JsonObject> contents() {
        // A group with an empty submenu counts as content itself.
        return objs(arr("intranet")).flatMap(g -> g.has("submenu") && g.getAsJsonArray("submenu").size() > 0
                ? objs(g.getAsJsonArray("submenu")) : Stream.of(g));
    }

    private JsonObject withUser(Map<String, String> q, Function<JsonObject, JsonObject> body) {
        JsonObject u = find("users", "id", p(q, "user_id"));
        return u == null ? failed("Ukendt bruger") : body.apply(u);
    }

    private JsonObject find(String table, String key, String value) {
        // Returns the first match, ignoring case. A missing key reads as "", so an empty value
        // matches any object without that key.
        return objs(arr(table)).filter(o -> str(o, key).equalsIgnoreCase(value)).findFirst().orElse(null);
    }

    private JsonArray arr(String table) {
        return db.has(table) ? db.getAsJsonArray(table) : new JsonArray();
    }

    private static Stream<JsonObject> objs(JsonArray a) {
        return StreamSupport.stream(a.spliterator(), false).map(JsonElement::getAsJsonObject);
    }

    private static Stream<JsonObject> newest(JsonArray a, String dateKey) {
        return objs(a).sorted(Comparator.comparing((JsonObject o) -> str(o, dateKey)).reversed());
    }

    private static String seen(JsonObject item, String userId) {
        return item.has("seen_by") && contains(item.getAsJsonArray("seen_by"), userId) ? "1" : "0";
    }

    private static void markSeen(JsonObject item, String userId) {
        if (!item.has("seen_by")) item.add("seen_by", new JsonArray());
        if (!contains(item.getAsJsonArray("seen_by"), userId)) item.getAsJsonArray("seen_by").add(userId);
    }

    private static boolean contains(JsonArray a, String value) {
        // Compares with a JSON string, so ids in the data must be quoted: the number 10 does not
        // equal "10". A missing array gives false.
        return a != null && a.contains(new JsonPrimitive(value));
    }

    /** A query parameter, "" when absent. */
    private static String p(Map<String, String> q, String key) {
        return q.getOrDefault(key, "");
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static double num(JsonObject o, String key) {
        // Missing or null counts as 0; other text that is not a number throws
        // NumberFormatException.
        return str(o, key).isEmpty() ? 0 : Double.parseDouble(str(o, key));
    }

    private static String day(JsonObject o, String key) {
        // The first ten characters, the yyyy-MM-dd part; a shorter value is returned whole.
        return str(o, key).length() < 10 ? str(o, key) : str(o, key).substring(0, 10);
    }

    /** The part after the date, leading space kept: the app appends it straight to the date. */
    private static String time(JsonObject o, String key) {
        // A value of a day followed by " 14:00" gives " 14:00"; a value shorter than ten
        // characters gives "".
        return str(o, key).length() < 10 ? "" : str(o, key).substring(10);
    }

    private static String money(double amount) {
        // Two decimals with a point whatever the default locale: 12.5 gives "12.50".
        return String.format(Locale.ROOT, "%.2f", amount);
    }

    private static String decode(String s) {
        // '+' becomes a space and %XX is read as UTF-8; a broken % escape throws
        // IllegalArgumentException.
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    // ---- answers

    private static JsonObject obj(String... keysAndValues) {
        JsonObject o = new JsonObject();
        // Arguments alternate key and value. An odd count throws ArrayIndexOutOfBoundsException,
        // and a null value is sent as JSON null.
        for (int i = 0; i < keysAndValues.length; i += 2) o.addProperty(keysAndValues[i], keysAndValues[i + 1]);
        return o;
    }

    private static JsonArray array(Stream<JsonObject> rows) {
        JsonArray a = new JsonArray();
        rows.forEach(a::add);
        return a;
    }

    private static JsonObject answer(String status, String message, JsonElement data) {
        JsonObject a = obj("status", status, "message", message);
        // Without data, the answer has no data key at all.
        if (data != null) a.add("data", data);
        return a;
    }

    private static JsonObject ok(String message, JsonElement data) {
        return answer("Success", message, data);
    }

    private static JsonObject failed(String message) {
        return answer("Failed", message, null);
    }

    /** A list answer; an empty list is "not_found" without data, which the app takes as "nothing to show". */
    private static JsonObject list(Stream<JsonObject> rows) {
        JsonArray a = array(rows);
        return a.size() == 0 ? answer("not_found", "Ingen data fundet", null) : ok("", a);
    }
}
