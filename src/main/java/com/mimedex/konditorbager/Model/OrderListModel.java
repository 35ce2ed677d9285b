/*
 * Holds a parsed order-list answer. Gson fills status and the data list from the JSON keys named
 * in @SerializedName. Each Datum carries one order's id, the customer's first and last name, the
 * date added and a seen flag, all as strings. There are no setters, so the values come only from
 * parsing, and a key missing from the answer leaves its field null.
 */
package com.mimedex.konditorbager.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderListModel {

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

        @SerializedName("id_order")
        @Expose
        private String idOrder;
        @SerializedName("firstname")
        @Expose
        private String firstname;
        @SerializedName("lastname")
        @Expose
        private String lastname;
        @SerializedName("date_add")
        @Expose
        private String dateAdd;
        @SerializedName("seen")
        @Expose
        private String seen;

        public String getIdOrder() {
            return idOrder;
        }

        public String getFirstname() {
            return firstname;
        }

        public String getLastname() {
            return lastname;
        }

        public String getDateAdd() {
            return dateAdd;
        }

        public String getSeen() {
            return seen;
        }
    }
}
