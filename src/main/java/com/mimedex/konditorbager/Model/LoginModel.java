/*
 * Gson target for the login reply. It holds status and message at the top, and under data the
 * employee id, shop id, e-mail and first and last names.
 */
package com.mimedex.konditorbager.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginModel {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private Data data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    /**
     * data is a single object, not a list, and stays null when the key is missing from the reply.
     */
    public static class Data {

        /**
         * Both ids are kept as strings exactly as sent, so any numeric use needs parsing first.
         */
        @SerializedName("id_employee")
        @Expose
        private String idEmployee;
        @SerializedName("id_shop")
        @Expose
        private String idShop;
        @SerializedName("email")
        @Expose
        private String email;
        @SerializedName("firstname")
        @Expose
        private String firstname;
        @SerializedName("lastname")
        @Expose
        private String lastname;

        public String getIdEmployee() {
            return idEmployee;
        }

        public String getIdShop() {
            return idShop;
        }

        public String getEmail() {
            return email;
        }

        public String getFirstname() {
            return firstname;
        }

        public String getLastname() {
            return lastname;
        }
    }
}
