/*
 * Shows the signed-in user's notification list under a bottom tab bar. On create it clears the
 * stored news count, shows badges for any stored intranet and webshop counts above zero, and
 * fetches the list for the stored user id. Pull-to-refresh fetches it again. A "Success" or
 * "not_found" status with no data shows the empty message and hides the list; with data, each load
 * builds a new NotificationListAdapter. Tapping a tab highlights it, clears that tab's stored
 * count where it has one, and opens the matching screen. Every tab except news, profile and more
 * also finishes this one, and back always returns to HomeScreenActivity.
 */
package com.mimedex.konditorbager.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mimedex.konditorbager.Adapters.NotificationListAdapter;
import com.mimedex.konditorbager.Model.NotificationModel;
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
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Implementing OnRefreshListener lets the swipe gesture call onRefresh on this activity.
 */
public class NotificationActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    NotificationBadge mBadge, webshopBadge, intranetBadge;
    LinearLayout homeLinear, newsLinear, webshopLinear, intranetLinear, moreLinear, linearBack, linearProfile;
    Context context;
    TextView header, noIntranet;
    SavePref savePref;
    ReadPref readPref;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Holds the most recently loaded list, the one handed to the adapter.
     */
    private List<NotificationModel.Datum> notificationList;
    private List<WebShopNotificationModel.Datum> webshopNotifyList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_notification);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // initViews creates readPref and finds the views, and both setListeners and initData rely
        // on them, so the order must stay. The list is also requested right away here.
        initViews();
        setListeners();
        initData();
        notificationApi();
    }

    @Override
    public void initViews() {
        context = this;
        // The preference helpers are created here because initData and notificationApi read them.
        savePref = new SavePref(this);
        readPref = new ReadPref(this);
        String customFont = "dane_regular_android.ttf";
        FontChangeCrawler fontChanger = new FontChangeCrawler(getAssets(), customFont);
        fontChanger.replaceFonts((ViewGroup) this.findViewById(android.R.id.content));

        mBadge = (NotificationBadge) findViewById(R.id.badge);
        webshopBadge = (NotificationBadge) findViewById(R.id.webshop_badge);
        intranetBadge = (NotificationBadge) findViewById(R.id.intranet_badge);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        // Opening this screen clears the stored news count. initViews runs before initData, which
        // reads the counts for the badges.
        savePref.saveNotiCount(0);
        homeLinear = (LinearLayout) findViewById(R.id.home_linear);
        newsLinear = (LinearLayout) findViewById(R.id.news_linear);
        webshopLinear = (LinearLayout) findViewById(R.id.webshop_linear);
        intranetLinear = (LinearLayout) findViewById(R.id.intranet_linear);
        moreLinear = (LinearLayout) findViewById(R.id.more_linear);
        noIntranet = (TextView) findViewById(R.id.no_intranet);
        linearBack = (LinearLayout) findViewById(R.id.imgBack);

        linearProfile = (LinearLayout) findViewById(R.id.linear_profile);

        // The news tab is marked as the current tab.
        newsLinear.setBackgroundResource(R.color.selected);
    }

    @Override
    public void initData() {
        try {
            // Posting waits until the layout is attached, so setRefreshing(true) shows the
            // spinner; the runnable then starts another list request.
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                    notificationApi();
                }
            });

            // A badge is made visible only for a non-zero count; a zero leaves it at the layout's
            // visibility.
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
        linearBack.setOnClickListener(m_click);
    }

    View.OnClickListener m_click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each tab branch marks its tab with the selected color and the other four with the
            // normal color. The more tab opens a popup anchored on itself and stays on this
            // screen.
            if (v == moreLinear) {
                moreLinear.setBackgroundResource(R.color.selected);
                newsLinear.setBackgroundResource(R.color.normal);
                homeLinear.setBackgroundResource(R.color.normal);
                webshopLinear.setBackgroundResource(R.color.normal);
                intranetLinear.setBackgroundResource(R.color.normal);
                Util.showPopup(moreLinear, context);

            } else if (v == homeLinear) {
                homeLinear.setBackgroundResource(R.color.selected);
                newsLinear.setBackgroundResource(R.color.normal);
                moreLinear.setBackgroundResource(R.color.normal);
                webshopLinear.setBackgroundResource(R.color.normal);
                intranetLinear.setBackgroundResource(R.color.normal);
                Intent intent = new Intent(context, HomeScreenActivity.class);
                startActivity(intent);
                finish();
            } else if (v == newsLinear) {
                newsLinear.setBackgroundResource(R.color.selected);
                homeLinear.setBackgroundResource(R.color.normal);
                moreLinear.setBackgroundResource(R.color.normal);
                webshopLinear.setBackgroundResource(R.color.normal);
                intranetLinear.setBackgroundResource(R.color.normal);
            } else if (v == webshopLinear) {
                webshopLinear.setBackgroundResource(R.color.selected);
                homeLinear.setBackgroundResource(R.color.normal);
                moreLinear.setBackgroundResource(R.color.normal);
                newsLinear.setBackgroundResource(R.color.normal);
                intranetLinear.setBackgroundResource(R.color.normal);
                // The webshop count is cleared before leaving, so its badge shows no stale number
                // when this screen is opened again.
                savePref.saveWebNotiCount(0);
                Intent intent = new Intent(context, WebshopsActivity.class);
                startActivity(intent);
                finish();
            } else if (v == intranetLinear) {
                intranetLinear.setBackgroundResource(R.color.selected);
                homeLinear.setBackgroundResource(R.color.normal);
                moreLinear.setBackgroundResource(R.color.normal);
                newsLinear.setBackgroundResource(R.color.normal);
                webshopLinear.setBackgroundResource(R.color.normal);
                savePref.saveIntraNotiCount(0);
                Intent intent = new Intent(context, IntranetActivity.class);
                startActivity(intent);
                finish();
            } else if (v == linearProfile) {
                Intent intent = new Intent(context, ProfileActivity.class);
                startActivity(intent);
            } else if (v == linearBack) {
                Intent intent = new Intent(context, HomeScreenActivity.class);
                startActivity(intent);
                finish();
            }
        }
    };

    /**
     * Fetches the list for the stored user id. onCreate, the posted runnable and onRefresh all
     * call it, and every path ends by stopping the refresh spinner.
     */
    public void notificationApi() {
        final ApiInterface service = RetrofitClient.getApiService("https://bakery-portal.example/api/");
        Call<NotificationModel> call = service.notificationListData(readPref.getUserId());
        call.enqueue(new Callback<NotificationModel>() {
            @Override
            public void onResponse(Call<NotificationModel> call, Response<NotificationModel> response) {
                try {
                    if (response.isSuccessful()) {
                        List<NotificationModel.Datum> menulist = response.body().getData();
                        // "not_found" is handled like success, so a user with no notifications
                        // gets the empty message rather than an error toast.
                        if (response.body().getStatus().equalsIgnoreCase("Success") ||
                                response.body().getStatus().equalsIgnoreCase("not_found")) {
                            // Only a null list counts as empty. A non-null list of size 0 still
                            // shows the list view, with an adapter holding 0 rows.
                            if (menulist == null) {
                                noIntranet.setVisibility(View.VISIBLE);
                                swipeRefreshLayout.setRefreshing(false);
                                swipeRefreshLayout.setVisibility(View.GONE);
                            } else {
                                noIntranet.setVisibility(View.GONE);
                                swipeRefreshLayout.setVisibility(View.VISIBLE);
                                notificationList = menulist;
                                // The recycler view is looked up and given a new layout manager
                                // and adapter on every successful load, replacing the previous
                                // rows.
                                mRecyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
                                // use a linear layout manager
                                mLayoutManager = new LinearLayoutManager(context);
                                mRecyclerView.setLayoutManager(mLayoutManager);
                                // specify an adapter
                                mAdapter = new NotificationListAdapter(context, notificationList, menulist.size());
                                mRecyclerView.setAdapter(mAdapter);
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        } else {
                            // A non-success status stops the spinner but leaves the old list and
                            // visibility unchanged. A non-2xx response or an unreadable answer
                            // ends as a failure.
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    } else {
                        // Wrapping the non-2xx response in HttpException routes it to the same
                        // failure handling as a network error.
                        onFailure(call, new HttpException(response));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(call, e);
                }
            }

            @Override
            public void onFailure(Call<NotificationModel> call, Throwable t) {
                // The spinner is stopped and a generic message is shown; the list on screen is
                // left as it was.
                swipeRefreshLayout.setRefreshing(false);
                Toast.makeText(context, "Noget gik galt.", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Reports webshop notifications as seen for the stored user and shop. A "Success" status does
     * nothing further, and any other status shows the server's message. A non-2xx response is
     * ignored, and an exception is only logged.
     */
    public void webshopNotificationSeen() {
        final ApiInterface service = RetrofitClient.getApiService("https://bakery-portal.example/api/");
        Call<TabCountSeenModel> call = service.webNotificationSeen(readPref.getUserId(), readPref.getShopId());
        call.enqueue(new Callback<TabCountSeenModel>() {
            @Override
            public void onResponse(Call<TabCountSeenModel> call, Response<TabCountSeenModel> response) {
                try {
                    if (response.isSuccessful()) {
                        if (response.body().getStatus().equalsIgnoreCase("Success")) {

                        } else {
                            Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<TabCountSeenModel> call, Throwable t) {
                // A network failure shows only this toast.
                Toast.makeText(context, "Something went wrong.", Toast.LENGTH_LONG).show();
            }
        });
    }
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(context, HomeScreenActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onRefresh() {
        notificationApi();
    }
}
