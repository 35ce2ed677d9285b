/*
 * Writes the session and selection values that ReadPref reads, into the same private
 * SharedPreferences file. Each save method opens an editor, puts one key, commits synchronously on
 * the calling thread and logs at info level. clearall empties the whole file, while clearShop
 * drops only the web shop id and the selected shop.
 */
package com.mimedex.konditorbager.SharedPref;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class SavePref {
    private SharedPreferences prefs;
    /**
     * Must match ReadPref.myprefs so that both classes open the same file.
     */
    String myprefs = "IMH";
    Context ctx;
    int mode = Context.MODE_PRIVATE;
    /**
     * Reset to false before each commit and then set to its return value, so it is true only if
     * the latest save reached storage.
     */
    boolean result = false;
    String TAG = "SavePref";
    public SavePref(Context ctx) {
        this.ctx = ctx;
        prefs = ctx.getSharedPreferences(myprefs, mode);
    }

    /**
     * Every save except saveTokenId passes the raw saved value, so user ids, names and emails
     * appear in the log.
     */
    void printlog(String s) {
        Log.i(TAG, s);
    }

    /**
     * commit blocks until the write finishes, so a ReadPref created right after this returns sees
     * the new value.
     */
    public void saveLoginToken(boolean token) {
        result = false;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("login_token", token);
        result = editor.commit();
        printlog(token + "");
    }

    /**
     * Writes login_type, the key that ReadPref.getLoginType reads.
     */
    public void logIntype(String type) {
        result = false;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("login_type", type);
        result = editor.commit();
        printlog(type + "");
    }

    public void saveUserId(String id) {
        result = false;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("user_id", id);
        result = editor.commit();
        printlog(id + "");
    }

    public void saveShopId(String id) {
        result = false;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("shop_id", id);
        result = editor.commit();
        printlog(id + "");
    }

    public void saveWebShopName(String name) {
        result = false;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("web_shop_name", name);
        result = editor.commit();
        printlog(name + "");
    }

    public void saveWebShopId(String id) {
        result = false;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("web_shop_id", id);
        result = editor.commit();
        printlog(id + "");
    }

    public void saveSelectedShop(String name) {
        result = false;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("selected_shop", name);
        result = editor.commit();
        printlog(name + "");
    }

    /**
     * Writes the date key that getSelectedDate reads; saveDDMMYY writes a separate key, so saving
     * one leaves the other unchanged.
     */
    public void saveselectedDate(String date) {
        result = false;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("date", date);
        result = editor.commit();
        printlog(date + "");
    }

    public void saveDDMMYY(String date) {
        result = false;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("date_dd_mm_yy", date);
        result = editor.commit();
        printlog(date + "");
    }

    public void saveUserName(String name) {
        result = false;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("user_name", name);
        result = editor.commit();
        printlog(name + "");
    }

    public void saveUserEmail(String email) {
        result = false;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("email", email);
        result = editor.commit();
        printlog(email + "");
    }

    /**
     * Logs only a fixed message, so the token value itself never reaches the log.
     */
    public void saveTokenId(String token) {
        result = false;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("token_id", token);
        result = editor.commit();
        printlog("token_id saved");
    }

    /**
     * The count is stored as an int, and ReadPref returns 0 until it has been saved.
     */
    public void saveNotiCount(int count) {
        result = false;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("notify_count", count);
        result = editor.commit();
        printlog(count + "");
    }

    public void saveIntraNotiCount(int count) {
        result = false;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("intranet_count", count);
        result = editor.commit();
        printlog(count + "");
    }

    public void saveWebNotiCount(int count) {
        result = false;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("webshop_count", count);
        result = editor.commit();
        printlog(count + "");
    }

    /**
     * The key is spelled intrante_seen, so any reader must use exactly that string.
     */
    public void saveIntranetSeen(int seen) {
        result = false;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("intrante_seen", seen);
        result = editor.commit();
        printlog(seen + "");
    }

    /**
     * Reopens the file from ctx, removes every key, including the login flag, ids and counts, and
     * commits synchronously; afterwards every ReadPref getter returns its default.
     */
    public void clearall(){
        prefs = ctx.getSharedPreferences(myprefs, mode);
        prefs.edit();
        SharedPreferences.Editor editor1 = prefs.edit();
        editor1.clear();
        editor1.commit();
    }

    /**
     * Removes only web_shop_id and selected_shop. apply returns at once and writes to disk in the
     * background, but the in-memory values change immediately, so ReadPref on the same file
     * already sees them gone.
     */
    public void clearShop(){
        prefs = ctx.getSharedPreferences(myprefs, mode);
        prefs.edit();
        SharedPreferences.Editor editor1 = prefs.edit();
        editor1.remove("web_shop_id");
        editor1.remove("selected_shop");
        editor1.apply();
    }
}
