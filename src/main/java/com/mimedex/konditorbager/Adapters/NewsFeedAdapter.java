/*
 * Binds news items to RecyclerView rows. onCreateViewHolder inflates the shared news row and
 * restyles its font, and onBindViewHolder writes the title and date for a position. Each holder
 * starts ReadHomeNewsActivity with the item's title, message, image and date. The row count comes
 * from the constructor, not from the list's size.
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

import com.mimedex.konditorbager.Activity.ReadHomeNewsActivity;
import com.mimedex.konditorbager.Model.NewsFeedListModel;
import com.mimedex.konditorbager.R;
import com.mimedex.konditorbager.Utils.FontChangeCrawler;

import java.util.List;

/**
 * Home screen news rows (title and date). A tap opens the item in ReadHomeNewsActivity.
 */
public class NewsFeedAdapter extends RecyclerView.Adapter<NewsFeedAdapter.DataObjectHolder> {

    private List<NewsFeedListModel> newsList;
    /**
     * getItemCount reports this value as given. newsList must hold at least count items, since
     * positions 0 to count-1 are read from it. With a count of 3, only the first three items show
     * even if the list is longer.
     */
    private int count;
    private Context mContext;

    public NewsFeedAdapter(Context context, List<NewsFeedListModel> newsList, int count) {
        this.mContext = context;
        this.newsList = newsList;
        this.count = count;
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.news_feed_listdetail, parent, false);
        // The font is applied once per inflated row; recycled rows keep it, so onBindViewHolder
        // does not repeat it.
        FontChangeCrawler fontChanger = new FontChangeCrawler(mContext.getAssets(), "dane_regular_android.ttf");
        fontChanger.replaceFonts((ViewGroup) view);
        return new DataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, int position) {
        NewsFeedListModel item = newsList.get(position);
        holder.newsTitle.setText(item.getNewsTitle());
        holder.newsDate.setText(item.getCreatedDate());
    }

    @Override
    public int getItemCount() {
        return count;
    }

    public class DataObjectHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView newsTitle, newsDate;
        LinearLayout newsFeed;

        public DataObjectHolder(View itemView) {
            super(itemView);
            newsTitle = (TextView) itemView.findViewById(R.id.news_header);
            newsDate = (TextView) itemView.findViewById(R.id.news_date);
            newsFeed = (LinearLayout) itemView.findViewById(R.id.news_feed_item);
            // The unseen marker of the shared row is not used on the home screen.
            itemView.findViewById(R.id.notification_icon).setVisibility(View.GONE);
            // The listener sits on the inner news_feed_item layout, so only taps inside that
            // layout open the item.
            newsFeed.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read at click time, so the item opened is the one currently bound to
            // this holder, not the one from when it was created.
            NewsFeedListModel item = newsList.get(getAdapterPosition());
            Intent intent = new Intent(mContext, ReadHomeNewsActivity.class);
            intent.putExtra("heading", item.getNewsTitle());
            intent.putExtra("content", item.getNewsMessage());
            intent.putExtra("image", item.getNewsImage());
            intent.putExtra("news_date", item.getCreatedDate());
            mContext.startActivity(intent);
        }
    }
}
