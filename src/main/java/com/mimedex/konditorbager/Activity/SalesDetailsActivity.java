/*
 * Shows one webshop's orders for today, this week or this month, chosen by the "order_list" string
 * extra that the launching Intent must carry, and hosts the shared bottom tab bar. onCreate calls
 * initViews, setListeners and initData in that order. initViews reads the extra and finds the
 * views; initData uses the preference helpers created there to set the header and pick one of
 * three request methods. Each request method fetches an OrderListModel for the stored user and
 * webshop ids. On a "Success" status it attaches a new LinearLayoutManager and SalesDetailAdapter
 * to the RecyclerView. Tab taps recolour the tabs and usually start another screen and finish this
 * one.
 */
package com.mimedex.konditorbager.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mimedex.konditorbager.Adapters.SalesDetailAdapter;
import com.mimedex.konditorbager.Model.OrderListModel;
import com.mimedex.konditorbager.Model.ProductionModel;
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

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SalesDetailsActivity extends BaseActivity {

    Context context;
    ReadPref readPref;
    SavePref savePref;
    NotificationBadge mBadge, webshopBadge, intranetBadge;
    LinearLayout
            webshopLinear,
            intranetLinear,
            newsLinear,
            homeLinear,
            moreLinear,
            linearProfile, linearBack;

    TextView
            textHeader;

    private List<WebShopNotificationModel.Datum> webshopNotifyList;

    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    ArrayList<ProductionModel.Datum> myOrderList;
    ArrayList<ProductionModel.ProductList> myProdList;
    /**
     * orderListType holds the extra read in initViews; initData compares it with "today", "week"
     * and "month", ignoring case.
     */
    String orderListType, stOrderId;
    Button viewOrder;
    TextView deliveryTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_sales_details);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        initViews();
        setListeners();
        initData();
    }

    @Override
    public void initViews() {
        context = this;
        savePref = new SavePref(this);
        readPref = new ReadPref(this);

        String customFont = "dane_regular_android.ttf";
        FontChangeCrawler fontChanger = new FontChangeCrawler(getAssets(), customFont);
        fontChanger.replaceFonts((ViewGroup) this.findViewById(android.R.id.content));

        // getExtras() must be non-null, because an Intent without extras throws here, outside any
        // try, and onCreate fails. A missing "order_list" key leaves orderListType null, and
        // initData then handles it.
        orderListType = getIntent().getExtras().getString("order_list");

        textHeader = (TextView) findViewById(R.id.text_header);

        mBadge = (NotificationBadge) findViewById(R.id.badge);
        webshopBadge = (NotificationBadge) findViewById(R.id.webshop_badge);
        intranetBadge = (NotificationBadge) findViewById(R.id.intranet_badge);
        homeLinear = (LinearLayout) findViewById(R.id.home_linear);
        newsLinear = (LinearLayout) findViewById(R.id.news_linear);
        webshopLinear = (LinearLayout) findViewById(R.id.webshop_linear);
        intranetLinear = (LinearLayout) findViewById(R.id.intranet_linear);
        moreLinear = (LinearLayout) findViewById(R.id.more_linear);
        linearProfile = (LinearLayout) findViewById(R.id.linear_profile);
        linearBack = (LinearLayout)findViewById(R.id.imgBack);

        // The webshop tab starts highlighted; the click handler repaints the tabs afterwards.
        webshopLinear.setBackgroundResource(R.color.selected);
    }

    @Override
    public void initData() {
        try {
            // The header comes from the webshop name stored in preferences before this screen
            // opened.
            textHeader.setText(readPref.getWebShopName());

            // A null orderListType throws on this comparison and is caught below, so the header is
            // set but no list is requested. Any value other than the three keywords also requests
            // nothing and leaves the RecyclerView without an adapter.
            if (orderListType.equalsIgnoreCase("today")) {
                getTodayOrderList(readPref.getUserId(), readPref.getWebShopId());
            } else if (orderListType.equalsIgnoreCase("week")) {
                getWeeklyOrderList(readPref.getUserId(), readPref.getWebShopId());
            } else if (orderListType.equalsIgnoreCase("month")) {
                getMonthlyOrderList(readPref.getUserId(), readPref.getWebShopId());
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

    /**
     * Each tab branch first paints the tapped tab with R.color.selected and the other four with
     * R.color.normal, and only then acts; the profile and back controls skip the recolouring.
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
                // More stays on this screen and only opens a popup anchored to its own tab.
                Util.showPopup(moreLinear, context);

            } else if (view == homeLinear) {
                homeLinear.setBackgroundResource(R.color.selected);
                newsLinear.setBackgroundResource(R.color.normal);
                moreLinear.setBackgroundResource(R.color.normal);
                webshopLinear.setBackgroundResource(R.color.normal);
                intranetLinear.setBackgroundResource(R.color.normal);

                Intent intent = new Intent(context, HomeScreenActivity.class);
                startActivity(intent);
                finish();

            } else if (view == newsLinear) {
                newsLinear.setBackgroundResource(R.color.selected);
                homeLinear.setBackgroundResource(R.color.normal);
                moreLinear.setBackgroundResource(R.color.normal);
                webshopLinear.setBackgroundResource(R.color.normal);
                intranetLinear.setBackgroundResource(R.color.normal);
                // Opening the news tab resets the stored news count to zero; the intranet and
                // webshop tabs reset their own counts the same way before they navigate.
                savePref.saveNotiCount(0);

                Intent intent = new Intent(context, NotificationActivity.class);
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

            } else if (view == webshopLinear) {
                webshopLinear.setBackgroundResource(R.color.selected);
                homeLinear.setBackgroundResource(R.color.normal);
                moreLinear.setBackgroundResource(R.color.normal);
                newsLinear.setBackgroundResource(R.color.normal);
                intranetLinear.setBackgroundResource(R.color.normal);
                savePref.saveWebNotiCount(0);

                Intent intent = new Intent(context, WebshopsActivity.class);
                // Unlike the other tabs, webshop starts WebshopsActivity in a new task and clears
                // the existing one, so no earlier screen remains on the back stack.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();

            } else if (view == linearProfile) {
                // Profile opens on top without finish(), so going back from it returns here with
                // the loaded list still shown.
                Intent intent = new Intent(context, ProfileActivity.class);
                startActivity(intent);

            }
            else if (view == linearBack) {
                // The on-screen back control opens the webshop list, while the system back key
                // (onBackPressed) opens the home screen.
                Intent intent = new Intent(context, WebshopsActivity.class);
                startActivity(intent);
                finish();

            }
        }
    };

    /**
     * Requests today's orders for the given user and shop. Retrofit delivers the callback on the
     * Android main thread, so it can update views directly.
     */
    public void getTodayOrderList(String user_id,String shop_id) {

        ApiInterface service = RetrofitClient.getApiService("http://backend.example/app/");

        Call<OrderListModel> call = service.todayOrderApi(user_id,shop_id);
        call.enqueue(new Callback<OrderListModel>() {
            @Override
            public void onResponse(Call<OrderListModel> call, Response<OrderListModel> response) {

                try {
                    // A non-2xx response falls through and nothing is shown. A null body or null
                    // data list throws inside the try and is only logged, so the list stays as it
                    // was.
                    if (response.isSuccessful()) {
                        List<OrderListModel.Datum> menulist = response.body().getData();
                        if (response.body().getStatus().equalsIgnoreCase("Success")) {
                            // The RecyclerView lookup, layout manager and adapter are all rebuilt
                            // on each success. The adapter receives the list and its size; for
                            // example, 12 orders pass a size argument of 12.
                            mRecyclerView = (RecyclerView) SalesDetailsActivity.this.findViewById(R.id.my_recycler_view);
                            mLayoutManager = new LinearLayoutManager(context);
                            mRecyclerView.setLayoutManager(mLayoutManager);
                            mAdapter = new SalesDetailAdapter(context, menulist,
                                    menulist.size());

                            mRecyclerView.setAdapter(mAdapter);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<OrderListModel> call, Throwable t) {
                // Only transport or conversion failures reach here, and they are shown as the
                // Throwable's own message in a long toast.
                Toast.makeText(context, t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Same flow as getTodayOrderList, differing only in the call to weekOrderApi.
     */
    public void getWeeklyOrderList(String user_id,String shop_id) {

        ApiInterface service = RetrofitClient.getApiService("http://backend.example/app/");
        Call<OrderListModel> call = service.weekOrderApi(user_id,shop_id);
        call.enqueue(new Callback<OrderListModel>() {
            @Override
            public void onResponse(Call<OrderListModel> call, Response<OrderListModel> response) {

                try {
                    if (response.isSuccessful()) {
                        List<OrderListModel.Datum> menulist = response.body().getData();
                        if (response.body().getStatus().equalsIgnoreCase("Success")) {
                            mRecyclerView = (RecyclerView) SalesDetailsActivity.this.findViewById(R.id.my_recycler_view);
                            mLayoutManager = new LinearLayoutManager(context);
                            mRecyclerView.setLayoutManager(mLayoutManager);
                            mAdapter = new SalesDetailAdapter(context, menulist, menulist.size());
                            mRecyclerView.setAdapter(mAdapter);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<OrderListModel> call, Throwable t) {
                Toast.makeText(context, t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Same flow again, using monthOrderApi. A change to response handling has to be made in all
     * three request methods.
     */
    public void getMonthlyOrderList(String user_id,String shop_id) {

        ApiInterface service = RetrofitClient.getApiService("http://backend.example/app/");
        Call<OrderListModel> call = service.monthOrderApi(user_id,shop_id);
        call.enqueue(new Callback<OrderListModel>() {
            @Override
            public void onResponse(Call<OrderListModel> call, Response<OrderListModel> response) {

                try {
                    if (response.isSuccessful()) {
                        List<OrderListModel.Datum> menulist = response.body().getData();
                        if (response.body().getStatus().equalsIgnoreCase("Success")) {
                            mRecyclerView = (RecyclerView) SalesDetailsActivity.this.findViewById(R.id.my_recycler_view);
                            mLayoutManager = new LinearLayoutManager(context);
                            mRecyclerView.setLayoutManager(mLayoutManager);
                            mAdapter = new SalesDetailAdapter(context, menulist, menulist.size());
                            mRecyclerView.setAdapter(mAdapter);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<OrderListModel> call, Throwable t) {
                Toast.makeText(context, t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * The system back key opens the home screen and finishes this one, instead of the webshop list
     * that linearBack opens.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, HomeScreenActivity.class);
        startActivity(intent);
        finish();
    }

}
