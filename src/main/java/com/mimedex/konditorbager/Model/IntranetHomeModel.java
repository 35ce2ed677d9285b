/*
 * Gson target for intranet home content: a status plus a list of entries, each with a menu,
 * heading, description, and creation date and time.
 */
package com.mimedex.konditorbager.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class IntranetHomeModel {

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
     * The class is static nested so Gson can create entries without an enclosing IntranetHomeModel
     * instance.
     */
    public static class Datum {

        @SerializedName("content_menu")
        @Expose
        private String contentMenu;
        @SerializedName("content_heading")
        @Expose
        private String contentHeading;
        @SerializedName("content_description")
        @Expose
        private String contentDescription;
        /**
         * Date and time arrive as two separate unparsed strings. Combine and parse them wherever
         * entries must be ordered or compared.
         */
        @SerializedName("created_date")
        @Expose
        private String createdDate;
        @SerializedName("created_time")
        @Expose
        private String createdTime;

        public String getContentMenu() {
            return contentMenu;
        }

        public String getContentHeading() {
            return contentHeading;
        }

        public String getContentDescription() {
            return contentDescription;
        }

        public String getCreatedDate() {
            return createdDate;
        }

        public String getCreatedTime() {
            return createdTime;
        }
    }
}
