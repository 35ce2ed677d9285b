/*
 * Wraps a sub-menu content answer: a status string and a data list of SubMenuContentListModel
 * entries, both filled by Gson from the JSON keys.
 */
package com.mimedex.konditorbager.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SubMenuContentModel {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("data")
    @Expose
    private List<SubMenuContentListModel> data;

    public String getStatus() {
        return status;
    }

    public List<SubMenuContentListModel> getData() {
        return data;
    }
}
