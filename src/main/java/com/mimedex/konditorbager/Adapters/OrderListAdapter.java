/*
 * Binds order entries to rows of a RecyclerView: each row shows the customer's full name, the
 * order date and a notification icon driven by the entry's seen flag, and tapping a row opens
 * OrderDetailActivity for that order. The row count comes from the count given to a constructor,
 * not from the list, so count must not exceed the list size. The two-argument constructor stores
 * no list, which only fits a count of zero.
 */
package com.mimedex.konditorbager.Adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimedex.konditorbager.Activity.OrderDetailActivity;
import com.mimedex.konditorbager.Model.OrderListModel;
import com.mimedex.konditorbager.R;
import com.mimedex.konditorbager.Utils.FontChangeCrawler;

import java.util.List;

public class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.DataObjectHolder> {

    private int count;
    private String header;
    private List<OrderListModel.Datum> orderList;
    private Context mContext;

    public class DataObjectHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView customerName;
        TextView orderDate;
        LinearLayout linearOrder;
        ImageView notificationIcon;

        public DataObjectHolder(View itemView) {
            super(itemView);
            customerName = (TextView) itemView.findViewById(R.id.customer_name);
            orderDate = (TextView) itemView.findViewById(R.id.order_date);
            linearOrder = (LinearLayout) itemView.findViewById(R.id.linear_order);
            notificationIcon = (ImageView) itemView.findViewById(R.id.notification_icon);

            linearOrder.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The holder's current adapter position indexes orderList, so the tapped row maps to
            // the entry it was last bound with.
            int position = getAdapterPosition();
            OrderListModel.Datum temp = orderList.get(position);
            // Only linearOrder registers this holder as its listener, so this check passes for
            // clicks on the row container.
            if (v.getId() == linearOrder.getId()) {
                Intent intent=new Intent(mContext, OrderDetailActivity.class);
                // The detail screen gets the order id under the key "order_id".
                intent.putExtra("order_id",temp.getIdOrder());
                mContext.startActivity(intent);
            }
        }
    }

    public OrderListAdapter(Context context, List<OrderListModel.Datum> orderList, int count){
        mContext = context;
        this.orderList = orderList;
        this.count = count;
    }


    public OrderListAdapter(Context context, int count){
        mContext = context;
        this.count = count;
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.order_list_item_detail, parent, false);

        // The font asset is applied by FontChangeCrawler to the views inside the inflated row; the
        // cast needs the layout's root to be a ViewGroup.
        String customFont="dane_regular_android.ttf";
        FontChangeCrawler fontChanger=new FontChangeCrawler(mContext.getAssets(), customFont);
        fontChanger.replaceFonts((ViewGroup) view);

        DataObjectHolder dataObjectHolder = new DataObjectHolder(view);
        return dataObjectHolder;
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, int position) {
        // Any exception while binding, such as a null list or a null seen value, is printed and
        // swallowed, leaving the row's views as they were.
        try {
            OrderListModel.Datum temp = orderList.get(position);
            holder.customerName.setText(temp.getFirstname() + " " + temp.getLastname());
            holder.orderDate.setText(temp.getDateAdd());
            // A seen value of "0" shows the icon and "1" hides it; any other value leaves the
            // icon's visibility unchanged.
            if(temp.getSeen().equals("0")){
                holder.notificationIcon.setVisibility(View.VISIBLE);
            }else if(temp.getSeen().equals("1")){
                holder.notificationIcon.setVisibility(View.GONE);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Returns the count passed in, not orderList.size().
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Using the position as the view type gives every position its own type, so a holder is
        // only reused for the same position.
        return position;
    }
}
