/*
 * Loads the intranet menu for the stored user into an expandable list, and opens a web view for
 * the menu entry the user picks. onCreate sets up views, listeners, badge counts and the indicator
 * position, then fetches the menu; onResume fetches it again. The menu fetch fills
 * expandableListTitle and expandableListDetail and attaches the group-expand and child-click
 * listeners, which both call getContentApi; that call fetches the entry's content and starts
 * WebViewActivity. One click listener drives the bottom tab bar, the back button and the profile
 * button. initViews must run before anything that uses readPref, savePref or context, because it
 * creates them.
 */
package com.mimedex.konditorbager.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.mimedex.konditorbager.Adapters.ExpandableListViewAdapter;
import com.mimedex.konditorbager.Model.ExpandableCategoryModel;
import com.mimedex.konditorbager.Model.ExpandableListModel;
import com.mimedex.konditorbager.Model.ExpandableSubMenu;
import com.mimedex.konditorbager.Model.NotificationSurveyModel;
import com.mimedex.konditorbager.Model.SubMenuContentListModel;
import com.mimedex.konditorbager.Model.SubMenuContentModel;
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

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Screen for the intranet tab; the layout and request steps it calls on itself (initViews,
 * setListeners, initData) are overrides of BaseActivity methods.
 */
public class IntranetActivity extends BaseActivity {
    /**
     * Created in initViews and read for the user id, shop id and the three badge counts.
     */
    private ReadPref readPref;
    private SavePref savePref;
    /**
     * Bottom tab bar items; the selected one gets R.color.selected and the others R.color.normal.
     */
    LinearLayout homeLinear, newsLinear, webshopLinear, intranetLinear, moreLinear;
    private Context context;
    LinearLayout linearBack;
    LinearLayout linearProfile;
    ExpandableListViewAdapter customExpandableListViewAdapter;
    /**
     * mBadge shows the notification count, webshopBadge the webshop count and intranetBadge the
     * intranet count, each read from ReadPref in initData.
     */
    NotificationBadge mBadge,webshopBadge,intranetBadge;
    private List<WebShopNotificationModel.Datum> webshopNotifyList;
    private ExpandableListView expandableListView;
    private ExpandableListAdapter expandableListAdapter;
    /**
     * Top-level menu groups in server order; the listeners index this list by groupPosition, so it
     * must match the data given to the adapter.
     */
    private List<ExpandableCategoryModel> expandableListTitle;
    /**
     * Maps each group's menu title to its submenu list; if two groups share a title, the later one
     * replaces the earlier entry.
     */
    public HashMap<String, List<ExpandableSubMenu>> expandableListDetail;
    /**
     * After the fill loop this holds only the submenu of the last group.
     */
    private List<ExpandableSubMenu> expandableListSubTitle;

