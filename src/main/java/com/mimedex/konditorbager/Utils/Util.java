/*
 * Static helpers shared by screens: a connectivity check, a plain OK dialog, a yes/no leave
 * dialog, and the tab bar's pop-up menu that opens the support or useful-links screen. Nothing is
 * kept between calls; each method builds its dialog or menu from the context it is given.
 */
package com.mimedex.konditorbager.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.view.View;

import com.mimedex.konditorbager.Activity.SupportActivity;
import com.mimedex.konditorbager.Activity.UsefulLinksActivity;

public class Util {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, so the null check must come
        // first; a network that is present but not connected also counts as unavailable.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void alertDialogOk(Context context, String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }

    /**
     * Asks before leaving: yes finishes the activity, no only closes the dialog.
     */
    public static void alertDialog(final Context context, String message) {
        // Precondition: context must be an Activity, because the yes handler casts it in order to
        // finish it.
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("Ja", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((Activity) context).finish();
                    }
                })
                .setNegativeButton("Nej", null)
                .show();
    }

    /**
     * The "more" menu of the tab bar: support and useful links.
     */
    public static void showPopup(View view, final Context context) {
        PopupMenu popup = new PopupMenu(context, view);
        // The Support item is kept so that a click can be told apart by identity; any other item,
        // here only the links entry, opens UsefulLinksActivity.
        final MenuItem support = popup.getMenu().add("Support");
        popup.getMenu().add("Nyttige links");
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                context.startActivity(new Intent(context, item == support ? SupportActivity.class : UsefulLinksActivity.class));
                return true;
            }
        });
        popup.show();
    }
}
