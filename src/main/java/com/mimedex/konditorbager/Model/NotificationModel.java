/*
 * Gson target for the notification list: a status plus entries with a news id, title, link, seen
 * marker, and creation date and time.
 */
package com.mimedex.konditorbager.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NotificationModel {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("data")
    @Expose
    private List<Datum> data;

    public String getStatus() {
        return status;
    }

    public List<Datum> getData() {
        return data;
    }

    /**
     * The class is static nested so Gson can build entries without an outer NotificationModel
     * instance.
     */
    public static class Datum {

        @SerializedName("news_id")
        @Expose
        private String newsId;
        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("link")
        @Expose
        private String link;
        /**
         * seen is a raw string; no flag values are defined here, so comparisons must use the
         * server's exact text. Date and time below are likewise separate unparsed strings.
         */
        @SerializedName("seen")
        @Expose
        private String seen;
        @SerializedName("created_date")
        @Expose
        private String createdDate;
        @SerializedName("created_time")
        @Expose
        private String createdTime;

        public String getNewsId() {
            return newsId;
        }

        public String getTitle() {
            return title;
        }

        public String getLink() {
            return link;
        }

        public String getSeen() {
            return seen;
        }

        public String getCreatedDate() {
            return createdDate;
        }

        public String getCreatedTime() {
            return createdTime;
        }
    }
}
