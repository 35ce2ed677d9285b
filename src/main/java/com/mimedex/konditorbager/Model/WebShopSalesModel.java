/*
 * Maps a web-shop sales answer: Gson reads status and a list of Datum entries, each carrying four
 * sale totals for today, this week, this month and overall.
 */
package com.mimedex.konditorbager.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WebShopSalesModel {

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

    public static class Datum {

        /**
         * All four totals are strings, as parsed. A screen that formats or adds them must parse
         * them first and handle null when a key is missing from the answer.
         */
        @SerializedName("today_sale")
        @Expose
        private String todaySale;
        @SerializedName("this_week_sale")
        @Expose
        private String thisWeekSale;
        @SerializedName("this_month_sale")
        @Expose
        private String thisMonthSale;
        @SerializedName("total_sale")
        @Expose
        private String totalSale;

        public String getTodaySale() {
            return todaySale;
        }

        public String getThisWeekSale() {
            return thisWeekSale;
        }

        public String getThisMonthSale() {
            return thisMonthSale;
        }

        public String getTotalSale() {
            return totalSale;
        }
    }
}
