package com.mimedex.konditorbager.Activity;

import android.support.v7.app.AppCompatActivity;

/**
 * Subclasses must implement all three hooks; the base class never calls them, so each subclass
 * decides the order.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Called on Application start, to initialize views
     */
    public abstract void initViews();

    /**
     * Called on application start to load data from local or server.
     */
    public abstract void initData();

    /**
     * Called on Application start, to set listeners for views
     */
    public abstract void setListeners();
}
