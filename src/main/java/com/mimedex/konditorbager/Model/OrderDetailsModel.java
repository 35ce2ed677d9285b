/*
 * Gson target for the order-details reply: a status plus a list of orders. Each order has
 * identifiers, dates, delivery and payment choices, two address groups, money totals and its
 * product lines. Every scalar stays the string the server sent and nothing is parsed, so dates,
 * totals and quantities need converting before use. There are no setters, so only Gson fills the
 * fields, and a key missing from the reply leaves its field null.
 */
package com.mimedex.konditorbager.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderDetailsModel {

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
     * The class is static nested so Gson can build it without an outer OrderDetailsModel; one
     * Datum is one order.
     */
    public static class Datum {

        /**
         * order_id and reference are separate keys, and nothing here relates the two, so read the
         * one the caller needs.
         */
        @SerializedName("order_id")
        @Expose
        private String orderId;
        @SerializedName("reference")
        @Expose
        private String reference;
        /**
         * Order date, delivery date and delivery time are three unparsed strings. Comparing them
         * as text orders them correctly only if the server uses one fixed format.
         */
        @SerializedName("order_date")
        @Expose
        private String orderDate;
        @SerializedName("delivery_date")
        @Expose
        private String deliveryDate;
        @SerializedName("delivery_time")
        @Expose
        private String deliveryTime;
        @SerializedName("delivery_method")
        @Expose
        private String deliveryMethod;
        @SerializedName("payment_method")
        @Expose
        private String paymentMethod;
        /**
         * The customer_ group and the delivery_customer_ group below are two independent address
         * sets; nothing here copies a value from one to the other.
         */
        @SerializedName("customer_firstname")
        @Expose
        private String customerFirstname;
        @SerializedName("customer_lastname")
        @Expose
        private String customerLastname;
        @SerializedName("customer_address1")
        @Expose
        private String customerAddress1;
        @SerializedName("customer_address2")
        @Expose
        private String customerAddress2;
        @SerializedName("customer_postcode")
        @Expose
        private String customerPostcode;
        @SerializedName("customer_city")
        @Expose
        private String customerCity;
        @SerializedName("customer_country")
        @Expose
        private String customerCountry;
        @SerializedName("customer_mobile")
        @Expose
        private String customerMobile;
        @SerializedName("customer_message")
        @Expose
        private String customerMessage;
        @SerializedName("delivery_customer_firstname")
        @Expose
        private String deliveryCustomerFirstname;
        @SerializedName("delivery_customer_lastname")
        @Expose
        private String deliveryCustomerLastname;
        @SerializedName("delivery_customer_address1")
        @Expose
        private String deliveryCustomerAddress1;
        @SerializedName("delivery_customer_address2")
        @Expose
        private String deliveryCustomerAddress2;
        @SerializedName("delivery_customer_post")
        @Expose
        private String deliveryCustomerPost;
        @SerializedName("delivery_customer_city")
        @Expose
        private String deliveryCustomerCity;
        @SerializedName("delivery_customer_country")
        @Expose
        private String deliveryCustomerCountry;
        @SerializedName("delivery_customer_mobile")
        @Expose
        private String deliveryCustomerMobile;
        /**
         * sub_total, discount, shipping_price, vat and total_paid are kept as strings. No sum or
         * rounding is done here, so total_paid is taken as sent, not derived from the others.
         */
        @SerializedName("sub_total")
        @Expose
        private String subTotal;
        @SerializedName("discount")
        @Expose
        private String discount;
        @SerializedName("shipping_price")
        @Expose
        private String shippingPrice;
        @SerializedName("vat")
        @Expose
        private String vat;
        @SerializedName("total_paid")
        @Expose
        private String totalPaid;
        /**
         * Each order carries its own product lines. An order with none may arrive as an empty
         * list, or as null when the key is missing.
         */
        @SerializedName("product_details")
        @Expose
        private List<ProductDetail> productDetails;

        public String getOrderId() {
            return orderId;
        }

        public String getReference() {
            return reference;
        }

        public String getOrderDate() {
            return orderDate;
        }

        public String getDeliveryDate() {
            return deliveryDate;
        }

        public String getDeliveryTime() {
            return deliveryTime;
        }

        public String getDeliveryMethod() {
            return deliveryMethod;
        }

        public String getPaymentMethod() {
            return paymentMethod;
        }

        public String getCustomerFirstname() {
            return customerFirstname;
        }

        public String getCustomerLastname() {
            return customerLastname;
        }

        public String getCustomerAddress1() {
            return customerAddress1;
        }

        public String getCustomerAddress2() {
            return customerAddress2;
        }

        public String getCustomerPostcode() {
            return customerPostcode;
        }

        public String getCustomerCity() {
            return customerCity;
        }

        public String getCustomerCountry() {
            return customerCountry;
        }

        public String getCustomerMobile() {
            return customerMobile;
        }

        public String getCustomerMessage() {
            return customerMessage;
        }

        public String getDeliveryCustomerFirstname() {
            return deliveryCustomerFirstname;
        }

        public String getDeliveryCustomerLastname() {
            return deliveryCustomerLastname;
        }

        public String getDeliveryCustomerAddress1() {
            return deliveryCustomerAddress1;
        }

        public String getDeliveryCustomerAddress2() {
            return deliveryCustomerAddress2;
        }

        public String getDeliveryCustomerPost() {
            return deliveryCustomerPost;
        }

        public String getDeliveryCustomerCity() {
            return deliveryCustomerCity;
        }

        public String getDeliveryCustomerCountry() {
            return deliveryCustomerCountry;
        }

        public String getDeliveryCustomerMobile() {
            return deliveryCustomerMobile;
        }

        public String getSubTotal() {
            return subTotal;
        }

        public String getDiscount() {
            return discount;
        }

        public String getShippingPrice() {
            return shippingPrice;
        }

        /**
         * Gson fills the field directly, so the capitalised getter name has no effect on reading
         * the lowercase "vat" key.
         */
        public String getVAT() {
            return vat;
        }

        public String getTotalPaid() {
            return totalPaid;
        }

        public List<ProductDetail> getProductDetails() {
            return productDetails;
        }
    }

    /**
     * Declared beside Datum rather than inside it, yet Datum's product_details list uses it. Being
     * static, Gson can create it directly.
     */
    public static class ProductDetail {

        @SerializedName("product_name")
        @Expose
        private String productName;
        @SerializedName("product_quantity")
        @Expose
        private String productQuantity;
        /**
         * Both prices are strings, and nothing checks that the total equals price times quantity.
         * A price of "20" with quantity "3" yields "60" only if the server sends it.
         */
        @SerializedName("product_price")
        @Expose
        private String productPrice;
        @SerializedName("product_total_price")
        @Expose
        private String productTotalPrice;
        /**
         * product_image is an unchecked string, passed on exactly as received.
         */
        @SerializedName("product_image")
        @Expose
        private String productImage;

        public String getProductName() {
            return productName;
        }

        public String getProductQuantity() {
            return productQuantity;
        }

        public String getProductPrice() {
            return productPrice;
        }

        public String getProductTotalPrice() {
            return productTotalPrice;
        }

        public String getProductImage() {
            return productImage;
        }
    }
}
