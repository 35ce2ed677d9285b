/*
 * Lists named links in a RecyclerView, showing each link's name. Tapping a row opens
 * WebViewActivity, passing the name as "header" and the address as "link". The row count is the
 * list's size, so the list given to the constructor must not be null.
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
import com.mimedex.konditorbager.Model.UsefulLinksModel;
import com.mimedex.konditorbager.R;
import com.mimedex.konditorbager.Utils.FontChangeCrawler;

import java.util.List;

public class UsefulLinksAdapter extends RecyclerView.Adapter<UsefulLinksAdapter.DataObjectHolder> {

    private String header;
    private List<UsefulLinksModel.Datum> urlList;
    private Context mContext;

    public class DataObjectHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView textLink;
        LinearLayout linearLink;
        public DataObjectHolder(View itemView) {
            super(itemView);
            textLink = (TextView) itemView.findViewById(R.id.useful_link);
            linearLink = (LinearLayout) itemView.findViewById(R.id.linear_link);
            linearLink.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The current adapter position picks the tapped entry from urlList.
            int position = getAdapterPosition();
            UsefulLinksModel.Datum url = urlList.get(position);
            // Only linearLink has this listener, so the check passes for taps on the row
            // container.
            if (v.getId() == linearLink.getId()) {
                Intent intent=new Intent(mContext, WebViewActivity.class);
                // The web screen gets the display name as its header along with the address to
                // load.
                intent.putExtra("header", url.getName());
                intent.putExtra("link", url.getLink());
                mContext.startActivity(intent);
            }
        }
    }

    public UsefulLinksAdapter(Context context, List<UsefulLinksModel.Datum> urlList){
        mContext = context;
        this.urlList = urlList;
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.useful_links_adapter, parent, false);

        String customFont="dane_regular_android.ttf";
        FontChangeCrawler fontChanger=new FontChangeCrawler(mContext.getAssets(), customFont);
        // Applies the custom font to the inflated row's views; the layout root must be a ViewGroup
        // for this cast.
        fontChanger.replaceFonts((ViewGroup) view);

        DataObjectHolder dataObjectHolder = new DataObjectHolder(view);
        return dataObjectHolder;
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, int position) {
        UsefulLinksModel.Datum temp = urlList.get(position);
        // Only the name is shown; the link itself is used only when the row is tapped.
        holder.textLink.setText(temp.getName());
    }

    @Override
    public int getItemCount() {
        // The count follows the list, unlike the adapters that take an explicit count.
        return urlList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position becomes its own view type, so holders are not recycled across positions.
        return position;
    }


}
