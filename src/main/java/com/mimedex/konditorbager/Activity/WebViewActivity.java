/*
 * Shows one web page inside a screen that also has the app's bottom tab bar and the profile and
 * back buttons. The page address and the title come from the "link" and "header" intent extras.
 * onCreate runs initViews, setListeners and initData in that order: the views and preferences must
 * exist before the listeners attach and before initData sets up the WebView, loads the page and
 * fills the tab badges from saved counts. A progress dialog that the user cannot cancel is shown
 * during initViews and stays up until the WebViewClient reports a finished page. Most tab clicks
 * start the target screen in a fresh task and close this one, and the news, webshop and intranet
 * tabs first reset their saved counters.
 */
package com.mimedex.konditorbager.Activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimedex.konditorbager.Model.WebShopNotificationModel;
import com.mimedex.konditorbager.R;
import com.mimedex.konditorbager.SharedPref.ReadPref;
import com.mimedex.konditorbager.SharedPref.SavePref;
import com.mimedex.konditorbager.Utils.FontChangeCrawler;
import com.mimedex.konditorbager.Utils.Util;
import com.crashlytics.android.Crashlytics;
import com.nex3z.notificationbadge.NotificationBadge;

import io.fabric.sdk.android.Fabric;

import java.util.List;

public class WebViewActivity extends BaseActivity {

