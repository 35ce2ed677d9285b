/*
 * Gson target for a status plus a list of delivery-count entries, each holding a figure for today
 * and one for tomorrow.
 */
package com.mimedex.konditorbager.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DeliveryCountModel {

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
         * Both counts stay the strings sent by the server, so parse them before any arithmetic. A
         * key absent from the reply leaves its field null.
         */
        @SerializedName("today_delivery")
        @Expose
        private String todayDelivery;
        @SerializedName("tomorrow_delivery")
        @Expose
        private String tomorrowDelivery;

        public String getTodayDelivery() {
            return todayDelivery;
        }

        public String getTomorrowDelivery() {
            return tomorrowDelivery;
        }
    }
}
