/*
 * Maps the useful-links answer: Gson reads status and a list of Datum entries, each a display name
 * with its link string.
 */
package com.mimedex.konditorbager.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UsefulLinksModel {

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

        @SerializedName("name")
        @Expose
        private String name;
        /**
         * The link is kept as the raw string from the answer; nothing here checks that it is a
         * well-formed URL.
         */
        @SerializedName("link")
        @Expose
        private String link;

        public String getName() {
            return name;
        }

        public String getLink() {
            return link;
        }
    }
}
