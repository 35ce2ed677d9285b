/*
 * Shows one webshop order: the order id from the launching intent is sent with the saved user id
 * to the order-details API, and the reply fills the date, customer, price, payment and address
 * fields plus a product list. onCreate fixes the order of setup: initViews creates the preference
 * helpers, reads the order id and binds the views, setListeners wires the bottom bar, initData
 * sets the header and badges, and only then is the request sent, since it needs what initViews
 * stored. One click listener drives the bottom bar; the news, intranet and webshop tabs clear
 * their unread counts, and they and the home tab restart the app at their screen on a fresh task.
 * The request runs asynchronously behind a modal progress dialog that each outcome of the callback
 * dismisses.
 */
package com.mimedex.konditorbager.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mimedex.konditorbager.Adapters.WebOrderDetailsAdapter;
import com.mimedex.konditorbager.Model.OrderDetailsModel;
import com.mimedex.konditorbager.Model.WebShopNotificationModel;
import com.mimedex.konditorbager.Network.ApiInterface;
import com.mimedex.konditorbager.Network.RetrofitClient;
import com.mimedex.konditorbager.R;
import com.mimedex.konditorbager.SharedPref.ReadPref;
import com.mimedex.konditorbager.SharedPref.SavePref;
import com.mimedex.konditorbager.Utils.Util;
import com.crashlytics.android.Crashlytics;
import com.nex3z.notificationbadge.NotificationBadge;

import io.fabric.sdk.android.Fabric;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Overrides the initViews, setListeners and initData hooks of BaseActivity and calls them itself
 * from onCreate.
 */
public class OrderDetailActivity extends BaseActivity {

    /**
     * Set to this activity in initViews; the click listener and the network callbacks use it
     * because inside their anonymous classes this refers to the listener or callback.
     */
    Context context;
    /**
     * Bound in initViews; all but header are written only by the response callback, while initData
     * fills header.
     */
    TextView orderDate, orderId, deliveryDate, customerDetail, subTotal, discount, shipping, vat, total, paymentMethod, deliveryAdd, custMessage, deliveryMethod,header;
    /**
     * Given a layout manager and an adapter only when a successful response arrives, so until then
     * the product list has no adapter.
     */
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Holds the data list of the last successful response; the loop in onResponse reads it by
     * index.
     */
    private List<OrderDetailsModel.Datum> custDetailList;
    private List<OrderDetailsModel.ProductDetail> productDetali;
    LinearLayout    moreLinear, newsLinear,webshopLinear, homeLinear,intranetLinear, linearProfile, linearBack;
    /**
     * Show the saved general, webshop and intranet unread counts; initData makes each visible only
     * when its count is non-zero.
     */
    NotificationBadge mBadge,webshopBadge,intranetBadge;
    SavePref savePref;
    ReadPref readPref;
    /**
     * Taken from the intent's order_id extra in initViews and sent with the request.
     */
    String stOrderId;
    private List<WebShopNotificationModel.Datum> webshopNotifyList;


    /**
     * Method called when activity is created
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_order_detail);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        /**
         * Initializing Views
         */
        initViews();
        /**
         * Initializing Listeners
         */
        setListeners();
        /**
         * Initializing Data
         */
        initData();
        // Runs last because it needs readPref and stOrderId, both set up in initViews; the call is
        // asynchronous, so onCreate returns before any order data appears.
        getOrderDetails(readPref.getUserId(),stOrderId);
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public void initViews() {
        context = this;
        savePref= new SavePref(this);
        readPref = new ReadPref(this);
        // Resets the stored webshop unread count to zero each time this screen is created;
        // initData reads that count afterwards for the webshop badge.
        savePref.saveWebNotiCount(0);

        mBadge = (NotificationBadge) findViewById(R.id.badge);
        webshopBadge = (NotificationBadge) findViewById(R.id.webshop_badge);
        intranetBadge = (NotificationBadge) findViewById(R.id.intranet_badge);

        // The activity must be started with extras, as getExtras() is dereferenced directly; a
        // missing order_id leaves stOrderId null and it is passed on to getOrderDetails as it is.
        stOrderId = getIntent().getExtras().getString("order_id");

        header = (TextView) findViewById(R.id.multi_spinner_item);
        orderDate = (TextView) findViewById(R.id.order_date);
        orderId = (TextView) findViewById(R.id.order_id);
        deliveryDate = (TextView) findViewById(R.id.delivery_date);
        customerDetail = (TextView) findViewById(R.id.customer_detail);
        subTotal = (TextView) findViewById(R.id.sub_total);
        discount = (TextView) findViewById(R.id.discount);
        shipping = (TextView) findViewById(R.id.shipping_charges);
        vat = (TextView) findViewById(R.id.vat_charges);
        total = (TextView) findViewById(R.id.total);
        paymentMethod = (TextView) findViewById(R.id.payment_method);
        deliveryAdd = (TextView) findViewById(R.id.delivery_address);
        custMessage = (TextView) findViewById(R.id.customer_message);
        deliveryMethod = (TextView) findViewById(R.id.delivery_method);

        homeLinear = (LinearLayout) findViewById(R.id.home_linear);
        newsLinear = (LinearLayout) findViewById(R.id.news_linear);
        webshopLinear = (LinearLayout) findViewById(R.id.webshop_linear);
        intranetLinear = (LinearLayout) findViewById(R.id.intranet_linear);
        moreLinear = (LinearLayout) findViewById(R.id.more_linear);
        linearProfile = (LinearLayout) findViewById(R.id.linear_profile);
        linearBack = (LinearLayout) findViewById(R.id.imgBack);

        // Highlights the webshop tab while this screen is shown; the click listener moves the
        // highlight when another tab is chosen.
        webshopLinear.setBackgroundResource(R.color.selected);
        }

