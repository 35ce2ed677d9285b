/*
 * Shows one shop's sales, orders and production lists in three tabs, with a bottom navigation bar
 * and a date picker for the order and production lists. onCreate builds the views, fills in
 * today's dates and the badge counts, wires the clicks, and then asks the server for the user's
 * shops. When a shop name matches the saved selected shop, three more requests fill the sales,
 * order and production recycler views. The shop chooser dialog and the date picker fragment each
 * save their choice in preferences and send the requests again, so each one also reads what the
 * other saved. Arrays name_items and id_items stay index-aligned, and shopIndex points into both.
 */
package com.mimedex.konditorbager.Activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mimedex.konditorbager.Adapters.BagerPagerAdapter;
import com.mimedex.konditorbager.Adapters.OrderListAdapter;
import com.mimedex.konditorbager.Adapters.ProductionListAdapter;
import com.mimedex.konditorbager.Adapters.SalesListAdapter;
import com.mimedex.konditorbager.BagerFragments.SalesFragment;
import com.mimedex.konditorbager.Model.OrderListModel;
import com.mimedex.konditorbager.Model.ProductionModel;
import com.mimedex.konditorbager.Model.ShopListModel;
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
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class WebshopsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    Context context;
    ViewPager viewPager;
    TextView calendarView, header, headerDate, multiSpinnerItem, dateTextTitle;
    ReadPref readPref;
    SavePref savePref;
    LinearLayout linearBack, homeLinear, newsLinear, webshopLinear, intranetLinear, moreLinear, linearProfile, linearCalendar;
    /**
     * Shop names and shop ids, appended in the same loop, so position n in one list belongs to
     * position n in the other. They are never cleared, so each call of getShopListApi adds to what
     * earlier calls stored.
     */
    List<String> itemsList, itemsListId;
    /**
     * Array copies of the two lists above. They stay null until at least one shop arrives, and
     * showSingleChoice treats null as "no shops linked".
     */
    String[] name_items = null, id_items = null;
    boolean[] itemIdChecked, itemsChecked;
    private RecyclerView mRecyclerView;
    /**
     * Shared by the order, sales and production callbacks, each of which overwrites these fields.
     * They only hold whichever recycler view, adapter and layout manager were set last.
     */
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    SalesFragment salesFragment;
    NotificationBadge mBadge, webshopBadge, intranetBadge;
    String spinnerItemName, spinnerItemId, dateString, dateStringApi;
    private List<OrderListModel.Datum> serviceList;
    private List<WebShopSalesModel.Datum> webShopSalesList;
    private List<WebShopNotificationModel.Datum> webshopNotifyList;
    private List<ProductionModel.Datum> productionList;
    /**
     * Row chosen in the open shop chooser. It is pending until OK copies it into shopIndex.
     */
    private int mSelected = 0;
    /**
     * Index of the confirmed shop in name_items and id_items. The chooser dialog preselects this
     * row.
     */
    int shopIndex = 0;
    /**
     * Last date picked in the date picker fragment. A year of 0 means nothing has been picked yet.
     * Month is zero-based, as in Calendar.
     */
    int year, month, day;


    /**
     * The order matters: initViews creates the preference helpers and finds the views that
     * initData writes to and setListeners wires, and the two network calls read the user id
     * through readPref.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_webshops);
        // Locks the screen to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        context = this;
        initViews();
        initData();
        setListeners();
        getShopListApi();
        webshopNotificationSeen();
    }

    @Override
    public void initViews() {
        savePref = new SavePref(this);
        readPref = new ReadPref(this);
        // Replaces the font on the views already inflated by setContentView above.
        FontChangeCrawler fontChanger = new FontChangeCrawler(getAssets(), "dane_regular_android.ttf");
        final ViewGroup contentView = (ViewGroup) findViewById(android.R.id.content);
        fontChanger.replaceFonts(contentView);
        // Sets Danish as the default locale and on the base context's resources, so default-locale
        // formatting, such as the SimpleDateFormat instances in initData, uses it from here on.
        String languageToLoad = "da_DK";
        Locale locale = new Locale(languageToLoad);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());

        itemsList = new ArrayList<String>();
        itemsListId = new ArrayList<String>();
        salesFragment = new SalesFragment();
        mBadge = (NotificationBadge) findViewById(R.id.badge);
        webshopBadge = (NotificationBadge) findViewById(R.id.webshop_badge);
        intranetBadge = (NotificationBadge) findViewById(R.id.intranet_badge);
        homeLinear = (LinearLayout) findViewById(R.id.home_linear);
        newsLinear = (LinearLayout) findViewById(R.id.news_linear);
        webshopLinear = (LinearLayout) findViewById(R.id.webshop_linear);
        intranetLinear = (LinearLayout) findViewById(R.id.intranet_linear);
        moreLinear = (LinearLayout) findViewById(R.id.more_linear);
        multiSpinnerItem = (TextView) findViewById(R.id.multi_spinner_item);
        linearBack = (LinearLayout) findViewById(R.id.imgBack);
        linearProfile = (LinearLayout) findViewById(R.id.linear_profile);
        linearCalendar = (LinearLayout) findViewById(R.id.linear_calendar);
        calendarView = (TextView) findViewById(R.id.calendar_view);
        dateTextTitle = (TextView) findViewById(R.id.date_textview);
        // Highlights the webshop item in the bottom bar, because this screen is the webshop
        // screen.
        webshopLinear.setBackgroundResource(R.color.selected);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.sales));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.orders));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.production));

        // Small gap between the tabs
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            // The tab views are children of the TabLayout's first child, so the cast depends on
            // that structure.
            View tab = ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(i);
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) tab.getLayoutParams();
            p.setMargins(0, 0, 2, 0);
            tab.requestLayout();
        }

        // Turns 1 dp into pixels. For example, a density of 2.0 gives a 2 px indicator.
        tabLayout.setSelectedTabIndicatorHeight((int) (1 * getResources().getDisplayMetrics().density));
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.colorPrimary));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        viewPager = (ViewPager) findViewById(R.id.pager);
        // With a limit of 5 and only three pages, no page is destroyed when the user swipes away,
        // so every tab keeps its views.
        viewPager.setOffscreenPageLimit(5);
        BagerPagerAdapter adapter = new BagerPagerAdapter(context, getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // Swiping the pager moves the tab selection, and the tab listener below moves the pager.
        // Together they keep the two in step.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                // The orders tab (1) and the production tab (2) show the date row, each with its
                // own title. The sales tab (0) hides it, because the sales request takes no date.
                if (tab.getPosition() == 1) {
                    dateTextTitle.setText(R.string.order_date);
                    linearCalendar.setVisibility(View.VISIBLE);
                } else if (tab.getPosition() == 2) {
                    dateTextTitle.setText(R.string.delivery_date);
                    linearCalendar.setVisibility(View.VISIBLE);
                } else {
                    linearCalendar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Formats the same current time twice: dd-MM-yyyy for the on-screen date and yyyy-MM-dd for
     * the API calls made before any date is picked.
     */
    @Override
    public void initData() {
        try {
            long date = System.currentTimeMillis();
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
            SimpleDateFormat sdfApi = new SimpleDateFormat("yyyy-MM-dd");
            dateString = sdf.format(date);
            dateStringApi = sdfApi.format(date);
            calendarView.setText(dateString);
            // Each visit starts on today: a date picked in an earlier visit is not kept.
            savePref.saveselectedDate("");
            // A count of zero leaves the badge as the layout set it. Only a nonzero stored count
            // shows the badge with its number.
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

    /**
     * All nine clickable views share one listener, which tells them apart by object identity.
     */
    @Override
    public void setListeners() {
        homeLinear.setOnClickListener(m_click);
        newsLinear.setOnClickListener(m_click);
        webshopLinear.setOnClickListener(m_click);
        intranetLinear.setOnClickListener(m_click);
        moreLinear.setOnClickListener(m_click);
        linearProfile.setOnClickListener(m_click);
        multiSpinnerItem.setOnClickListener(m_click);
        linearBack.setOnClickListener(m_click);
        calendarView.setOnClickListener(m_click);
    }

    View.OnClickListener m_click = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The branches for the five bottom-bar items each highlight their own item and reset
            // the other four to the normal colour.
            if (view == moreLinear) {
                moreLinear.setBackgroundResource(R.color.selected);
                newsLinear.setBackgroundResource(R.color.normal);
                homeLinear.setBackgroundResource(R.color.normal);
                webshopLinear.setBackgroundResource(R.color.normal);
                intranetLinear.setBackgroundResource(R.color.normal);
                // The "more" item opens a popup and stays on this screen.
                Util.showPopup(moreLinear, context);
            } else if (view == homeLinear) {
                homeLinear.setBackgroundResource(R.color.selected);
                newsLinear.setBackgroundResource(R.color.normal);
                moreLinear.setBackgroundResource(R.color.normal);
                webshopLinear.setBackgroundResource(R.color.normal);
                intranetLinear.setBackgroundResource(R.color.normal);
                Intent intent = new Intent(context, HomeScreenActivity.class);
                startActivity(intent);
                // finish() makes the home screen replace this one instead of stacking above it.
                finish();
            } else if (view == newsLinear) {
                newsLinear.setBackgroundResource(R.color.selected);
                homeLinear.setBackgroundResource(R.color.normal);
                moreLinear.setBackgroundResource(R.color.normal);
                webshopLinear.setBackgroundResource(R.color.normal);
                intranetLinear.setBackgroundResource(R.color.normal);
                // Clears the stored news count before opening the notifications screen.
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
            } else if (view == intranetLinear) {
                intranetLinear.setBackgroundResource(R.color.selected);
                homeLinear.setBackgroundResource(R.color.normal);
                moreLinear.setBackgroundResource(R.color.normal);
                newsLinear.setBackgroundResource(R.color.normal);
                webshopLinear.setBackgroundResource(R.color.normal);
                // Clears the stored intranet count before opening the intranet screen.
                savePref.saveIntraNotiCount(0);
                Intent intent = new Intent(context, IntranetActivity.class);
                startActivity(intent);
                finish();
            } else if (view == linearProfile) {
                // The profile screen opens without finish(), so pressing back returns here.
                Intent intent = new Intent(context, ProfileActivity.class);
                startActivity(intent);
            } else if (view == multiSpinnerItem) {
                showSingleChoice();
            } else if (view == linearBack) {
                Intent intent = new Intent(context, HomeScreenActivity.class);
                startActivity(intent);
                finish();
            } else if (view == calendarView) {
                // The picker opens only after the shop label no longer reads "Select your shop",
                // compared ignoring case. The label changes only when a shop is matched in
                // getShopListApi or confirmed in the chooser.
                if(!multiSpinnerItem.getText().toString().equalsIgnoreCase("Select your shop")) {
                    DialogFragment newFragment = new DatePickerFragment();
                    newFragment.show(getFragmentManager(), "Date Picker");
                }
            }
        }
    };

    /**
     * Shows a progress dialog that cannot be cancelled while the shop list loads. Every path
     * through the callback dismisses it, whether directly or through onFailure.
     */
    public void getShopListApi() {
        ApiInterface service = RetrofitClient.getApiService("https://shop-service.example/api/");
        final ProgressDialog mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage("Henter\u2026");
        mProgressDialog.show();
        mProgressDialog.setCancelable(false);
        mProgressDialog.setIndeterminateDrawable(getResources().getDrawable(R.mipmap.icon_launcher));
        // Asks for the shops linked to the saved user id.
        final Call<ShopListModel> call = service.shopList(readPref.getUserId());
        call.enqueue(new Callback<ShopListModel>() {
            @Override
            public void onResponse(Call<ShopListModel> call, Response<ShopListModel> response) {
                try {
                    if (response.isSuccessful()) {
                        // This is read before the status check. A null body or null data throws
                        // and is caught below, which ends the request as a failure.
                        List<ShopListModel.Datum> menulist = response.body().getData();
                        if (response.body().getStatus().equalsIgnoreCase("Success")) {
                            // Each pass rebuilds both arrays from the whole lists, so after the
                            // loop they hold every shop in the same order.
                            for (int i = 0; i < menulist.size(); i++) {
                                itemsList.add(menulist.get(i).getShopName());
                                itemsListId.add(menulist.get(i).getIdShop());
                                name_items = itemsList.toArray(new String[itemsList.size()]);
                                id_items = itemsListId.toArray(new String[itemsListId.size()]);
                            }
                            // Shop matching is by name, ignoring case, against the name saved by
                            // the chooser. Only the first match loads data. With no match, nothing
                            // is loaded and shopIndex stays 0. An empty list leaves name_items null.
                            for (int n = 0; name_items != null && n < name_items.length; n++) {
                                if (name_items[n].equalsIgnoreCase(readPref.getSelectedShop())) {
                                    shopIndex = n;
                                    String savedShop = name_items[n].toString();
                                    String savedShopId = id_items[n].toString();
                                    multiSpinnerItem.setText(savedShop);
                                    getOrderList(readPref.getUserId(), savedShopId, dateStringApi);
                                    webShopSalesListApi(readPref.getUserId(), savedShopId);
                                    webShopProductionListApi(readPref.getUserId(), savedShopId, dateStringApi);
                                    break;
                                }
                            }
                            // Shows the news badge again if the stored count is nonzero.
                            if (readPref.getNotiCount() != 0) {
                                mBadge.setVisibility(View.VISIBLE);
                                mBadge.setNumber(readPref.getNotiCount());
                            }
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                        } else {
                            // A non-Success status only closes the dialog. It shows no message and
                            // loads no lists.
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                        }
                    } else {
                        // A non-2xx response is passed to onFailure by hand, so it shows the same
                        // message as a network failure.
                        onFailure(call, new HttpException(response));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(call, e);
                }
            }

            @Override
            public void onFailure(Call<ShopListModel> call, Throwable t) {
                // Failures, non-2xx responses and unreadable answers dismiss the dialog here.
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                Toast.makeText(context, "Noget gik galt.", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Loads the orders for one shop and one yyyy-MM-dd date into the order recycler view, with no
     * progress dialog. A Success status shows the returned list. Any other status installs an
     * adapter built with a count of 0. A non-2xx response changes nothing, and exceptions are only
     * printed.
     */
    public void getOrderList(String userId, String shopId, String orderDate) {
        ApiInterface service = RetrofitClient.getApiService("https://shop-service.example/api/");
        final Call<OrderListModel> call = service.orderListing(userId, shopId, orderDate);
        call.enqueue(new Callback<OrderListModel>() {
            @Override
            public void onResponse(Call<OrderListModel> call, Response<OrderListModel> response) {
                try {
                    if (response.isSuccessful()) {
                        List<OrderListModel.Datum> menulist = response.body().getData();
                        if (response.body().getStatus().equalsIgnoreCase("Success")) {
                            // Keeps the last order list that loaded successfully.
                            serviceList = menulist;
                            mRecyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
                            mLayoutManager = new LinearLayoutManager(context);
                            mRecyclerView.setLayoutManager(mLayoutManager);
                            mAdapter = new OrderListAdapter(context, serviceList, menulist.size());
                            mRecyclerView.setAdapter(mAdapter);
                        } else {
                            mRecyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
                            mLayoutManager = new LinearLayoutManager(context);
                            mRecyclerView.setLayoutManager(mLayoutManager);
                            mAdapter = new OrderListAdapter(context, 0);
                            mRecyclerView.setAdapter(mAdapter);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<OrderListModel> call, Throwable t) {
                // Network failures show the throwable's own message, unlike the fixed text the
                // other requests use.
                Toast.makeText(context, t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Reloads only the orders, for the shop id under getShopId and today's API date from initData,
     * not a date picked in the picker.
     */
    @Override
    public void onRefresh() {
        getOrderList(readPref.getUserId(), readPref.getShopId(), dateStringApi);
    }

    /**
     * Back goes to the home screen and closes this one, the same as the on-screen back item.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(context, HomeScreenActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Builds one of two dialogs: a title with only an OK button when no shop list has loaded, or a
     * single-choice list of shop names. Any exception while building or showing it is only
     * printed.
     */
    public void showSingleChoice() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            if (name_items == null) {
                // The title is coloured through a font tag parsed by Html.fromHtml.
                builder.setTitle(Html.fromHtml("<font color='#b10b69'>Ingen shops tilknyttet.</font>"));
                builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
            } else {
                builder.setTitle(Html.fromHtml("<font color='#b10b69'>Vælg Webshop:</font>"));
                // Resets the pending choice to the confirmed shop each time the dialog opens, so a
                // row tapped before an earlier FORTRYD does not carry over.
                mSelected = shopIndex;
                builder.setSingleChoiceItems(name_items, shopIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mSelected = which;
                    }
                }).setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // mSelected starts at the preselected shopIndex and changes when a row is
                        // tapped.
                        spinnerItemName = name_items[mSelected];
                        spinnerItemId = id_items[mSelected];
                        // The shop is saved under three keys. getShopListApi matches the
                        // selected-shop name on the next visit, and the date picker reads the web
                        // shop id.
                        savePref.saveWebShopName(spinnerItemName);
                        savePref.saveWebShopId(spinnerItemId);
                        savePref.saveSelectedShop(spinnerItemName);
                        multiSpinnerItem.setText(spinnerItemName);
                        // An empty saved date means no day has been picked through the date
                        // picker on this visit, so today's API date from initData is used.
                        // Otherwise the saved yyyy-MM-dd date is reused for orders and production.
                        if (readPref.getSelectedDate().equalsIgnoreCase("")) {
                            getOrderList(readPref.getUserId(), spinnerItemId, dateStringApi);
                            webShopSalesListApi(readPref.getUserId(), spinnerItemId);
                            webShopProductionListApi(readPref.getUserId(), spinnerItemId, dateStringApi);
                        } else {
                            getOrderList(readPref.getUserId(), spinnerItemId, readPref.getSelectedDate());
                            webShopSalesListApi(readPref.getUserId(), spinnerItemId);
                            webShopProductionListApi(readPref.getUserId(), spinnerItemId, readPref.getSelectedDate());
                        }
                        // shopIndex is updated only on OK, so the next dialog preselects the
                        // confirmed shop.
                        shopIndex = mSelected;
                    }
                }).setNegativeButton("FORTRYD", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
            }
            AlertDialog alert = builder.create();
            alert.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads sales for one shop, with no date, into the sales recycler view. A Success status with
     * a non-empty list shows it. Any other status, or an empty list, installs an adapter with a
     * count of 0. A non-2xx response changes nothing.
     */
    public void webShopSalesListApi(String userId, String shopId) {
        ApiInterface service = RetrofitClient.getApiService("https://shop-service.example/api/");
        final Call<WebShopSalesModel> call = service.webshopSales(userId, shopId);
        call.enqueue(new Callback<WebShopSalesModel>() {
            @Override
            public void onResponse(Call<WebShopSalesModel> call, Response<WebShopSalesModel> response) {
                try {
                    if (response.isSuccessful()) {
                        List<WebShopSalesModel.Datum> menulist = response.body().getData();
                        if (response.body().getStatus().equalsIgnoreCase("Success") && !menulist.isEmpty()) {
                            webShopSalesList = menulist;
                            // The adapter is set once per element, but each pass does the same
                            // thing. An empty list or a non-Success status empties the sales.
                            for (int i = 0; i < webShopSalesList.size(); i++) {
                                mRecyclerView = (RecyclerView) findViewById(R.id.my_sales_recycler_view);
                                mLayoutManager = new LinearLayoutManager(context);
                                mRecyclerView.setLayoutManager(mLayoutManager);
                                mAdapter = new SalesListAdapter(context, webShopSalesList, menulist.size());
                                mRecyclerView.setAdapter(mAdapter);
                            }
                        } else {
                            mRecyclerView = (RecyclerView) findViewById(R.id.my_sales_recycler_view);
                            mLayoutManager = new LinearLayoutManager(context);
                            mRecyclerView.setLayoutManager(mLayoutManager);
                            // The returned list is passed in, but the count of 0 is what marks
                            // this adapter as empty.
                            mAdapter = new SalesListAdapter(context, menulist, 0);
                            mRecyclerView.setAdapter(mAdapter);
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
     * Loads production for one shop and one yyyy-MM-dd date into the production recycler view,
     * using the same Success-and-non-empty rule as the sales request.
     */
    public void webShopProductionListApi(String userId, String shopId, String date) {
        ApiInterface service = RetrofitClient.getApiService("https://shop-service.example/api/");
        final Call<ProductionModel> call = service.webShopProduction(userId, shopId, date);
        call.enqueue(new Callback<ProductionModel>() {
            @Override
            public void onResponse(Call<ProductionModel> call, Response<ProductionModel> response) {
                try {
                    if (response.isSuccessful()) {
                        List<ProductionModel.Datum> menulist = response.body().getData();
                        if (response.body().getStatus().equalsIgnoreCase("Success") && !menulist.isEmpty()) {
                            productionList = menulist;
                            // As with sales, an empty list or a non-Success status resets the
                            // list.
                            for (int i = 0; i < productionList.size(); i++) {
                                mRecyclerView = (RecyclerView) findViewById(R.id.my_production_recycler_view);
                                mLayoutManager = new LinearLayoutManager(context);
                                mRecyclerView.setLayoutManager(mLayoutManager);
                                mAdapter = new ProductionListAdapter(context, productionList, menulist.size());
                                mRecyclerView.setAdapter(mAdapter);
                            }
                        } else {
                            mRecyclerView = (RecyclerView) findViewById(R.id.my_production_recycler_view);
                            mLayoutManager = new LinearLayoutManager(context);
                            mRecyclerView.setLayoutManager(mLayoutManager);
                            // Installs an adapter built with a count of 0 and no list.
                            mAdapter = new ProductionListAdapter(context,0);
                            mRecyclerView.setAdapter(mAdapter);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ProductionModel> call, Throwable t) {
                Toast.makeText(context, "Noget gik galt.", Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Tells the server that webshop notifications were seen, using the saved user id and shop id
     * from getShopId. Only a failure shows anything; a successful response changes nothing on
     * screen.
     */
    public void webshopNotificationSeen() {
        ApiInterface service = RetrofitClient.getApiService("https://shop-service.example/api/");
        final Call<TabCountSeenModel> call = service.webNotificationSeen(readPref.getUserId(), readPref.getShopId());
        call.enqueue(new Callback<TabCountSeenModel>() {
            @Override
            public void onResponse(Call<TabCountSeenModel> call, Response<TabCountSeenModel> response) {
                try {
                    if (response.isSuccessful()) {
                        response.body().getStatus().equalsIgnoreCase("Success");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<TabCountSeenModel> call, Throwable t) {
                Toast.makeText(context, "Noget gik galt.", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Adds nothing beyond the superclass.
     */
    @Override
    protected void onStop() {
        super.onStop();
    }


    /**
     * The platform shows only public static fragment classes (an inner one throws
     * IllegalStateException in show()), so this one reaches the activity's fields through
     * getActivity().
     */
    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The cast requires the fragment to be shown from a WebshopsActivity, which the
            // calendar click ensures.
            WebshopsActivity a = (WebshopsActivity) getActivity();

            // No date picked yet: start at today
            if (a.year == 0) {
                final Calendar c = Calendar.getInstance();
                a.year = c.get(Calendar.YEAR);
                a.month = c.get(Calendar.MONTH);
                a.day = c.get(Calendar.DAY_OF_MONTH);
            }
            // Opens on the last picked date, or on today, with Calendar's zero-based month.
            DatePickerDialog dpd = new DatePickerDialog(getActivity(), R.style.calendar_dialog, this, a.year, a.month, a.day);
            dpd.getDatePicker();
            // Relabels the two buttons. Passing dpd as their listener keeps the dialog's own
            // handling, so OK still reaches onDateSet below.
            dpd.setButton(DialogInterface.BUTTON_POSITIVE, "OK", dpd);
            dpd.setButton(DialogInterface.BUTTON_NEGATIVE, "FORTRYD", dpd);
            return dpd;
        }

        @Override
        public void onDateSet(DatePicker view, int selectedyear, int selectedmonth, int selectedday) {
            WebshopsActivity a = (WebshopsActivity) getActivity();
            // Writes the choice back to the activity, so the next opening of the picker starts on
            // it.
            int year = a.year = selectedyear;
            int month = a.month = selectedmonth;
            int day = a.day = selectedday;

            // The on-screen text is d/M/yyyy without padding; for day 5 and month index 2 it
            // begins "5/3/".
            String stringOfDate = day + "/" + (month + 1) + "/" + year;

            // The API expects zero-padded yyyy-MM-dd. The same pick gives "2024-03-05".
            String datePickerDate = String.format("%d-%02d-%02d", year, month + 1, day);
            a.calendarView.setText(stringOfDate);
            // Saves the API date, so a later shop change in the chooser loads orders and
            // production for this day instead of today.
            a.savePref.saveselectedDate(datePickerDate);
            a.savePref.saveDDMMYY(stringOfDate);
            // Uses the shop id saved by the chooser. Sales are not reloaded, because that request
            // takes no date.
            a.webShopProductionListApi(a.readPref.getUserId(), a.readPref.getWebShopId(), datePickerDate);
            a.getOrderList(a.readPref.getUserId(), a.readPref.getWebShopId(), datePickerDate);
        }
    }
}
