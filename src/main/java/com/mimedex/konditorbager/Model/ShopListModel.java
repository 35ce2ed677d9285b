/*
 * Maps a shop-list answer: Gson fills status and a list of Datum entries, each pairing a shop's id
 * with its name as strings. A key absent from the JSON leaves its field null.
 */
package com.mimedex.konditorbager.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ShopListModel {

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

        @SerializedName("id_shop")
        @Expose
        private String idShop;
        @SerializedName("shop_name")
        @Expose
        private String shopName;

        public String getIdShop() {
            return idShop;
        }

        public String getShopName() {
            return shopName;
        }
    }
}
