/*
 * Home dashboard screen. On creation it wires up views, shows stored badge counts and the current
 * date, then starts four asynchronous Retrofit requests: news feed, sales totals, delivery counts
 * and intranet list. The user and shop ids for these requests come from preferences. Each callback
 * runs on the main thread and fills its own text views or builds a list adapter, and the two list
 * requests write the same recycler, adapter and layout-manager fields. A single click listener
 * drives the bottom bar: it recolours tabs, clears stored badge counts and switches screens.
 * Pulling either list to refresh repeats all four requests.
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

import com.mimedex.konditorbager.Adapters.IntranetHomeAdapter;
import com.mimedex.konditorbager.Adapters.NewsFeedAdapter;
import com.mimedex.konditorbager.Model.DeliveryCountModel;
import com.mimedex.konditorbager.Model.IntranetHomeModel;
import com.mimedex.konditorbager.Model.NewsFeedListModel;
import com.mimedex.konditorbager.Model.NewsFeedModel;
import com.mimedex.konditorbager.Model.TabCountSeenModel;
import com.mimedex.konditorbager.Model.WebShopNotificationModel;
import com.mimedex.konditorbager.Model.WebShopSalesModel;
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

import java.text.SimpleDateFormat;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class HomeScreenActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Badges for the news, webshop and intranet tabs; each is made visible only when its stored
     * count is non-zero.
     */
    NotificationBadge mBadge, webshopBadge, intranetBadge;
    LinearLayout homeLinear, newsLinear, webshopLinear, moreLinear, intranetLinear, linearProfile;
    Context context;
    /**
     * Both list requests write these three fields, so after both have loaded they refer to
     * whichever callback ran last.
     */
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Latest data from each request, replaced wholesale on every successful response.
     */
    private List<NewsFeedListModel> newsList;
    private List<WebShopNotificationModel.Datum> webshopNotifyList;
    private List<WebShopSalesModel.Datum> webShopSalesList;
    private List<DeliveryCountModel.Datum> deliveryCountList;
    private List<IntranetHomeModel.Datum> intranetList;
    SavePref savePref;
    ReadPref readPref;
    /**
     * Both layouts show a spinner from initData until their own request's callback turns it off.
     */
    private SwipeRefreshLayout swipeRefreshLayoutNews, swipeRefreshLayoutNewsIntra;
    TextView noNews, noIntranet, header ,headerDate, salesToday, salesWeek, salesMonth, delToday, delTomorrow;
    private int mCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crash reporting is started before any layout work is done.
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_home_screen);
        // keep screen in portrait
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        context = this;
        // Order matters: initViews creates the preference readers and looks up the views that
        // initData and setListeners use, so calling either of them first would hit null fields.
        initViews();
        initData();
        setListeners();

        // The four requests run concurrently and may finish in any order; each callback touches
        // only its own section of the screen.
        newsFeedApi();
        webShopSalesList();
        deliveryCountApi();
        intranetListApi();

    }

    @Override
    public void initViews() {
        // Preference helpers are created first because every later step reads user id, shop id and
        // badge counts through readPref.
        savePref = new SavePref(this);
        readPref = new ReadPref(this);
        String customFont = "dane_regular_android.ttf";
        FontChangeCrawler fontChanger = new FontChangeCrawler(getAssets(), customFont);
        // Fonts are replaced across the content view, which exists only because setContentView ran
        // earlier in onCreate.
        fontChanger.replaceFonts((ViewGroup)this.findViewById(android.R.id.content));
        swipeRefreshLayoutNews = (SwipeRefreshLayout) findViewById(R.id.swiperefresh_news);
        swipeRefreshLayoutNewsIntra = (SwipeRefreshLayout) findViewById(R.id.swiperefresh_intranet);
        // Both swipe layouts report to this activity's onRefresh.
        swipeRefreshLayoutNews.setOnRefreshListener(this);
        swipeRefreshLayoutNews.setColorSchemeResources(R.color.colorPrimary);
        swipeRefreshLayoutNewsIntra.setOnRefreshListener(this);
        swipeRefreshLayoutNewsIntra.setColorSchemeResources(R.color.colorPrimary);
        mBadge = findViewById(R.id.badge);
        webshopBadge = findViewById(R.id.webshop_badge);
        intranetBadge = findViewById(R.id.intranet_badge);
        homeLinear = findViewById(R.id.home_linear);
        newsLinear = findViewById(R.id.news_linear);
        webshopLinear = findViewById(R.id.webshop_linear);
        intranetLinear = findViewById(R.id.intranet_linear);
        moreLinear = findViewById(R.id.more_linear);
        noNews = findViewById(R.id.no_news);
        noIntranet = findViewById(R.id.no_intranet);
        linearProfile = findViewById(R.id.linear_profile);
        // The home tab starts in the selected colour.
        homeLinear.setBackgroundResource(R.color.selected);

        header = findViewById(R.id.header);
        headerDate = findViewById(R.id.header_date);
        salesToday = findViewById(R.id.sales_today);
        salesWeek = findViewById(R.id.sales_week);
        salesMonth = findViewById(R.id.sales_month);
        delToday = findViewById(R.id.delivery_today);
        delTomorrow = findViewById(R.id.delivery_tomorrow);

    }

    @Override
    public void initData() {
        try {
            // post queues setRefreshing to run later on the UI thread, after onCreate returns, so
            // the spinner is set on the attached view.
            swipeRefreshLayoutNews.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayoutNews.setRefreshing(true);
                        }
                    }
            );
            swipeRefreshLayoutNewsIntra.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayoutNewsIntra.setRefreshing(true);
                        }
                    }
            );

            // display current date on header
            long date = System.currentTimeMillis();

            // A zero count leaves the badge as the layout defines it, so a badge is only shown
            // with a real number.
            if (readPref.getNotiCount()!=0)
            {
                mBadge.setVisibility(View.VISIBLE);
                mBadge.setNumber(readPref.getNotiCount());

            }
            if (readPref.getIntraNotiCount()!=0)
            {
                intranetBadge.setVisibility(View.VISIBLE);
                intranetBadge.setNumber(readPref.getIntraNotiCount());

            }
            if (readPref.getWebNotiCount()!=0)
            {
                webshopBadge.setVisibility(View.VISIBLE);
                webshopBadge.setNumber(readPref.getWebNotiCount());

            }
            // Gives day-month-year with two-digit day and month and a four-digit year, in the
            // device's default time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
            String dateString = sdf.format(date);
            headerDate.setText(dateString);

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
    }

    /**
     * This method is for click event over views
     */
    View.OnClickListener m_click = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The more tab is highlighted and opens a popup anchored to itself; this screen stays
            // open.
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
            } else if (view == newsLinear) {
                newsLinear.setBackgroundResource(R.color.selected);
                homeLinear.setBackgroundResource(R.color.normal);
                moreLinear.setBackgroundResource(R.color.normal);
                webshopLinear.setBackgroundResource(R.color.normal);
                intranetLinear.setBackgroundResource(R.color.normal);
                // The stored news count is reset before leaving, so its badge is clear next time;
                // finish removes this screen so back does not return here.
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
                // Same pattern as the news tab, resetting the webshop count.
                savePref.saveWebNotiCount(0);
                Intent intent = new Intent(context, WebshopsActivity.class);
                startActivity(intent);
                finish();
            }
            else if (view == intranetLinear){
                intranetLinear.setBackgroundResource(R.color.selected);
                homeLinear.setBackgroundResource(R.color.normal);
                moreLinear.setBackgroundResource(R.color.normal);
                newsLinear.setBackgroundResource(R.color.normal);
                webshopLinear.setBackgroundResource(R.color.normal);
                // Same pattern again, resetting the intranet count.
                savePref.saveIntraNotiCount(0);
                Intent intent = new Intent(context, IntranetActivity.class);
                startActivity(intent);
                finish();
            }
            else if (view == linearProfile){
                Intent intent = new Intent(context, ProfileActivity.class);
                startActivity(intent);
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Back shows a confirmation dialog with the exit message instead of closing the screen
        // directly.
        Util.alertDialog(context, getString(R.string.exit_message));
    }


    /**
     * This method is for fetch news feed list from server
     */
    public void newsFeedApi() {
        // A service is obtained from the shared client helper for each request.
        ApiInterface apiInterface = RetrofitClient.getApiService("https://shop-backend.example/api/");
        //Calling method to get data
        Call<NewsFeedModel> call = apiInterface.newsFeed(readPref.getUserId());
        //Enqueue call for response
        call.enqueue(new Callback<NewsFeedModel>() {
            @Override
            public void onResponse(Call<NewsFeedModel> call, Response<NewsFeedModel> response) {
                try {
                    if (response.isSuccessful()) {
                        // body() is null on some successful responses; the surrounding catch
                        // ends that answer as a failure.
                        List<NewsFeedListModel> menulist = response.body().getData();

                        // A not_found status is handled like Success: both reach the null check,
                        // so a not-found answer without data shows the empty message. Any other
                        // status only stops the spinner.
                        if (response.body().getStatus().equalsIgnoreCase("Success") || response.body().getStatus().equalsIgnoreCase("not_found")) {
                            // A null list shows the empty message and hides the list; an empty but
                            // non-null list takes the other branch and shows an empty list.
                            if (menulist == null) {
                                noNews.setVisibility(View.VISIBLE);
                                swipeRefreshLayoutNews.setRefreshing(false);
                                swipeRefreshLayoutNews.setVisibility(View.GONE);
                            } else {
                                noNews.setVisibility(View.GONE);
                                swipeRefreshLayoutNews.setVisibility(View.VISIBLE);
                                newsList = menulist;
                                // A new layout manager and adapter are built on every success,
                                // replacing the previous ones after a pull-to-refresh.
                                mRecyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
                                mLayoutManager = new LinearLayoutManager(context);
                                mRecyclerView.setLayoutManager(mLayoutManager);
                                mAdapter = new NewsFeedAdapter(context, newsList, menulist.size());
                                mRecyclerView.setAdapter(mAdapter);
                                // After the list loads, the badge is refreshed from the stored
                                // count.
                                if (readPref.getNotiCount()!=0)
                                {
                                    mBadge.setVisibility(View.VISIBLE);
                                    mBadge.setNumber(readPref.getNotiCount());
                                }
                                swipeRefreshLayoutNews.setRefreshing(false);
                            }
                        } else
                            swipeRefreshLayoutNews.setRefreshing(false);
                    } else {
                        // Non-2xx answers are wrapped in HttpException and sent through onFailure,
                        // so the spinner stops and the toast shows.
                        onFailure(call, new HttpException(response));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception while reading the body ends the same way as a network failure.
                    onFailure(call, e);
                }
            }

            @Override
            public void onFailure(Call<NewsFeedModel> call, Throwable t) {
                // Stops the news spinner and shows a long toast; the list keeps whatever it showed
                // before.
                swipeRefreshLayoutNews.setRefreshing(false);
                Toast.makeText(context, "Noget gik galt.", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * This method is for fetch sales amount from server
     */
    public void webShopSalesList() {
        ApiInterface apiInterface = RetrofitClient.getApiService("https://shop-backend.example/api/");
        //Calling method to get data
        Call<WebShopSalesModel> call = apiInterface.homeWebshopSales(readPref.getUserId(), readPref.getShopId());
        //Enqueue call for response
        call.enqueue(new Callback<WebShopSalesModel>() {
            @Override
            public void onResponse(Call<WebShopSalesModel> call, Response<WebShopSalesModel> response) {
                try {
                    // Only a network failure shows a toast here; a non-2xx answer or an exception
                    // is just logged or ignored.
                    if (response.isSuccessful()) {
                        List<WebShopSalesModel.Datum> menulist = response.body().getData();

                        if (response.body().getStatus().equalsIgnoreCase("Success")) {
                            webShopSalesList = menulist;

                            // Each item overwrites the three labels, so the last item's values
                            // remain; with two items, the second one's sales are shown. An empty
                            // list leaves the labels unchanged.
                            for (int i=0; i<webShopSalesList.size();i++) {

                                salesToday.setText(webShopSalesList.get(i).getTodaySale());
                                salesWeek.setText(webShopSalesList.get(i).getThisWeekSale());
                                salesMonth.setText(webShopSalesList.get(i).getThisMonthSale());
                            }

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<WebShopSalesModel> call, Throwable t) {
                Toast.makeText(context, "Noget gik galt.", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * This method is for fetch delivery count from server
     */
    public void deliveryCountApi() {
        ApiInterface apiInterface = RetrofitClient.getApiService("https://shop-backend.example/api/");
        //Calling method to get data
        Call<DeliveryCountModel> call = apiInterface.deliveryCount(readPref.getUserId(), readPref.getShopId());
        //Enqueue call for response
        call.enqueue(new Callback<DeliveryCountModel>() {
            @Override
            public void onResponse(Call<DeliveryCountModel> call, Response<DeliveryCountModel> response) {
                try {
                    // Error handling is the same as for the sales request: only onFailure shows a
                    // toast.
                    if (response.isSuccessful()) {
                        List<DeliveryCountModel.Datum> menulist = response.body().getData();

                        if (response.body().getStatus().equalsIgnoreCase("Success")) {
                            deliveryCountList = menulist;

                            // Same last-item-wins loop as the sales labels, with each count turned
                            // into text by String.valueOf.
                            for (int i=0; i<deliveryCountList.size();i++) {

                                delToday.setText(String.valueOf(deliveryCountList.get(i).getTodayDelivery()));
                                delTomorrow.setText(String.valueOf(deliveryCountList.get(i).getTomorrowDelivery()));
                            }

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<DeliveryCountModel> call, Throwable t) {
                Toast.makeText(context, "Noget gik galt.", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * This method is for fetch intranet list from server
     */
    public void intranetListApi() {
        ApiInterface apiInterface = RetrofitClient.getApiService("https://shop-backend.example/api/");
        //Calling method to get data
        Call<IntranetHomeModel> call = apiInterface.intranetList(readPref.getUserId());
        //Enqueue call for response
        call.enqueue(new Callback<IntranetHomeModel>() {
            @Override
            public void onResponse(Call<IntranetHomeModel> call, Response<IntranetHomeModel> response) {
                try {
                    if (response.isSuccessful()) {
                        List<IntranetHomeModel.Datum> menulist = response.body().getData();

                        // Same status rule as the news feed: not_found is treated like Success.
                        if (response.body().getStatus().equalsIgnoreCase("Success") || response.body().getStatus().equalsIgnoreCase("not_found")) {
                            if (menulist == null) {
                                noIntranet.setVisibility(View.VISIBLE);
                                swipeRefreshLayoutNewsIntra.setRefreshing(false);
                                swipeRefreshLayoutNewsIntra.setVisibility(View.GONE);
                            } else {
                                noIntranet.setVisibility(View.GONE);
                                swipeRefreshLayoutNewsIntra.setVisibility(View.VISIBLE);
                                intranetList = menulist;
                                // Overwrites the shared recycler fields also set by the news
                                // callback.
                                mRecyclerView = (RecyclerView) findViewById(R.id.my_recycler_view_intranet);
                                mLayoutManager = new LinearLayoutManager(context);
                                mRecyclerView.setLayoutManager(mLayoutManager);
                                // Unlike the news adapter, this one also receives the user id.
                                mAdapter = new IntranetHomeAdapter(context, intranetList, menulist.size(),readPref.getUserId());
                                mRecyclerView.setAdapter(mAdapter);
                                swipeRefreshLayoutNewsIntra.setRefreshing(false);
                            }
                        } else
                            swipeRefreshLayoutNewsIntra.setRefreshing(false);
                    } else {
                        // Non-2xx answers and exceptions both end in onFailure, as for the news
                        // feed.
                        onFailure(call, new HttpException(response));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(call, e);
                }
            }

            @Override
            public void onFailure(Call<IntranetHomeModel> call, Throwable t) {
                // Only the intranet spinner is stopped here.
                swipeRefreshLayoutNewsIntra.setRefreshing(false);
                Toast.makeText(context, "Noget gik galt.", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * This method is for marking webshop notifications as seen
     */
    public void webshopNotificationSeen() {
        ApiInterface apiInterface = RetrofitClient.getApiService("https://shop-backend.example/api/");
        //Calling method to get data
        Call<TabCountSeenModel> call = apiInterface.webNotificationSeen(readPref.getUserId(), readPref.getShopId());
        //Enqueue call for response
        call.enqueue(new Callback<TabCountSeenModel>() {
            @Override
            public void onResponse(Call<TabCountSeenModel> call, Response<TabCountSeenModel> response) {
                try {
                    if (response.isSuccessful()) {
                        // A success status triggers no further action, so nothing on screen
                        // changes.
                        if (response.body().getStatus().equalsIgnoreCase("Success")) {

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<TabCountSeenModel> call, Throwable t) {
                // Only a network failure is reported to the user.
                Toast.makeText(context, "Noget gik galt.", Toast.LENGTH_LONG).show();
            }
        });

    }

    @Override
    public void onRefresh() {
        // Either swipe layout calls this, so pulling one list reloads all four sections; only the
        // two list requests turn their spinners off.
        newsFeedApi();
        webShopSalesList();
        deliveryCountApi();
        intranetListApi();
    }
}
