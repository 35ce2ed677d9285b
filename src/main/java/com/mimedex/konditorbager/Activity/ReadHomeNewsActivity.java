package com.mimedex.konditorbager.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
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
import com.squareup.picasso.Picasso;

import io.fabric.sdk.android.Fabric;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Shows one home news item that arrives through intent extras, with the bottom tab bar and its
 * unread badges. The home tab is marked as the selected one.
 */
public class ReadHomeNewsActivity extends BaseActivity {

    ImageView newsImage;
    TextView newsHeading, newsDate, newsContent, textHeader;
    String stNewsHeading, stNewsDate, stNewsContent, newsImageUrl;
    TextView header;
    ReadPref readPref;
    SavePref savePref;
    private List<WebShopNotificationModel.Datum> webshopNotifyList;

    LinearLayout homeLinear, newsLinear, webshopLinear, moreLinear, linearProfile, linearBack,intranetLinear;
    com.nex3z.notificationbadge.NotificationBadge mBadge, webshopBadge, intranetBadge;
    Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_read_more);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // The order is required. initViews reads the extras and binds the views, setListeners
        // needs the tab views bound, and initData fills the views from the extras and the stored
        // counts.
        initViews();
        setListeners();
        initData();



    }

    @Override
    public void initViews() {
        // context is set here, so the listener, Picasso and the toasts, which all use it, only
        // work after initViews has run.
        context = this;
        savePref = new SavePref(this);
        readPref = new ReadPref(this);
        String path = "dane_regular_android.ttf";

        FontChangeCrawler fontChanger = new FontChangeCrawler(getAssets(), path);
        // Fonts are replaced across the content tree that exists now. This must come after
        // setContentView, and views added later keep their default font.
        fontChanger.replaceFonts((ViewGroup) this.findViewById(android.R.id.content));

        mBadge = (com.nex3z.notificationbadge.NotificationBadge) findViewById(R.id.badge);
        webshopBadge = (com.nex3z.notificationbadge.NotificationBadge) findViewById(R.id.webshop_badge);
        intranetBadge = (com.nex3z.notificationbadge.NotificationBadge) findViewById(R.id.intranet_badge);


        homeLinear = (LinearLayout) findViewById(R.id.home_linear);
        newsLinear = (LinearLayout) findViewById(R.id.news_linear);
        webshopLinear = (LinearLayout) findViewById(R.id.webshop_linear);
        intranetLinear = (LinearLayout) findViewById(R.id.intranet_linear);
        moreLinear = (LinearLayout) findViewById(R.id.more_linear);
        linearProfile = (LinearLayout) findViewById(R.id.linear_profile);
        linearBack = (LinearLayout) findViewById(R.id.imgBack);
        // Home stays highlighted while this screen is open.
        homeLinear.setBackgroundResource(R.color.selected);
        header = (TextView) findViewById(R.id.header);


        // The intent must carry extras, because getExtras() is used without a check. A missing key
        // leaves its field null, and setText(null) then shows empty text.
        if (getIntent().getExtras().getString("heading") != null) {
            stNewsHeading = getIntent().getExtras().getString("heading");

        }

        if (getIntent().getExtras().getString("content") != null) {
            stNewsContent = getIntent().getExtras().getString("content");
        }

        if (getIntent().getExtras().getString("image") != null) {
            newsImageUrl = getIntent().getExtras().getString("image");

        }

        if (getIntent().getExtras().getString("news_date") != null) {
            stNewsDate = getIntent().getExtras().getString("news_date");

        }

        newsHeading = (TextView) findViewById(R.id.news_heading);
        newsDate = (TextView) findViewById(R.id.news_date);
        newsContent = (TextView) findViewById(R.id.news_content);
        textHeader = (TextView) findViewById(R.id.text_header);
        newsImage = (ImageView) findViewById(R.id.news_image);

    }

    @Override
    public void initData() {


        // All binding runs in one try block. An exception stops the remaining steps and is printed
        // instead of ending the activity.
        try {
            newsHeading.setText(stNewsHeading);
            newsContent.setText(Html.fromHtml(stNewsContent).toString());
            textHeader.setText(stNewsHeading);
            newsDate.setText(stNewsDate);

            // An empty image path loads nothing, as a missing one does.
            Picasso.with(context).load(TextUtils.isEmpty(newsImageUrl) ? null : newsImageUrl).into(newsImage);

            // A badge is made visible and given a number only when its stored count is nonzero. At
            // zero the layout's own visibility stays.
            if(readPref.getNotiCount()!=0)
            {
                mBadge.setVisibility(View.VISIBLE);
                mBadge.setNumber(readPref.getNotiCount());
            }

            if(readPref.getIntraNotiCount()!=0)
            {
                intranetBadge.setVisibility(View.VISIBLE);
                intranetBadge.setNumber(readPref.getIntraNotiCount());
            }

            if(readPref.getWebNotiCount()!=0)
            {
                webshopBadge.setVisibility(View.VISIBLE);
                webshopBadge.setNumber(readPref.getWebNotiCount());
            }
        }catch (Exception e)
        {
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
        linearBack.setOnClickListener(m_click);


    }

    /**
     * One listener serves every tab. Each tab branch highlights itself and resets the other four
     * to normal before it navigates.
     */
    View.OnClickListener m_click = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == moreLinear) {
                moreLinear.setBackgroundResource(R.color.selected);
                newsLinear.setBackgroundResource(R.color.normal);
                homeLinear.setBackgroundResource(R.color.normal);
                webshopLinear.setBackgroundResource(R.color.normal);
                intranetLinear.setBackgroundResource(R.color.normal);
                // More only opens a popup and keeps this screen, so it does not call finish().
                Util.showPopup(moreLinear, context);
            } else if (view == homeLinear) {

                homeLinear.setBackgroundResource(R.color.selected);
                newsLinear.setBackgroundResource(R.color.normal);
                moreLinear.setBackgroundResource(R.color.normal);
                webshopLinear.setBackgroundResource(R.color.normal);
                intranetLinear.setBackgroundResource(R.color.normal);
                Intent intent = new Intent(context, HomeScreenActivity.class);
                startActivity(intent);
                // finish() keeps tab switches from stacking copies of screens on the back stack.
                finish();
            } else if (view == newsLinear) {
                newsLinear.setBackgroundResource(R.color.selected);
                homeLinear.setBackgroundResource(R.color.normal);
                moreLinear.setBackgroundResource(R.color.normal);
                webshopLinear.setBackgroundResource(R.color.normal);
                intranetLinear.setBackgroundResource(R.color.normal);
                // The news count is stored as zero before NotificationActivity starts, so its
                // badge is cleared when that screen opens.
                savePref.saveNotiCount(0);
                Intent intent = new Intent(context, NotificationActivity.class);
                startActivity(intent);
                finish();
            }
            else if (view == webshopLinear)
            {
                webshopLinear.setBackgroundResource(R.color.selected);
                homeLinear.setBackgroundResource(R.color.normal);
                moreLinear.setBackgroundResource(R.color.normal);
                newsLinear.setBackgroundResource(R.color.normal);
                intranetLinear.setBackgroundResource(R.color.normal);
                // The webshop count is reset before leaving, in the same way as the news count.
                savePref.saveWebNotiCount(0);
                Intent intent = new Intent(context, WebshopsActivity.class);
                startActivity(intent);
                finish();
            }
            else if(view== intranetLinear)
            {

                intranetLinear.setBackgroundResource(R.color.selected);
                homeLinear.setBackgroundResource(R.color.normal);
                moreLinear.setBackgroundResource(R.color.normal);
                newsLinear.setBackgroundResource(R.color.normal);
                webshopLinear.setBackgroundResource(R.color.normal);
                // The intranet count is reset before leaving, in the same way as the other tabs.
                savePref.saveIntraNotiCount(0);
                Intent intent = new Intent(context, IntranetActivity.class);
                startActivity(intent);
                finish();
            }
            else if(view== linearProfile)
            {
                // Profile opens on top without finish(), so going back returns to this news item.
                Intent intent = new Intent(context, ProfileActivity.class);
                startActivity(intent);

            }
            else if(view== linearBack)
            {
                // The back button always goes to the home screen and closes this one, whatever
                // screen came before.
                Intent intent = new Intent(context, HomeScreenActivity.class);
                startActivity(intent);
                finish();

            }

        }
    };

    /**
     * Tells the backend that the webshop notifications are seen for the stored user and shop. The
     * request runs asynchronously through Retrofit's enqueue.
     */
    public void webshopNotificationSeen()
    {
        ApiInterface apiInterface = RetrofitClient.getApiService("http://app-backend.example/app/");
        Call<TabCountSeenModel> call = apiInterface.webNotificationSeen(readPref.getUserId(),readPref.getShopId());

        call.enqueue(new retrofit2.Callback<TabCountSeenModel>() {
            @Override
            public void onResponse(Call<TabCountSeenModel> call, Response<TabCountSeenModel> response) {
                // A null body or status throws inside the try block and is only printed.
                try {
                    if (response.isSuccessful())
                    {
                        if(response.body().getStatus().equalsIgnoreCase("Success"));


                    }

                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<TabCountSeenModel> call, Throwable t)
            {
                // A network failure shows the app's Danish generic error toast on the context set
                // in initViews.
                Toast.makeText(context, "Noget gik galt.", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onBackPressed() {

        Intent intent = new Intent(context,HomeScreenActivity.class);
        startActivity(intent);
        finish();
    }
}
