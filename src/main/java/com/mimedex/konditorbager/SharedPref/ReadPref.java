/*
 * Reads session and selection values back from the private SharedPreferences file that SavePref
 * writes, using the same file name and keys. The constructor opens the file once. Each getter is
 * then a single lookup that returns a default when the key is absent: an empty string for text and
 * 0 for counts.
 */
package com.mimedex.konditorbager.SharedPref;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class ReadPref {
    private SharedPreferences prefs;
    /**
     * Must match SavePref.myprefs, because any other name would open a separate, empty file and
     * every getter would return its default.
     */
    String myprefs = "IMH";
    Context ctx;
    int mode = Context.MODE_PRIVATE;
    boolean result = false;
    String TAG = "ReadPref";
    public ReadPref(Context ctx) {
        this.ctx = ctx;
        prefs = ctx.getSharedPreferences(myprefs, mode);
    }
    /**
     * Opens the same file through the supplied context instead of ctx and returns the raw
     * SharedPreferences, for keys that have no getter here.
     */
    public SharedPreferences getUserSettings(Context context) {
        return context.getSharedPreferences(myprefs, Context.MODE_PRIVATE);
    }
    /**
     * res and resInt are shared scratch fields that each getter overwrites before returning.
     */
    String res = "";
    int resInt;
    int z;
    private static Gson gson = new GsonBuilder().create();
    private static final String ALL_ITEMS_LIST = "AllItemsList";

    /**
     * Returns false when the key was never written, or after SavePref.clearall has emptied the
     * file.
     */
    public boolean getLoginToken() {
        return prefs.getBoolean("login_token", false);
    }

    public String getLoginType() {
        res = "";
        res = prefs.getString("login_type", "");
        return res;
    }

    /**
     * All three counters fall back to 0 when their key is missing.
     */
    public int getNotiCount(){
        resInt = 0;
        resInt = prefs.getInt("notify_count",resInt);
        return resInt;
    }

    public int getIntraNotiCount(){
        resInt = 0;
        resInt = prefs.getInt("intranet_count",resInt);
        return resInt;
    }

    public int getWebNotiCount(){
        resInt = 0;
        resInt = prefs.getInt("webshop_count",resInt);
        return resInt;
    }

    public String getUserId() {
        res = "";
        res = prefs.getString("user_id", "");
        return res;
    }

    public String getUserName() {
        res = "";
        res = prefs.getString("user_name", "");
        return res;
    }

    public String getUserEmail() {
        res = "";
        res = prefs.getString("email", "");
        return res;
    }

    public String getShopId() {
        res = "";
        res = prefs.getString("shop_id", "");
        return res;
    }

    /**
     * selected_shop and web_shop_id are the two keys that SavePref.clearShop removes, after which
     * these getters return empty strings.
     */
    public String getSelectedShop() {
        res = "";
        res = prefs.getString("selected_shop", "");
        return res;
    }

    public String getSelectedDate() {
        res = "";
        res = prefs.getString("date", "");
        return res;
    }

    /**
     * Kept under its own key, separate from date, so it can differ from getSelectedDate unless
     * both are saved.
     */
    public String getDDMMYY() {
        res = "";
        res = prefs.getString("date_dd_mm_yy", "");
        return res;
    }

    public String getWebShopName() {
        res = "";
        res = prefs.getString("web_shop_name", "");
        return res;
    }

    public String getWebShopId() {
        res = "";
        res = prefs.getString("web_shop_id", "");
        return res;
    }

    public String getTokenId() {
        res = "";
        res = prefs.getString("token_id", "");
        return res;
    }
}
