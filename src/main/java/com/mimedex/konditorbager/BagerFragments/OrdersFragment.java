/*
 * Inflates the static layout of the orders page and adds no logic of its own.
 */
package com.mimedex.konditorbager.BagerFragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mimedex.konditorbager.R;

/**
 * Webshop orders page: only holds the list that WebshopsActivity fills.
 */
public class OrdersFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.fragment_orders, container, false);
    }
}