    /**
     * Set by getContentApi to the heading and description of the last content item, then passed to
     * WebViewActivity.
     */
    String heading,description;
    private List<SubMenuContentListModel> contentData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts Crashlytics through Fabric before the layout is inflated.
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_intranet_expandable_list);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Order matters: initViews creates context, the prefs and the views that setListeners,
        // initData and setGroupIndicatorToRight use, and expandableListApi needs readPref for the
        // user id.
        initViews();
        setListeners();
        initData();
        setGroupIndicatorToRight();
        expandableListApi();

    }

    public void expandableListApi() {
        // A new map on each call, so a reload from onResume starts empty instead of merging into
        // the previous menu.
        expandableListDetail = new HashMap<>();
        ApiInterface apiService = RetrofitClient.getApiService("http://bakery-portal.example/app/");

        // The dialog cannot be cancelled by the user, so every path in the callback below
        // (success, non-success status, exception, HTTP error) has to dismiss it.
        ProgressDialog mProgressDialog = new ProgressDialog(IntranetActivity.this);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage("Henter…");
        mProgressDialog.show();
        mProgressDialog.setCancelable(false);
        mProgressDialog.setIndeterminateDrawable(getResources().getDrawable(R.mipmap.icon_launcher));

        // Asynchronous request for the user's menu; Retrofit on Android delivers these callbacks
        // on the main thread, so the views can be changed directly.
        Call<ExpandableListModel> call = apiService.getExpandableList(readPref.getUserId());
        call.enqueue(new Callback<ExpandableListModel>() {
            @Override
            public void onResponse(Call<ExpandableListModel> call, Response<ExpandableListModel> response) {
                if (response.isSuccessful()) {
                    try {
                        // The status is compared ignoring case; any other status only closes the
                        // dialog, with no message shown.
                        if (response.body().getStatus().equalsIgnoreCase("Success")) {
                            expandableListTitle = response.body().getData();
                            // For two groups "A" and "B", the loop puts "A" to A's submenu and "B"
                            // to B's submenu into expandableListDetail.
                            for (int i = 0; i < expandableListTitle.size(); i++) {
                                expandableListSubTitle = response.body().getData().get(i).getSubmenu();
                                expandableListDetail.put(expandableListTitle.get(i).getMenuTitle(), expandableListSubTitle);
                            }
                            // The adapter gets the group list, the title-to-submenu map and the
                            // group count.
                            customExpandableListViewAdapter = new ExpandableListViewAdapter(context, expandableListTitle, expandableListDetail,expandableListTitle.size());
                            expandableListView.setAdapter(customExpandableListViewAdapter);


                            expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                                @Override
                                public void onGroupExpand(int groupPosition) {
                                    String parent = expandableListTitle.get(groupPosition).getMenuTitle();
                                    // Groups without children open their content directly
                                    if (expandableListTitle.get(groupPosition).getChild().equalsIgnoreCase("NO")) {


                                        // A group without children passes an empty child title and
                                        // the group's own menu id.
                                        getContentApi(parent,"",readPref.getUserId(),expandableListTitle.get(groupPosition).getMenuId());
                                    }
                                }
                            });


                            expandableListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
                                @Override
                                public void onGroupCollapse(int groupPosition) {
                                }
                            });

                            expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                                @Override
                                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                                    // Reads the submenu straight from the group model rather than
                                    // from expandableListDetail, so positions follow getSubmenu().
                                    if (expandableListTitle.get(groupPosition).getChild().equalsIgnoreCase("YES")) {
                                        String listParent = expandableListTitle.get(groupPosition).getMenuTitle();
                                        String listChild =  expandableListTitle.get(groupPosition).getSubmenu().get(childPosition).getMenuTitle();
                                        getContentApi(listParent,listChild,readPref.getUserId(),expandableListTitle.get(groupPosition).getSubmenu().get(childPosition).getMenuId());
                                    }
                                    // Returning false leaves the click unconsumed, so the list
                                    // still does its own handling.
                                    return false;
                                }
                            });

                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                        }

                        else {
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        onFailure(call, ex);
                    }
                } else {
                    // A non-2xx reply is wrapped in an HttpException and handled the same way as a
                    // network failure.
                    onFailure(call, new HttpException(response));
                }
            }
    // Reached both on network failure and from the two calls in onResponse; it closes the dialog
    // and shows a Danish error toast.
    @Override
    public void onFailure (Call < ExpandableListModel > call, Throwable t){
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        Toast.makeText(context, "Noget gik galt.", Toast.LENGTH_LONG).show();
    }
});

    }

    @Override
    public void initViews() {
        // context is set here and used by every toast, adapter and intent in the class.
        context = IntranetActivity.this;
        savePref       = new SavePref(IntranetActivity.this);
        readPref       = new ReadPref(IntranetActivity.this);
        String fontPath = "dane_regular_android.ttf";
        FontChangeCrawler fontChanger = new FontChangeCrawler(getAssets(), fontPath);
        // Replaces the font on every view under the content root, which setContentView has already
        // filled.
        fontChanger.replaceFonts((ViewGroup)this.findViewById(android.R.id.content));
        mBadge = (NotificationBadge) findViewById(R.id.badge);
        webshopBadge = (NotificationBadge) findViewById(R.id.webshop_badge);
        intranetBadge = (NotificationBadge) findViewById(R.id.intranet_badge);
        homeLinear = (LinearLayout) this.findViewById(R.id.home_linear);
        newsLinear = (LinearLayout) this.findViewById(R.id.news_linear);
        webshopLinear = (LinearLayout) this.findViewById(R.id.webshop_linear);
        intranetLinear = (LinearLayout) this.findViewById(R.id.intranet_linear);
        moreLinear = (LinearLayout) this.findViewById(R.id.more_linear);
        linearProfile = (LinearLayout) this.findViewById(R.id.linear_profile);
        // Stores zero as the intranet notification count; initData reads the counts after this.
        savePref.saveIntraNotiCount(0);
        linearBack = (LinearLayout) this.findViewById(R.id.imgBack);
        // Marks the intranet tab as selected, since this screen is that tab.
        intranetLinear.setBackgroundResource(R.color.selected);
        expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
    }

    @Override
    public void initData() {
        try {
            if(readPref.getNotiCount() != 0){
                mBadge.setVisibility(View.VISIBLE);
                mBadge.setNumber(readPref.getNotiCount());
            }
            if(readPref.getIntraNotiCount() != 0){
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
     * Each tab branch colours its own item as selected and the other four as normal before acting.
     */
    View.OnClickListener m_click = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(view == moreLinear){
                moreLinear.setBackgroundResource(R.color.selected);
                newsLinear.setBackgroundResource(R.color.normal);
                homeLinear.setBackgroundResource(R.color.normal);
                webshopLinear.setBackgroundResource(R.color.normal);
                intranetLinear.setBackgroundResource(R.color.normal);

                // More stays on this screen and only opens the popup anchored to the tab.
                Util.showPopup(moreLinear,context);
            }else if(view == homeLinear){
                homeLinear.setBackgroundResource(R.color.selected);
                newsLinear.setBackgroundResource(R.color.normal);
                moreLinear.setBackgroundResource(R.color.normal);
                webshopLinear.setBackgroundResource(R.color.normal);
                intranetLinear.setBackgroundResource(R.color.normal);
                Intent intent = new Intent(context, HomeScreenActivity.class);
                startActivity(intent);
                // Home, news and webshop finish this activity so that the tab screens replace each
                // other instead of stacking.
                finish();
            }else if(view == newsLinear){
                newsLinear.setBackgroundResource(R.color.selected);
                homeLinear.setBackgroundResource(R.color.normal);
                moreLinear.setBackgroundResource(R.color.normal);
                webshopLinear.setBackgroundResource(R.color.normal);
                intranetLinear.setBackgroundResource(R.color.normal);
                Intent intent = new Intent(context, NotificationActivity.class);
                startActivity(intent);
                finish();
            }else if(view == intranetLinear){
                // Tapping the intranet tab while already on it only recolours the bar.
                intranetLinear.setBackgroundResource(R.color.selected);
                homeLinear.setBackgroundResource(R.color.normal);
                moreLinear.setBackgroundResource(R.color.normal);
                newsLinear.setBackgroundResource(R.color.normal);
                webshopLinear.setBackgroundResource(R.color.normal);
            }else if(view == webshopLinear){
                webshopLinear.setBackgroundResource(R.color.selected);
                homeLinear.setBackgroundResource(R.color.normal);
                moreLinear.setBackgroundResource(R.color.normal);
                newsLinear.setBackgroundResource(R.color.normal);
                intranetLinear.setBackgroundResource(R.color.normal);
                // The stored webshop count is zeroed before the webshop screen opens.
                savePref.saveWebNotiCount(0);
                Intent intent = new Intent(context, WebshopsActivity.class);
                startActivity(intent);
                finish();
            }

            else if(view == linearProfile){
                // Profile does not call finish, so back from the profile returns here.
                Intent intent = new Intent(context, ProfileActivity.class);
                startActivity(intent);

            }
            else if(view == linearBack){
                Intent intent = new Intent(context, HomeScreenActivity.class);
                startActivity(intent);
                finish();
            }
        }
    };

    @Override
    public void onBackPressed(){
        Intent intent = new Intent(context, HomeScreenActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Reports a parent menu id as seen for the stored user; a success status triggers nothing
     * further, and only a transport failure shows a toast.
     */
    public void parentSeen(String parentId) {
        ApiInterface apiService = RetrofitClient.getApiService("http://bakery-portal.example/app/");
        Call<NotificationSurveyModel> call = apiService.parentSeenApi(readPref.getUserId(),parentId);
        call.enqueue(new Callback<NotificationSurveyModel>() {
            @Override
            public void onResponse(Call<NotificationSurveyModel> call, Response<NotificationSurveyModel> response) {
                if (response.isSuccessful()) {
                    try {
                        if (response.body().getStatus().equalsIgnoreCase("Success")) {

                        }
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                }

            }
            @Override
            public void onFailure(Call<NotificationSurveyModel> call, Throwable t) {
                Toast.makeText(context, "Noget gik galt.", Toast.LENGTH_LONG).show();
            }
            });
    }
    /**
     * Fetches the content for menuId and opens it in WebViewActivity; parent and child are only
     * passed along as extras, and child is empty for groups without children.
     */
    public void getContentApi(final String parent,final String child,String userId,final String menuId) {
        ApiInterface apiService = RetrofitClient.getApiService("http://bakery-portal.example/app/");


        ProgressDialog mProgressDialog = new ProgressDialog(IntranetActivity.this);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage("Henter…");
        mProgressDialog.show();
        mProgressDialog.setCancelable(false);
        mProgressDialog.setIndeterminateDrawable(getResources().getDrawable(R.mipmap.icon_launcher));

        // Uses the userId argument rather than reading it from readPref again.
        Call<SubMenuContentModel> call = apiService.getExpandableListContent(userId, menuId);
        call.enqueue(new Callback<SubMenuContentModel>() {
            @Override
            public void onResponse(Call<SubMenuContentModel> call, Response<SubMenuContentModel> response) {
                if (response.isSuccessful()) {
                    try {
                        if (response.body().getStatus().equalsIgnoreCase("Success")) {
                            contentData = response.body().getData();
                            // Only the last item's values survive: with three items, heading and
                            // description come from index 2; with none, they keep whatever an
                            // earlier call left, or null on the first call.
                            for (int i = 0; i < contentData.size(); i++) {
                                heading = contentData.get(i).getContentHeading();
                                description = contentData.get(i).getContentDescription();
                            }
                            Intent intent = new Intent(context, WebViewActivity.class);
                            // The web view link is built by appending menuId and userId to the
                            // content URL as query parameters.
                            intent.putExtra("link", "http://bakery-portal.example/app/intranet/app_content?menu_id="+menuId+"&user_id="+userId);
                            intent.putExtra("header", "Intranet");
                            intent.putExtra("parent", parent);
                            intent.putExtra("child", child);
                            intent.putExtra("menu_id", menuId);
                            intent.putExtra("heading", heading);
                            intent.putExtra("description", description);
                            startActivity(intent);
                            // The dialog is closed after startActivity returns, while this
                            // activity is still in front.
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                        } else {
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                        onFailure(call, ex);
                    }
                } else {
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<SubMenuContentModel> call, Throwable t) {
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                Toast.makeText(context, "Noget gik galt.", Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Reports the webshop notifications as seen for the stored user and shop; as with parentSeen,
     * only a transport failure is shown to the user.
     */
    public void webshopNotificationSeen() {
        ApiInterface apiService = RetrofitClient.getApiService("http://bakery-portal.example/app/");
        Call<TabCountSeenModel> call = apiService.webNotificationSeen(readPref.getUserId(),readPref.getShopId());
        call.enqueue(new Callback<TabCountSeenModel>() {
            @Override
            public void onResponse(Call<TabCountSeenModel> call, Response<TabCountSeenModel> response) {
                {
                    if (response.isSuccessful()) {
                        try {
                            if (response.body().getStatus().equalsIgnoreCase("Success")) {


                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
            @Override
            public void onFailure(Call<TabCountSeenModel> call, Throwable t) {
                Toast.makeText(context, "Noget gik galt.", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Moves the group arrow to the right edge: its bounds run from 40 dp to 25 dp in from the
     * screen width.
     */
    private void setGroupIndicatorToRight() {

        /* Get the screen width */
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Example at density 2.0 on a 1080 px wide screen: the bounds become 1080 - 80 = 1000 and
        // 1080 - 50 = 1030.
        int width = dm.widthPixels;

        // Before API 18 the absolute bounds are used; from API 18 the relative form is used, which
        // measures from start and end instead of left and right.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR2)
            expandableListView.setIndicatorBounds(width - GetPixelFromDips(40), width - GetPixelFromDips(25));
        else
            expandableListView.setIndicatorBoundsRelative(width - GetPixelFromDips(40), width - GetPixelFromDips(25));
    }

    @Override
    protected void onResume() {
        // Fetches the menu again each time the screen comes to the front, including right after
        // onCreate.
        expandableListApi();
        super.onResume();
    }

    /**
     * Converts a dp value, despite the parameter name, to whole pixels by scaling with the display
     * density.
     */
    public int GetPixelFromDips(float pixels) {
        // Get the screen's density scale
        final float scale = getResources().getDisplayMetrics().density;
        // Convert the dps to pixels, based on density scale, rounded
        return (int) (pixels * scale + 0.5f);
    }

}
