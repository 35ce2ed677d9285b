/*
 * Displays one picture: the URL from the "image" extra is handed to Picasso, which downloads it
 * off the main thread and sets it into the ImageView. The back area closes the screen, and the
 * profile area opens ProfileActivity on top.
 */
package com.mimedex.konditorbager.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.mimedex.konditorbager.R;
import com.squareup.picasso.Picasso;

import io.fabric.sdk.android.Fabric;

/**
 * Shows the product picture whose URL arrives in the "image" extra.
 */
public class ViewImageActivity extends BaseActivity {

    Context context;
    ImageView viewImage;
    TextView header;
    LinearLayout linearBack, linearProfile;
    String imageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_view_image);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        context = this;
        initViews();
        initData();
        setListeners();
    }

    @Override
    public void initViews() {
        // No font replacement runs here, unlike ProductionDetailActivity and ProfileActivity.
        header = (TextView) findViewById(R.id.header);
        linearBack = (LinearLayout) findViewById(R.id.imgBack);
        linearProfile = (LinearLayout) findViewById(R.id.linear_profile);
        viewImage = (ImageView) findViewById(R.id.view_image);
        imageUrl = getIntent().getStringExtra("image");
    }

    @Override
    public void initData() {
        header.setText("Billede");
        // The request is bound to viewImage, so the picture appears when the download completes.
        // No placeholder or error image is set.
        Picasso.with(context).load(imageUrl).into(viewImage);
    }

    @Override
    public void setListeners() {
        linearBack.setOnClickListener(m_click);
        linearProfile.setOnClickListener(m_click);
    }

    View.OnClickListener m_click = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Identity comparison against the two header areas; clicks on any other view do
            // nothing.
            if (view == linearBack) {
                finish();
            } else if (view == linearProfile) {
                startActivity(new Intent(context, ProfileActivity.class));
            }
        }
    };
}
