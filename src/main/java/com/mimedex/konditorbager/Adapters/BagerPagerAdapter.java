/*
 * Supplies the webshop ViewPager's pages. It creates a new fragment for each requested position
 * and reports the page count given by the caller.
 */
package com.mimedex.konditorbager.Adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.mimedex.konditorbager.BagerFragments.OrdersFragment;
import com.mimedex.konditorbager.BagerFragments.ProductionFragment;
import com.mimedex.konditorbager.BagerFragments.SalesFragment;

/**
 * The webshop screen's pages: sales (0), orders (1) and production (2).
 */
public class BagerPagerAdapter extends FragmentStatePagerAdapter {

    private int tabs;

    public BagerPagerAdapter(Context context, FragmentManager fm, int tabs) {
        super(fm);
        this.tabs = tabs;
    }

    @Override
    public Fragment getItem(int position) {
        // Only 1 and 2 are special-cased; position 0 and every other index fall through to a new
        // SalesFragment. With tabs set to 3, the pages run sales, orders, production.
        if (position == 1) {
            return new OrdersFragment();
        } else if (position == 2) {
            return new ProductionFragment();
        }
        return new SalesFragment();
    }

    @Override
    public int getCount() {
        return tabs;
    }
}
