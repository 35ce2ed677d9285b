/*
 * Gson target for a status plus NewsFeedListModel items. ProfileActivity also uses it as the
 * logout reply type but never reads that body.
 */
package com.mimedex.konditorbager.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NewsFeedModel {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("data")
    @Expose
    private List<NewsFeedListModel> data;

    public String getStatus() {
        return status;
    }

    public List<NewsFeedListModel> getData() {
        return data;
    }
}
