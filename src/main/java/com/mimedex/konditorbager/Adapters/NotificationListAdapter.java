/*
 * Shows news notifications in a RecyclerView, each row with a title, its creation date and time
 * and an unread dot. Tapping a row reports the item as seen to the server and opens its link in
 * WebViewActivity under the "Nyheder" header. The seen report is an asynchronous Retrofit call
 * that uses the user id from ReadPref. ReadPref is created in onCreateViewHolder, so it exists
 * before any row can be tapped. A non-success status is shown as a toast, and a success only
 * stores the status string.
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
import android.widget.Toast;

import com.mimedex.konditorbager.Activity.WebViewActivity;
import com.mimedex.konditorbager.Model.NotificationModel;
import com.mimedex.konditorbager.Model.NotificationSurveyModel;
import com.mimedex.konditorbager.Network.ApiInterface;
import com.mimedex.konditorbager.Network.RetrofitClient;
import com.mimedex.konditorbager.R;
import com.mimedex.konditorbager.SharedPref.ReadPref;
import com.mimedex.konditorbager.Utils.FontChangeCrawler;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationListAdapter extends RecyclerView.Adapter<NotificationListAdapter.DataObjectHolder> {

    private List<NotificationModel.Datum> newsList;
    /**
     * The row count is taken as given, so it must not exceed the size of newsList.
     */
    private int count;
    private String header,strResponse;
    private Context mContext;
    ReadPref readPref;

    public NotificationListAdapter(Context context, List<NotificationModel.Datum> newsList, int count) {
        this.mContext = context;
        this.newsList = newsList;
        this.count = count;
    }


    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.news_feed_listdetail, parent, false);


        String customFont = "dane_regular_android.ttf";

        FontChangeCrawler fontChanger = new FontChangeCrawler(mContext.getAssets(), customFont);
        fontChanger.replaceFonts((ViewGroup) view);

        // Set again for each new holder; NotificationSeen reads the user id through it.
        readPref = new ReadPref(mContext);

        DataObjectHolder dataObjectHolder = new DataObjectHolder(view);


        return dataObjectHolder;
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, int position) {

        // A bad item, for example one with a null seen flag, is logged, and the row keeps whatever
        // it showed before.
        try {
            NotificationModel.Datum item = newsList.get(position);

            // A seen flag of "0" shows the dot and "1" hides it; any other value leaves the
            // visibility a recycled row had before.
            if (newsList.get(position).getSeen().equals("0")){

                holder.notificationIcon.setVisibility(View.VISIBLE);
            }
            else if(newsList.get(position).getSeen().equals("1")){

                holder.notificationIcon.setVisibility(View.GONE);
            }

            holder.newsTitle.setText(item.getTitle());

            // Date and time are joined with no separator, as in the intranet list.
            holder.newsDate.setText(item.getCreatedDate() + item.getCreatedTime());
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position, so rows are only recycled for their own position.
        return position;
    }


    public class DataObjectHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        TextView newsTitle,newsDate;
        LinearLayout newsFeed;
        ImageView notificationIcon;

        public DataObjectHolder(View itemView) {
            super(itemView);

            newsTitle = (TextView) itemView.findViewById(R.id.news_header);
            newsFeed = (LinearLayout) itemView.findViewById(R.id.news_feed_item);
            newsDate = (TextView) itemView.findViewById(R.id.news_date);
            notificationIcon = (ImageView) itemView.findViewById(R.id.notification_icon);
            newsFeed.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            int position = getAdapterPosition();

            NotificationModel.Datum item = newsList.get(position);

            // The seen report is sent before the view id check, for every click that reaches this
            // listener; only newsFeed registers the listener.
            NotificationSeen(item.getNewsId());

            if (v.getId() == newsFeed.getId()) {

                Intent readMore = new Intent(mContext, WebViewActivity.class);
                readMore.putExtra("header", "Nyheder");
                readMore.putExtra("link", item.getLink());
                mContext.startActivity(readMore);

            }
        }


    }

    /*******************************
     * function for getting notification seen
     *************************/
    public void NotificationSeen(String newsId) {

        // A service for the mobile API base path is obtained from RetrofitClient on each call.
        ApiInterface service = RetrofitClient.getApiService("http://members-portal.example/mobile/");

        Call<NotificationSurveyModel> call = service.notificationSeenApi(
               readPref.getUserId(),
                newsId);


        // On Android, Retrofit delivers these callbacks on the main thread, so the toasts can be
        // shown directly.
        call.enqueue(new Callback<NotificationSurveyModel>() {
            @Override
            public void onResponse(Call<NotificationSurveyModel> call, Response<NotificationSurveyModel> response) {


                try {

                    if (response.isSuccessful()) {

                        // A status other than "Success" (case ignored) has its message shown as a
                        // toast. A response that is not successful is dropped without notice, and
                        // a null body throws an exception that is logged.
                        if (response.body().getStatus().equalsIgnoreCase("Success")) {
                            strResponse = response.body().getStatus();
                        } else {
                            Toast.makeText(mContext, response.body().getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<NotificationSurveyModel> call, Throwable t) {
                // A network or parsing failure shows a generic toast; the page has already opened
                // by then.
                Toast.makeText(mContext, "Something went wrong.", Toast.LENGTH_LONG).show();
            }
        });

    }


}
