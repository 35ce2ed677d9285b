/*
 * Shows a support screen with the shared bottom tab bar, call and email buttons, and unread-count
 * badges read from shared preferences. onCreate sets the layout and then runs initViews, initData
 * and setListeners in that order, because the later two use the views and preference helpers that
 * initViews assigns. One click listener handles every tappable view by comparing the clicked view
 * with the fields. Tab taps recolour the tabs, may reset a stored unread count, open the matching
 * activity and finish this one. webshopNotificationSeen reports a seen-notice for the current user
 * and shop, and Back always returns to the home screen.
 */
package com.mimedex.konditorbager.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.mimedex.konditorbager.Model.TabCountSeenModel;
import com.mimedex.konditorbager.Model.WebShopNotificationModel;
import com.mimedex.konditorbager.Network.ApiInterface;
import com.mimedex.konditorbager.Network.RetrofitClient;
import com.mimedex.konditorbager.R;
import com.mimedex.konditorbager.SharedPref.ReadPref;
import com.mimedex.konditorbager.SharedPref.SavePref;
import com.mimedex.konditorbager.Utils.FontChangeCrawler;
import com.mimedex.konditorbager.Utils.Util;
import com.crashlytics.android.Crashlytics;
import com.nex3z.notificationbadge.NotificationBadge;