    /**
     * {@inheritDoc}
     */
    @Override
    public void initData() {
        try {
            // A shop_name extra, when present, is used; without it the header falls back to the
            // saved webshop name, and any exception in this block only prints a stack trace so the
            // screen still loads.
            if(getIntent().getExtras().getString("shop_name") == null){
                header.setText(readPref.getWebShopName());
            }else {
                header.setText(getIntent().getExtras().getString("shop_name"));
            }
            // Badges are only turned visible, never hidden, so a zero count keeps whatever
            // visibility the layout gives them.
            if(readPref.getNotiCount() !=0 ){
                mBadge.setVisibility(View.VISIBLE);
                mBadge.setNumber(readPref.getNotiCount());
            }
            if (readPref.getIntraNotiCount() != 0) {
                intranetBadge.setVisibility(View.VISIBLE);
                intranetBadge.setNumber(readPref.getIntraNotiCount());
            }
            if(readPref.getWebNotiCount() !=0){
                webshopBadge.setVisibility(View.VISIBLE);
                webshopBadge.setNumber(readPref.getWebNotiCount());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public void setListeners() {
        // All bar views share one listener, which tells the source apart by comparing the clicked
        // view with each field.
        homeLinear.setOnClickListener(m_click);
        newsLinear.setOnClickListener(m_click);
        webshopLinear.setOnClickListener(m_click);
        intranetLinear.setOnClickListener(m_click);
        moreLinear.setOnClickListener(m_click);
        linearProfile.setOnClickListener(m_click);
        linearBack.setOnClickListener(m_click);
    }
    /**
     * Click listener method
     */
    View.OnClickListener m_click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // More only highlights itself and opens a popup anchored to it; it stays on this
            // screen and clears no count.
            if (v == moreLinear) {

                moreLinear.setBackgroundResource(R.color.selected);
                newsLinear.setBackgroundResource(R.color.normal);
                homeLinear.setBackgroundResource(R.color.normal);
                webshopLinear.setBackgroundResource(R.color.normal);
                intranetLinear.setBackgroundResource(R.color.normal);
                Util.showPopup(moreLinear,context);

            } else if (v == homeLinear) {

                homeLinear.setBackgroundResource(R.color.selected);
                newsLinear.setBackgroundResource(R.color.normal);
                moreLinear.setBackgroundResource(R.color.normal);
                webshopLinear.setBackgroundResource(R.color.normal);
                intranetLinear.setBackgroundResource(R.color.normal);
                Intent intent = new Intent(context, HomeScreenActivity.class);
                // NEW_TASK with CLEAR_TASK removes every activity of the task, so back from the
                // home screen cannot return to this order.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();

            } else if (v == newsLinear) {
                newsLinear.setBackgroundResource(R.color.selected);
                homeLinear.setBackgroundResource(R.color.normal);
                moreLinear.setBackgroundResource(R.color.normal);
                webshopLinear.setBackgroundResource(R.color.normal);
                intranetLinear.setBackgroundResource(R.color.normal);
                // Clears the stored count that initData shows on mBadge before leaving.
                savePref.saveNotiCount(0);
                Intent intent = new Intent(context, NotificationActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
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
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }else if (v == webshopLinear) {

                webshopLinear.setBackgroundResource(R.color.selected);
                homeLinear.setBackgroundResource(R.color.normal);
                moreLinear.setBackgroundResource(R.color.normal);
                newsLinear.setBackgroundResource(R.color.normal);
                intranetLinear.setBackgroundResource(R.color.normal);
                savePref.saveWebNotiCount(0);
                Intent intent = new Intent(context, WebshopsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();


            }else if (v == linearProfile) {
                // Profile opens on top without clearing the task and without finish(), so backing
                // out of it returns to this order.
                Intent intent = new Intent(context, ProfileActivity.class);
                startActivity(intent);
            }
            else if (v == linearBack) {
                // The bar's back view only finishes, unlike onBackPressed, which restarts the
                // webshop list on a fresh task.
                finish();

            }
        }
    };
    public void getOrderDetails(String userId, String stOrderId) {
        final ApiInterface apiInterface = RetrofitClient.getApiService("https://shop-backend.example/app/");
        final ProgressDialog mProgressDialog;
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage("Henter\u2026");
        mProgressDialog.show();
        // Non-cancellable, so neither the back key nor a tap outside closes it; only the callbacks
        // below do.
        mProgressDialog.setCancelable(false);
        mProgressDialog.setIndeterminateDrawable(getResources().getDrawable(
                R.mipmap.icon_launcher));

        // enqueue returns at once and the result arrives in onResponse or onFailure.
        Call<OrderDetailsModel> call = apiInterface.orderDetailApi(userId, stOrderId);
        call.enqueue(new Callback<OrderDetailsModel>() {
            @Override
            public void onResponse(Call<OrderDetailsModel> call, Response<OrderDetailsModel> response) {
                try {
                    if (response.isSuccessful()) {
                        // The body is read before the status check, so a successful HTTP response
                        // with an empty body throws here and lands in the catch below, which ends
                        // the request as a failure.
                        final List<OrderDetailsModel.Datum> menulist = response.body().getData();
                        // Compared ignoring case, so Success, SUCCESS and success all pass; any
                        // other status just closes the dialog with no message.
                        if (response.body().getStatus().equalsIgnoreCase("Success")) {
                            custDetailList = menulist;
                            // Each entry overwrites every field and builds a new adapter, so with
                            // three entries only index 2 stays shown, and an empty list leaves the
                            // fields untouched and the list without an adapter.
                            for (int i = 0; i < custDetailList.size(); i++) {
                                orderDate.setText(custDetailList.get(i).getOrderDate());
                                // Reference and id are joined by a hash, e.g. reference WS and id
                                // 1042 give WS #1042; on the next line delivery date and time are
                                // joined with nothing between them.
                                orderId.setText(custDetailList.get(i).getReference()+" #"+custDetailList.get(i).getOrderId());
                                deliveryDate.setText(custDetailList.get(i).getDeliveryDate()+custDetailList.get(i).getDeliveryTime());
                                deliveryMethod.setText(custDetailList.get(i).getDeliveryMethod());
                                customerDetail.setText(custDetailList.get(i).getCustomerFirstname()+" "+custDetailList.get(i).getCustomerLastname()
                                        +"\n"+custDetailList.get(i).getCustomerAddress1()+""+custDetailList.get(i).getCustomerAddress2()
                                        +"\n"+custDetailList.get(i).getCustomerPostcode()+" "+custDetailList.get(i).getCustomerCity()
                                        +"\n"+custDetailList.get(i).getCustomerCountry()
                                        +"\n"+custDetailList.get(i).getCustomerMobile());
                                paymentMethod.setText(custDetailList.get(i).getPaymentMethod());
                                subTotal.setText("DKK "+custDetailList.get(i).getSubTotal());
                                // The minus is only a text prefix, e.g. a discount of 25 shows as
                                // -DKK 25; all amounts are printed as the API sends them.
                                discount.setText("-DKK "+custDetailList.get(i).getDiscount());
                                shipping.setText("DKK "+custDetailList.get(i).getShippingPrice());
                                vat.setText("DKK "+custDetailList.get(i).getVAT());
                                total.setText("DKK "+custDetailList.get(i).getTotalPaid());
                                deliveryAdd.setText(custDetailList.get(i).getDeliveryCustomerFirstname()+" "+custDetailList.get(i).getDeliveryCustomerLastname()
                                        +"\n"+custDetailList.get(i).getDeliveryCustomerAddress1()+custDetailList.get(i).getDeliveryCustomerAddress2()
                                        +"\n"+custDetailList.get(i).getDeliveryCustomerPost()+" "+custDetailList.get(i).getDeliveryCustomerCity()
                                        +"\n"+custDetailList.get(i).getDeliveryCustomerCountry()
                                        +"\n"+custDetailList.get(i).getDeliveryCustomerMobile());
                                custMessage.setText(custDetailList.get(i).getCustomerMessage());

                                // This entry's products feed the adapter; with several entries
                                // only the last entry's products remain.
                                List<OrderDetailsModel.ProductDetail> productList = custDetailList.get(i).getProductDetails();

                                mRecyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
                                // Nested scrolling is turned off so the list hands scrolling to
                                // its parent instead of scrolling on its own.
                                mRecyclerView.setNestedScrollingEnabled(false);

                                // use a linear layout manager
                                mLayoutManager = new LinearLayoutManager(context);
                                mRecyclerView.setLayoutManager(mLayoutManager);

                                // specify an adapter
                                mAdapter = new WebOrderDetailsAdapter(context, productList);
                                mRecyclerView.setAdapter(mAdapter);
                            }
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                        } else if (mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                    } else if (mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Handing the exception to onFailure reuses its dismiss-and-toast handling, so
                    // parsing or view errors show their message like a network failure.
                    onFailure(call, e);
                }
            }

            @Override
            public void onFailure(Call<OrderDetailsModel> call, Throwable t) {

                // The isShowing check makes this harmless when onResponse already dismissed the
                // dialog before throwing.
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                // Shows the throwable's message in a long toast, using the activity as context.
                Toast.makeText(context, t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * Called on Back Pressed
     */

    @Override
    public void onBackPressed() {
        // super is not called; instead the webshop list starts on a fresh task and this activity
        // finishes, so the system back key always leads there, whatever opened this screen.
        Intent intent = new Intent(context, WebshopsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

}
