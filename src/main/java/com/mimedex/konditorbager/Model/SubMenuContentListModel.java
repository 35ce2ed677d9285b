/*
 * One content entry of a sub-menu answer, read by Gson from content_heading and
 * content_description; SubMenuContentModel holds a list of these as its data.
 */
package com.mimedex.konditorbager.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SubMenuContentListModel {

    @SerializedName("content_heading")
    @Expose
    private String contentHeading;
    @SerializedName("content_description")
    @Expose
    private String contentDescription;

    public String getContentHeading() {
        return contentHeading;
    }

    public String getContentDescription() {
        return contentDescription;
    }
}