import io.fabric.sdk.android.Fabric;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class SupportActivity extends BaseActivity {

     /**
      * Set to this activity in onCreate; the click listener and the network callbacks use it for
      * intents and toasts, so it must be assigned before any of them run.
      */
     Context context;

    SavePref savePref;
    ReadPref readPref;
    /**
     * Badge for the news tab, filled from getNotiCount.
     */
    NotificationBadge mBadge;
    ImageView callBtn,emailBtn;
    NotificationBadge webshopBadge;
    NotificationBadge intranetBadge;
    LinearLayout linearProfile,linearBack;
    /**
     * Tab bar containers; the one with background R.color.selected marks the active tab.
     */
    LinearLayout linearCalendar, homeLinear, newsLinear, webshopLinear, intranetLinear, moreLinear;
    private List<WebShopNotificationModel.Datum> webshopNotifyList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crash reporting is started before any view work, so the rest of onCreate runs with it
        // already set up.
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_support);
        setRequestedOrientation(Configuration.ORIENTATION_PORTRAIT);
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        context = this;
        // The order matters: initData uses readPref and the badges found here, and setListeners
        // attaches to views that must already be bound, otherwise both would hit null fields.
        initViews();
        initData();
        setListeners();


    }

    /**
     * Creates the preference helpers and applies the bundled font to every view under the content
     * root, then binds badges, tabs and buttons. The font pass runs after setContentView, so it
     * reaches the whole inflated tree.
     */
    @Override
    public void initViews() {

        savePref = new SavePref(this);
        readPref = new ReadPref(this);
        String customFont = "dane_regular_android.ttf";
        FontChangeCrawler fontChanger = new FontChangeCrawler(this.getAssets(), customFont);
        fontChanger.replaceFonts((ViewGroup) this.findViewById(android.R.id.content));

        mBadge = (NotificationBadge) findViewById(R.id.badge);
        webshopBadge = (NotificationBadge) findViewById(R.id.webshop_badge);
        intranetBadge = (NotificationBadge) findViewById(R.id.intranet_badge);

        homeLinear = findViewById(R.id.home_linear);
        newsLinear = findViewById(R.id.news_linear);
        webshopLinear = findViewById(R.id.webshop_linear);
        intranetLinear = findViewById(R.id.intranet_linear);
        moreLinear = findViewById(R.id.more_linear);
        linearBack = findViewById(R.id.imgBack);
        linearProfile = findViewById(R.id.linear_profile);

        callBtn = (ImageView) findViewById(R.id.call_btn);
        emailBtn = (ImageView) findViewById(R.id.email_btn);


        // Highlights the More tab as the active one for this screen.
        moreLinear.setBackgroundResource(R.color.selected);

    }

    /**
     * Shows each badge only when its stored count is non-zero; a zero count leaves the badge as
     * the layout defines it. Example: getWebNotiCount returns 3, so webshopBadge becomes visible
     * with 3, while an intranet count of 0 skips that badge. An exception is printed, and any
     * badges after the failing one are skipped.
     */
    @Override
    public void initData() {
        try {

            if (readPref.getNotiCount() != 0) {
                mBadge.setVisibility(View.VISIBLE);
                mBadge.setNumber(readPref.getNotiCount());
            }
            if (readPref.getIntraNotiCount() != 0) {
                intranetBadge.setVisibility(View.VISIBLE);
                intranetBadge.setNumber(readPref.getIntraNotiCount());
            }
            if (readPref.getWebNotiCount() != 0) {
                webshopBadge.setVisibility(View.VISIBLE);
                webshopBadge.setNumber(readPref.getWebNotiCount());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setListeners() {

        homeLinear.setOnClickListener(m_click);
        newsLinear.setOnClickListener(m_click);
        webshopLinear.setOnClickListener(m_click);
        intranetLinear.setOnClickListener(m_click);
        moreLinear.setOnClickListener(m_click);
        linearProfile.setOnClickListener(m_click);
        callBtn.setOnClickListener(m_click);
        linearBack.setOnClickListener(m_click);
        emailBtn.setOnClickListener(m_click);

    }

    /**
     * Single listener for all tappable views, branching by identity against the fields; a view
     * that matches no branch does nothing.
     */
    View.OnClickListener m_click = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // More keeps this activity open and shows a popup anchored on the tab instead of
            // navigating.
            if (view == moreLinear) {
                moreLinear.setBackgroundResource(R.color.selected);
                newsLinear.setBackgroundResource(R.color.normal);
                homeLinear.setBackgroundResource(R.color.normal);
                webshopLinear.setBackgroundResource(R.color.normal);
                intranetLinear.setBackgroundResource(R.color.normal);

                Util.showPopup(moreLinear, context);

            } else if (view == homeLinear) {
                homeLinear.setBackgroundResource(R.color.selected);
                newsLinear.setBackgroundResource(R.color.normal);
                moreLinear.setBackgroundResource(R.color.normal);
                webshopLinear.setBackgroundResource(R.color.normal);
                intranetLinear.setBackgroundResource(R.color.normal);

                Intent intent = new Intent(context, HomeScreenActivity.class);
                startActivity(intent);
                // finish() drops this screen from the back stack, so switching tabs does not pile
                // up activities.
                finish();
            } else if (view == newsLinear) {
                newsLinear.setBackgroundResource(R.color.selected);
                homeLinear.setBackgroundResource(R.color.normal);
                moreLinear.setBackgroundResource(R.color.normal);
                webshopLinear.setBackgroundResource(R.color.normal);
                intranetLinear.setBackgroundResource(R.color.normal);

                // Zeroes the stored news count before leaving, so any screen that reads it
                // afterwards shows no news badge.
                savePref.saveNotiCount(0);
                Intent intent = new Intent(context, NotificationActivity.class);
                startActivity(intent);
                finish();
            } else if (view == webshopLinear) {
                webshopLinear.setBackgroundResource(R.color.selected);
                homeLinear.setBackgroundResource(R.color.normal);
                moreLinear.setBackgroundResource(R.color.normal);
                newsLinear.setBackgroundResource(R.color.normal);
                intranetLinear.setBackgroundResource(R.color.normal);

                savePref.saveWebNotiCount(0);
                Intent intent = new Intent(context, WebshopsActivity.class);
                startActivity(intent);
                finish();
            } else if (view == intranetLinear) {
                intranetLinear.setBackgroundResource(R.color.selected);
                homeLinear.setBackgroundResource(R.color.normal);
                moreLinear.setBackgroundResource(R.color.normal);
                newsLinear.setBackgroundResource(R.color.normal);
                webshopLinear.setBackgroundResource(R.color.normal);

                savePref.saveIntraNotiCount(0);
                Intent intent = new Intent(context, IntranetActivity.class);
                startActivity(intent);
                finish();
            } else if (view == linearProfile) {
                // Profile opens on top without finish(), so going back from it returns here.
                Intent intent = new Intent(context, ProfileActivity.class);
                startActivity(intent);
            } else if (view == linearBack) {
                Intent intent = new Intent(context, HomeScreenActivity.class);
                startActivity(intent);
                finish();
            } else if (view == callBtn) {
                // ACTION_DIAL only fills the dialer with the number; the user still places the
                // call, so no call permission is involved.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:+4500000000"));
                startActivity(intent);
            } else if(view == emailBtn)
            {
                // ACTION_SEND with text/plain and the recipient in EXTRA_EMAIL; the chooser lets
                // the user pick any app that accepts the share.
                Intent emailIntent = new Intent(Intent.ACTION_SEND);

                emailIntent.setType("text/plain");

                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"info@bakery-app.example"});

                startActivity(Intent.createChooser(emailIntent, "Send mail..."));
            }
        }
    };


    /**
     * Sends the user and shop ids from preferences to mark webshop notifications as seen. Retrofit
     * delivers the callbacks on the main thread on Android, which lets them show toasts directly.
     * A successful HTTP response shows the server's message only when its status is not "Success";
     * an HTTP error response is ignored. A null body throws inside the try and is only printed.
     */
    public void webshopNotificationSeen() {
        ApiInterface service = RetrofitClient.getApiService("http://bakery-app.example/kbapp/");
        Call<TabCountSeenModel> call = service.webNotificationSeen(readPref.getUserId(), readPref.getShopId());
        call.enqueue(new retrofit2.Callback<TabCountSeenModel>() {
            @Override
            public void onResponse(Call<TabCountSeenModel> call, Response<TabCountSeenModel> response) {
                try {
                    if (response.isSuccessful()) {
                        if (!response.body().getStatus().equalsIgnoreCase("Success")) {
                            Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<TabCountSeenModel> call, Throwable t) {
                // Network or conversion failures show a fixed error toast.
                Toast.makeText(context, "Noget gik galt.", Toast.LENGTH_LONG).show();

            }
        });
    }

    /**
     * Back always goes to the home screen and finishes this one, rather than returning to whatever
     * screen was below.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(context, HomeScreenActivity.class);
        startActivity(intent);
        finish();
    }



}
