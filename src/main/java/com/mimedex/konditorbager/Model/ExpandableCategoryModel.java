/*
 * Gson target for one menu category: its id, title, a raw child value and its submenu entries.
 */
package com.mimedex.konditorbager.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ExpandableCategoryModel {

    @SerializedName("menu_id")
    @Expose
    private String menuId;
    @SerializedName("menu_title")
    @Expose
    private String menuTitle;
    /**
     * child is kept as an uninterpreted string; nothing here ties it to whether submenu is filled.
     */
    @SerializedName("child")
    @Expose
    private String child;
    /**
     * Stays null when the reply has no submenu key, so check it before iterating.
     */
    @SerializedName("submenu")
    @Expose
    private List<ExpandableSubMenu> submenu;

    public String getMenuId() {
        return menuId;
    }

    public String getMenuTitle() {
        return menuTitle;
    }

    public String getChild() {
        return child;
    }

    public List<ExpandableSubMenu> getSubmenu() {
        return submenu;
    }
}