    /**
     * Tab bar cells and header buttons; m_click compares the clicked view against each of these by
     * identity to pick the action.
     */
    LinearLayout homeLinear, newsLinear, moreLinear, webshopLinear,linearBack,linearProfile,intranetLinear;
    WebView myWebView;
    Context context;
    String urlLink,headerString;
    /**
     * Created and shown in initViews and dismissed in onPageFinished, so it covers the time until
     * the first page load completes.
     */
    private ProgressDialog progDailog;
    TextView header;
    ReadPref readPref;
    SavePref savePref;
    NotificationBadge mBadge,intranetBadge,webshopBadge;
    private List<WebShopNotificationModel.Datum> webshopNotifyList;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crash reporting is registered before the layout is inflated, so failures during view
        // setup are also reported.
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_web_view);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        initViews();
        setListeners();
        initData();
    }

    /*****************************************
     * initialize all views
     ****************************************/
    public void initViews() {

        // The click listener builds its intents from this context, so it must be set before any
        // click can arrive.
        context = this;
        savePref = new SavePref(this);
        readPref = new ReadPref(this);

        String customFont = "dane_regular_android.ttf";

        // Walks the whole content view and switches its text views to the bundled font; this needs
        // setContentView to have run first so the views exist.
        FontChangeCrawler fontChanger = new FontChangeCrawler(getAssets(), customFont);
        fontChanger.replaceFonts((ViewGroup)this.findViewById(android.R.id.content));

        mBadge = (NotificationBadge) findViewById(R.id.badge);
        webshopBadge = (NotificationBadge) findViewById(R.id.webshop_badge);
        intranetBadge = (NotificationBadge) findViewById(R.id.intranet_badge);

        progDailog = new ProgressDialog(this);
        progDailog.setIndeterminate(true);
        progDailog.setMessage("Henter…");
        progDailog.show();
        progDailog.setCancelable(false);
        // The launcher icon replaces the default spinner drawable of the indeterminate dialog.
        progDailog.setIndeterminateDrawable(getResources().getDrawable(R.mipmap.icon_launcher));

        // getExtras() returns null when the starting intent has no extras, so callers must put at
        // least "link"; the adapters in this app put both "link" and "header".
        urlLink = getIntent().getExtras().getString("link");
        headerString = getIntent().getExtras().getString("header");

        myWebView = (WebView) findViewById(R.id.webview);
        homeLinear =(LinearLayout)findViewById(R.id.home_linear);
        newsLinear = (LinearLayout)findViewById(R.id.news_linear);
        webshopLinear = (LinearLayout)findViewById(R.id.webshop_linear);
        intranetLinear = (LinearLayout)findViewById(R.id.intranet_linear);
        moreLinear = (LinearLayout)findViewById(R.id.more_linear);
        header = findViewById(R.id.header);
        linearBack = findViewById(R.id.imgBack);
        linearProfile = findViewById(R.id.linear_profile);

    }

    /*****************************************
     * get data here and set to views.
     ****************************************/
    public void initData() {
        // Any failure in WebView setup or badge reading is logged here instead of crashing the
        // activity; the steps after the failing one are then skipped.
        try{

            header.setText(headerString);
            myWebView.getSettings().setJavaScriptEnabled(true);
            myWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

            myWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (url.startsWith("mailto:")) {
                        Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                        try {
                            startActivity(i);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    } else {
                        view.loadUrl(url);
                    }
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    // onPageFinished fires for every page and redirect, so this check stops
                    // dismiss from running again on a dialog that is already closed.
                    if (progDailog.isShowing()) {
                        progDailog.dismiss();
                    }
                }
            });

            myWebView.loadUrl(urlLink);
            myWebView.setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse(url), mimetype);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            });

            // Each badge is shown only for a non-zero saved count; for example, a news count of 3
            // makes the news badge visible with 3. A zero leaves the layout's default visibility.
            if(readPref.getNotiCount() != 0){
                mBadge.setVisibility(View.VISIBLE);
                mBadge.setNumber(readPref.getNotiCount());
            }

            if(readPref.getIntraNotiCount() !=0){
                intranetBadge.setVisibility(View.VISIBLE);
                intranetBadge.setNumber(readPref.getIntraNotiCount());
            }

            if(readPref.getWebNotiCount() != 0){
                webshopBadge.setVisibility(View.VISIBLE);
                webshopBadge.setNumber(readPref.getWebNotiCount());
            }


        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /*****************************************
     * set all click listener here
     ****************************************/
    public void setListeners() {

        homeLinear.setOnClickListener(m_click);
        newsLinear.setOnClickListener(m_click);
        webshopLinear.setOnClickListener(m_click);
        intranetLinear.setOnClickListener(m_click);
        moreLinear.setOnClickListener(m_click);
        linearProfile.setOnClickListener(m_click);
        linearBack.setOnClickListener(m_click);
    }

    /*****************************************
     * perform all onClick Events here
     ****************************************/
    View.OnClickListener m_click = new View.OnClickListener() {
        public void onClick(View view) {

            // The tab cells first mark themselves as selected and the other cells as normal, and
            // then act.
            if (view == moreLinear){
                moreLinear.setBackgroundResource(R.color.selected);
                newsLinear.setBackgroundResource(R.color.normal);
                homeLinear.setBackgroundResource(R.color.normal);
                webshopLinear.setBackgroundResource(R.color.normal);
                intranetLinear.setBackgroundResource(R.color.normal);
                // More stays on this screen and opens a popup anchored to its own cell.
                Util.showPopup(moreLinear,context);

            }

            else if (view == homeLinear) {
                homeLinear.setBackgroundResource(R.color.selected);
                newsLinear.setBackgroundResource(R.color.normal);
                moreLinear.setBackgroundResource(R.color.normal);
                webshopLinear.setBackgroundResource(R.color.normal);
                intranetLinear.setBackgroundResource(R.color.normal);
                Intent homeScreenIntent = new Intent(context, HomeScreenActivity.class);
                // NEW_TASK together with CLEAR_TASK empties the back stack, so the home screen
                // becomes the only activity; finish() also closes this one.
                homeScreenIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(homeScreenIntent);
                finish();

            }else if(view== newsLinear){
                newsLinear.setBackgroundResource(R.color.selected);
                homeLinear.setBackgroundResource(R.color.normal);
                moreLinear.setBackgroundResource(R.color.normal);
                webshopLinear.setBackgroundResource(R.color.normal);
                intranetLinear.setBackgroundResource(R.color.normal);
                // Opening the news tab resets its saved unread counter to zero before leaving.
                savePref.saveNotiCount(0);
                Intent homeScreenIntent = new Intent(context, NotificationActivity.class);
                homeScreenIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(homeScreenIntent);
                finish();
            }else if(view== webshopLinear){
                webshopLinear.setBackgroundResource(R.color.selected);
                homeLinear.setBackgroundResource(R.color.normal);
                moreLinear.setBackgroundResource(R.color.normal);
                newsLinear.setBackgroundResource(R.color.normal);
                intranetLinear.setBackgroundResource(R.color.normal);
                // Resets the saved webshop counter to zero, in the same way as the news tab.
                savePref.saveWebNotiCount(0);
                Intent homeScreenIntent = new Intent(context, WebshopsActivity.class);
                homeScreenIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(homeScreenIntent);
                finish();

            }else if(view== intranetLinear){
                intranetLinear.setBackgroundResource(R.color.selected);
                homeLinear.setBackgroundResource(R.color.normal);
                moreLinear.setBackgroundResource(R.color.normal);
                newsLinear.setBackgroundResource(R.color.normal);
                webshopLinear.setBackgroundResource(R.color.normal);
                // Resets the saved intranet counter to zero before the intranet screen opens.
                savePref.saveIntraNotiCount(0);
                Intent homeScreenIntent = new Intent(context, IntranetActivity.class);
                homeScreenIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(homeScreenIntent);
                finish();
            }

            else if(view== linearProfile){
                // Profile also clears the task but does not call finish() here.
                Intent homeScreenIntent = new Intent(context, ProfileActivity.class);
                homeScreenIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(homeScreenIntent);
            }

            else if(view== linearBack){

               // The header back button only closes this screen, which returns to whatever is
               // below it in the task.
               finish();
            }


        }
    };
    @Override
    public void onBackPressed() {

        Intent homeScreenIntent = new Intent(context,HomeScreenActivity.class);
        homeScreenIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(homeScreenIntent);

    }
}
