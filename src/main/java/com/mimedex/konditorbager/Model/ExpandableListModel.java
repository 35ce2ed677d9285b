/*
 * Reply envelope for the menu: a status string plus the categories, each parsed as an
 * ExpandableCategoryModel with its own submenu list.
 */
package com.mimedex.konditorbager.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ExpandableListModel {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("data")
    @Expose
    private List<ExpandableCategoryModel> data;

    public String getStatus() {
        return status;
    }

    public List<ExpandableCategoryModel> getData() {
        return data;
    }
}
