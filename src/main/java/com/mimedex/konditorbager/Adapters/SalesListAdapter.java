/*
 * Shows web shop sales summaries in a RecyclerView. Each row shows today's, this week's, this
 * month's and the total sales as text. Tapping the today, week or month area starts
 * SalesDetailsActivity with the matching period keyword under the key "order_list" and then
 * finishes the current activity. The total area has no listener, so tapping it does nothing. The
 * row count is the count passed to the constructor, and it must not exceed the list size.
 */
package com.mimedex.konditorbager.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimedex.konditorbager.Activity.SalesDetailsActivity;
import com.mimedex.konditorbager.Model.WebShopSalesModel;
import com.mimedex.konditorbager.R;
import com.mimedex.konditorbager.Utils.FontChangeCrawler;

import java.util.List;

public class SalesListAdapter extends RecyclerView.Adapter<SalesListAdapter.DataObjectHolder> {

    private int count;
    private String header;
    private List<WebShopSalesModel.Datum> salesList;
    private Context mContext;

    public class DataObjectHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView salesToday;
        TextView salesWeek;
        TextView salesMonth;
        TextView salesTotal;
        LinearLayout linearToday;
        LinearLayout linearWeek;
        LinearLayout linearMonth;

        public DataObjectHolder(View itemView) {
            super(itemView);
            salesToday = (TextView) itemView.findViewById(R.id.sales_today);
            salesWeek = (TextView) itemView.findViewById(R.id.sales_week);
            salesMonth = (TextView) itemView.findViewById(R.id.sales_month);
            salesTotal = (TextView) itemView.findViewById(R.id.sales_total);
            linearToday = (LinearLayout) itemView.findViewById(R.id.linear_today);
            linearWeek = (LinearLayout) itemView.findViewById(R.id.linear_week);
            linearMonth = (LinearLayout) itemView.findViewById(R.id.linear_month);

            // Three containers share this one listener, and onClick tells them apart by view id.
            linearToday.setOnClickListener(this);
            linearWeek.setOnClickListener(this);
            linearMonth.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            // Each case differs only in the keyword it sends: "today", "week" or "month".
            switch (view.getId()) {
                case R.id.linear_today:
                    Intent intentToday=new Intent(mContext, SalesDetailsActivity.class);
                    // SalesDetailsActivity receives the period as a string, not as a list, even
                    // though the key is named order_list.
                    intentToday.putExtra("order_list","today");
                    mContext.startActivity(intentToday);
                    ((Activity)mContext).finish();
                    break;
                case R.id.linear_week:
                    Intent intentWeek=new Intent(mContext, SalesDetailsActivity.class);
                    intentWeek.putExtra("order_list","week");
                    mContext.startActivity(intentWeek);
                    ((Activity)mContext).finish();
                    break;
                case R.id.linear_month:
                    Intent intentMonth=new Intent(mContext, SalesDetailsActivity.class);
                    intentMonth.putExtra("order_list","month");
                    mContext.startActivity(intentMonth);
                    ((Activity)mContext).finish();
                    break;
            }
        }
    }

    public SalesListAdapter(Context context, List<WebShopSalesModel.Datum> salesList, int count){
        mContext = context;
        this.salesList = salesList;
        this.count = count;
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.webshop_sales_adapter, parent, false);

        String customFont="dane_regular_android.ttf";
        FontChangeCrawler fontChanger=new FontChangeCrawler(mContext.getAssets(), customFont);
        fontChanger.replaceFonts((ViewGroup) view);

        DataObjectHolder dataObjectHolder = new DataObjectHolder(view);
        return dataObjectHolder;
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, int position) {
        // Binding has no guard, so a null list or an out-of-range position throws here.
        WebShopSalesModel.Datum temp = salesList.get(position);
        // String.valueOf makes setText receive text; a bare int passed to setText would be read as
        // a string resource id.
        holder.salesToday.setText(String.valueOf(temp.getTodaySale()));
        holder.salesWeek.setText(String.valueOf(temp.getThisWeekSale()));
        holder.salesMonth.setText(String.valueOf(temp.getThisMonthSale()));
        holder.salesTotal.setText(String.valueOf(temp.getTotalSale()));
    }

    @Override
    public int getItemCount() {
        // The count given to the constructor, not salesList.size().
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so holders are reused only for the same position.
        return position;
    }
}
