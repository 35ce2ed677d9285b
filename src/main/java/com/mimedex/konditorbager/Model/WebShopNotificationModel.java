/*
 * Declares an outer class and an empty nested Datum, neither with fields.
 */
package com.mimedex.konditorbager.Model;

public class WebShopNotificationModel {

    public static class Datum {
    }
}
