/*
 * Lists intranet content items in a RecyclerView, each row showing a heading and its creation date
 * and time. Tapping a row opens WebViewActivity on the matching intranet page. The page address is
 * built from the item's content menu id and the user id given at construction, and the item's
 * heading and description travel along as extras.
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

import com.mimedex.konditorbager.Activity.WebViewActivity;
import com.mimedex.konditorbager.Model.IntranetHomeModel;
import com.mimedex.konditorbager.R;
import com.mimedex.konditorbager.Utils.FontChangeCrawler;

import java.util.List;

public class IntranetHomeAdapter extends RecyclerView.Adapter<IntranetHomeAdapter.DataObjectHolder> {

    private List<IntranetHomeModel.Datum> newsList;
    /**
     * The row count is taken as given, so it must not exceed the size of newsList, or
     * onBindViewHolder throws.
     */
    private int count;
    private String header;
    private Context mContext;
    private String userId;

    public IntranetHomeAdapter(Context context, List<IntranetHomeModel.Datum> newsList, int count, String user_id) {
        this.mContext = context;
        this.newsList = newsList;
        this.count = count;
        this.userId = user_id;
    }


    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.intranet_home_list, parent, false);


        String customFont = "dane_regular_android.ttf";

        FontChangeCrawler fontChanger = new FontChangeCrawler(mContext.getAssets(), customFont);
        // Switches every text view in the new row to the bundled font, once per created holder.
        fontChanger.replaceFonts((ViewGroup) view);

        DataObjectHolder dataObjectHolder = new DataObjectHolder(view);


        return dataObjectHolder;
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, int position) {


        IntranetHomeModel.Datum item = newsList.get(position);

        holder.newsTitle.setText(item.getContentHeading());
        // Date and time are joined with no separator; for example, the strings "A" and "B" show as
        // "AB".
        holder.newsDate.setText(item.getCreatedDate() + item.getCreatedTime());

    }

    @Override
    public int getItemCount() {
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a row view is only recycled for the same
        // position.
        return position;
    }


    public class DataObjectHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        TextView newsTitle,newsDate;
        LinearLayout newsFeed;

        public DataObjectHolder(View itemView) {
            super(itemView);

            newsTitle = (TextView) itemView.findViewById(R.id.news_header);
            newsFeed = (LinearLayout) itemView.findViewById(R.id.news_feed_item);
            newsDate = (TextView) itemView.findViewById(R.id.news_date);
            // Only the news_feed_item layout inside the row reacts to taps.
            newsFeed.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // The position is read at tap time, so it reflects the holder's current place in the
            // adapter.
            int position = getAdapterPosition();

            IntranetHomeModel.Datum item = newsList.get(position);

            if (v.getId() == newsFeed.getId()) {

                Intent readMore = new Intent(mContext, WebViewActivity.class);
                // The query carries the item's content menu id and the user id. Of these extras,
                // WebViewActivity reads only "link" and "header".
                readMore.putExtra("link", "http://members-portal.example/mobile/intranet/app_content?menu_id="+item.getContentMenu()+"&user_id="+userId);
                readMore.putExtra("header", "Intranet");
                readMore.putExtra("child", "");
                readMore.putExtra("parent", item.getContentHeading());
                readMore.putExtra("heading", item.getContentHeading());
                readMore.putExtra("description", item.getContentDescription());
                mContext.startActivity(readMore);

            }
        }


    }



}
