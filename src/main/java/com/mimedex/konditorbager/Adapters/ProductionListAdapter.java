/*
 * Lists production entries in a RecyclerView, showing each customer's full name and order id.
 * Tapping a row opens ProductionDetailActivity and passes it the order id, the whole production
 * list and the tapped entry's product list. The row count is the count given to a constructor, so
 * it must not exceed the list size. The two-argument constructor stores no list and only fits a
 * count of zero.
 */
package com.mimedex.konditorbager.Adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimedex.konditorbager.Activity.ProductionDetailActivity;
import com.mimedex.konditorbager.Model.ProductionModel;
import com.mimedex.konditorbager.R;
import com.mimedex.konditorbager.Utils.FontChangeCrawler;

import java.io.Serializable;
import java.util.List;

public class ProductionListAdapter extends RecyclerView.Adapter<ProductionListAdapter.DataObjectHolder> {

    private int count;
    private String header;
    private List<ProductionModel.Datum> productionList;
    private Context mContext;

    public class DataObjectHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView customerName;
        TextView orderId;
        LinearLayout linearOrder;

        public DataObjectHolder(View itemView) {
            super(itemView);
            customerName = (TextView) itemView.findViewById(R.id.customer_name);
            orderId = (TextView) itemView.findViewById(R.id.order_id);
            linearOrder = (LinearLayout) itemView.findViewById(R.id.linear_order);
            linearOrder.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The adapter position selects the entry bound to the tapped row.
            int position = getAdapterPosition();
            ProductionModel.Datum temp = productionList.get(position);
            // Only linearOrder has this listener, so the check passes for row clicks.
            if (v.getId() == linearOrder.getId()) {
                Intent intent=new Intent(mContext, ProductionDetailActivity.class);
                intent.putExtra("order_id",temp.getIdOrder());
                // Both list casts to Serializable need the runtime list objects to implement
                // Serializable; otherwise the cast throws ClassCastException before the activity
                // starts.
                intent.putExtra("order_list", (Serializable) productionList);
                intent.putExtra("product_list", (Serializable) temp.getProductList());
                mContext.startActivity(intent);
            }
        }
    }

    public ProductionListAdapter(Context context, List<ProductionModel.Datum> productionList, int count){
        mContext = context;
        this.productionList = productionList;
        this.count = count;
    }


    public ProductionListAdapter(Context context, int count){
        mContext = context;
        this.count = count;
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.production_list_adapter, parent, false);

        String customFont="dane_regular_android.ttf";
        FontChangeCrawler fontChanger=new FontChangeCrawler(mContext.getAssets(), customFont);
        // Every view in the inflated row gets the custom font from the app's assets; the cast
        // needs the layout root to be a ViewGroup.
        fontChanger.replaceFonts((ViewGroup) view);

        DataObjectHolder dataObjectHolder = new DataObjectHolder(view);
        return dataObjectHolder;
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, int position) {
        // There is no exception guard here, so a missing list or an out-of-range position throws
        // during binding.
        ProductionModel.Datum temp = productionList.get(position);
        holder.customerName.setText(temp.getFirstName() + " " + temp.getLastName());
        holder.orderId.setText(temp.getIdOrder());
    }

    @Override
    public int getItemCount() {
        // Returns the count supplied to the constructor rather than the list size.
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position becomes its own view type, so holders are not shared between positions.
        return position;
    }
}
