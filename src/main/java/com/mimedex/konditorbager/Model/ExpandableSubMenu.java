/*
 * Gson target for one submenu entry. seen stays the exact string the server sends, so any
 * comparison must match that text.
 */
package com.mimedex.konditorbager.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ExpandableSubMenu {

    @SerializedName("menu_id")
    @Expose
    private String menuId;
    @SerializedName("menu_title")
    @Expose
    private String menuTitle;
    @SerializedName("seen")
    @Expose
    private String seen;

    public String getMenuId() {
        return menuId;
    }

    public String getMenuTitle() {
        return menuTitle;
    }

    public String getSeen() {
        return seen;
    }
}
