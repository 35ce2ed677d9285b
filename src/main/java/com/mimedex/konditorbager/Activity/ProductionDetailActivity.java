/*
 * Shows one production order built entirely from its starting intent, with no network call.
 * initViews reads the order id and the serialized product list, initData turns each product into
 * one text row of a plain ListView, and setListeners wires the back and profile areas of the
 * header. onCreate runs the three in that order because the later two use the fields the first one
 * fills.
 */
package com.mimedex.konditorbager.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.mimedex.konditorbager.Model.ProductionModel;
import com.mimedex.konditorbager.R;
import com.mimedex.konditorbager.Utils.FontChangeCrawler;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.List;

/**
 * One production order: its id (extra "order_id") and its product lines, name and quantity
 * (extra "product_list", a Serializable List of ProductionModel.ProductList).
 */
public class ProductionDetailActivity extends BaseActivity {

    Context context;
    TextView header, orderIdText;
    ListView productListView;
    LinearLayout linearBack, linearProfile;
    String orderId;
    List<ProductionModel.ProductList> productList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_production_detail);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        context = this;
        initViews();
        initData();
        setListeners();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void initViews() {
        // The typeface is replaced across the whole content view, so this has to come after
        // setContentView, once the views exist.
        FontChangeCrawler fontChanger = new FontChangeCrawler(getAssets(), "dane_regular_android.ttf");
        fontChanger.replaceFonts((ViewGroup) findViewById(android.R.id.content));
        header = (TextView) findViewById(R.id.header);
        linearBack = (LinearLayout) findViewById(R.id.imgBack);
        linearProfile = (LinearLayout) findViewById(R.id.linear_profile);
        orderIdText = (TextView) findViewById(R.id.production_order_id);
        productListView = (ListView) findViewById(R.id.production_product_list);
        // The order id is read once; if "order_id" is absent, getStringExtra yields null and the
        // header line reads "Ordre ID: null".
        orderId = getIntent().getStringExtra("order_id");
        // The cast is unchecked, so element types are not verified here and a wrong type fails
        // only when initData reads an element. A missing extra leaves productList null, and
        // initData's loop needs it non-null.
        productList = (List<ProductionModel.ProductList>) getIntent().getSerializableExtra("product_list");
    }

    @Override
    public void initData() {
        header.setText("Produktion");
        orderIdText.setText("Ordre ID: " + orderId);
        // Rows keep the list's order. For example, a product named Kringle with quantity 4 becomes
        // "Kringle   Antal: 4". An empty list leaves the ListView empty.
        List<String> lines = new ArrayList<String>();
        for (ProductionModel.ProductList product : productList) {
            lines.add(product.getProductName() + "   Antal: " + product.getProductQuantity());
        }
        productListView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, lines));
    }

    @Override
    public void setListeners() {
        linearBack.setOnClickListener(m_click);
        linearProfile.setOnClickListener(m_click);
    }

    View.OnClickListener m_click = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Views are matched by identity against the fields set in initViews, and any other
            // view is ignored. Profile opens on top, leaving this screen on the back stack.
            if (view == linearBack) {
                finish();
            } else if (view == linearProfile) {
                startActivity(new Intent(context, ProfileActivity.class));
            }
        }
    };
}
