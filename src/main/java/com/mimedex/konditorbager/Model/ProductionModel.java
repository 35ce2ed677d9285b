/*
 * Maps a production answer: Gson reads status and a list of Datum orders. Each order holds its id,
 * the customer's first and last name, and a nested product_list of ProductList entries with a name
 * and a quantity. Datum and ProductList implement Serializable, so a parsed order and its product
 * list can go through Java serialization as one object; the outer model cannot.
 */
package com.mimedex.konditorbager.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ProductionModel {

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

    public static class Datum implements Serializable {

        @SerializedName("id_order")
        @Expose
        private String idOrder;
        @SerializedName("first_name")
        @Expose
        private String firstName;
        @SerializedName("last_name")
        @Expose
        private String lastName;
        @SerializedName("product_list")
        @Expose
        private List<ProductList> productList;

        public String getIdOrder() {
            return idOrder;
        }

        public String getFirstName() {
            return firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public List<ProductList> getProductList() {
            return productList;
        }
    }

    public static class ProductList implements Serializable {

        @SerializedName("product_name")
        @Expose
        private String productName;
        /**
         * The quantity is kept as a string, exactly as parsed, so any arithmetic on it needs
         * parsing and a check for null or for a value that is not a number.
         */
        @SerializedName("product_quantity")
        @Expose
        private String productQuantity;

        public String getProductName() {
            return productName;
        }

        public String getProductQuantity() {
            return productQuantity;
        }
    }
}
