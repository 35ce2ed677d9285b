/*
 * Declares the HTTP endpoints the app calls, as a Retrofit service interface. Retrofit generates
 * the implementation, and each method returns a Call that the caller must run with execute or
 * enqueue before the typed model is available. Every call except login and forgot-password passes
 * a user_id, and many also pass a shop_id. GET arguments go in the query string, while the two
 * POSTs, login and password change, send theirs as a form-encoded body. Responses are decoded into
 * the Model classes by the converter the Retrofit instance is built with.
 */
package com.mimedex.konditorbager.Network;

import com.mimedex.konditorbager.Model.ChangePasswordModel;
import com.mimedex.konditorbager.Model.DeliveryCountModel;
import com.mimedex.konditorbager.Model.ExpandableListModel;
import com.mimedex.konditorbager.Model.ForgotPasswordModel;
import com.mimedex.konditorbager.Model.IntranetHomeModel;
import com.mimedex.konditorbager.Model.LoginModel;
import com.mimedex.konditorbager.Model.NewsFeedModel;
import com.mimedex.konditorbager.Model.NotificationModel;
import com.mimedex.konditorbager.Model.NotificationSurveyModel;
import com.mimedex.konditorbager.Model.OrderDetailsModel;
import com.mimedex.konditorbager.Model.OrderListModel;
import com.mimedex.konditorbager.Model.ProductionModel;
import com.mimedex.konditorbager.Model.ShopListModel;
import com.mimedex.konditorbager.Model.SubMenuContentModel;
import com.mimedex.konditorbager.Model.TabCountSeenModel;
import com.mimedex.konditorbager.Model.UsefulLinksModel;
import com.mimedex.konditorbager.Model.WebShopNotificationModel;
import com.mimedex.konditorbager.Model.WebShopSalesModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * No path has a leading slash, so Retrofit resolves each one against the path of the base URL,
 * which Retrofit requires to end in a slash.
 */
public interface ApiInterface {
    /**
     * Email, password and token_id travel as form fields in the request body rather than in the
     * URL, and the reply is parsed into LoginModel.
     */
    @FormUrlEncoded
    @POST("api/user_login")
    Call<LoginModel> userLogin(@Field("email") String email,
                               @Field("password") String password,
                               @Field("token_id") String token_id);

    /**
     * Sends the user and app ids as query parameters; the reply is decoded as NewsFeedModel, the
     * same type newsFeed returns.
     */
    @GET("api/logout")
    Call<NewsFeedModel> logOutTokenApi(@Query("user_id") String user_id,
                                       @Query("app_id") String app_id);

    /**
     * Only an email is sent here, because no user id exists yet on this path.
     */
    @GET("api/forgot_password")
    Call<ForgotPasswordModel> forgotPassword(@Query("email") String email);

    /**
     * Shares WebShopNotificationModel with getIntraNotification, but this variant also scopes the
     * count by shop_id.
     */
    @GET("api/webshop_notification_count")
    Call<WebShopNotificationModel> getWebNotification(@Query("user_id") String user_id,
                                                      @Query("shop_id") String shop_id);

    @GET("api/list_notification")
    Call<NotificationModel> notificationListData(@Query("user_id") String user_id);

    @GET("api/homepage_delivery_count")
    Call<DeliveryCountModel> deliveryCount(@Query("user_id") String user_id,
                                           @Query("shop_id") String shop_id);

    /**
     * today_orders, weekly_orders and monthly_orders take the same two ids and all return
     * OrderListModel; only the path differs.
     */
    @GET("api/today_orders")
    Call<OrderListModel> todayOrderApi(@Query("user_id") String user_id,
                                       @Query("shop_id") String shop_id);

    @GET("api/home_webshop_sales")
    Call<WebShopSalesModel> homeWebshopSales(@Query("user_id") String user_id,
                                             @Query("shop_id") String shop_id);

    @GET("api/weekly_orders")
    Call<OrderListModel> weekOrderApi(@Query("user_id") String user_id,
                                      @Query("shop_id") String shop_id);

    @GET("api/monthly_orders")
    Call<OrderListModel> monthOrderApi(@Query("user_id") String user_id,
                                       @Query("shop_id") String shop_id);

    /**
     * Same result type as the three fixed-period order calls, but the day comes from order_date, a
     * string sent as given with no format enforced here.
     */
    @GET("api/orders")
    Call<OrderListModel> orderListing(@Query("user_id") String user_id,
                                      @Query("shop_id") String shop_id,
                                      @Query("order_date") String order_date);

    @GET("api/list_home_news")
    Call<NewsFeedModel> newsFeed(@Query("user_id") String user_id);

    @GET("api/assigned_shop_list")
    Call<ShopListModel> shopList(@Query("user_id") String user_id);

    /**
     * Pairs with getIntraNotification: the count call decodes into WebShopNotificationModel, while
     * this response call decodes into TabCountSeenModel.
     */
    @GET("api/intranet_notification_count_response")
    Call<TabCountSeenModel> intraNotificationSeen(@Query("user_id") String user_id);

    /**
     * Web shop counterpart of intraNotificationSeen, which adds shop_id and returns the same
     * TabCountSeenModel.
     */
    @GET("api/webshop_notification_count_response")
    Call<TabCountSeenModel> webNotificationSeen(@Query("user_id") String user_id,
                                                @Query("shop_id") String shop_id);

    /**
     * notificationSeenApi, submitSurvey and parentSeenApi all decode into NotificationSurveyModel.
     */
    @GET("api/news_seen_response")
    Call<NotificationSurveyModel> notificationSeenApi(@Query("user_id") String user_id,
                                                      @Query("news_id") String news_id);

    @GET("api/get_usefullink")
    Call<UsefulLinksModel> usefulLinksApi(@Query("user_id") String user_id);

    /**
     * The old and new passwords go in a form-encoded body, so they stay out of the URL.
     */
    @FormUrlEncoded
    @POST("api/change_password")
    Call<ChangePasswordModel> changePassword(@Field("user_id") String user_id,
                                             @Field("old_password") String old_password,
                                             @Field("new_password") String new_password);

    @GET("api/order_detail")
    Call<OrderDetailsModel> orderDetailApi(@Query("user_id") String user_id,
                                           @Query("order_id") String order_id);

    @GET("api/intranet_notification_count")
    Call<WebShopNotificationModel> getIntraNotification(@Query("user_id") String user_id);

    /**
     * The free-form survey response is sent in the query string, so Retrofit URL-encodes it.
     */
    @GET("api/survey_response")
    Call<NotificationSurveyModel> submitSurvey(@Query("user_id") String user_id,
                                               @Query("response") String response,
                                               @Query("survey_id") String survey_id);

    //Retrofit Inetranet Hitting
    @GET("api_intranet/get_menu")
    Call<ExpandableListModel> getExpandableList(@Query("user_id") String user_id);

    /**
     * Uses the api_intranet prefix, as do the menu, parent-seen and home-list calls, while every
     * other call uses api.
     */
    @GET("api_intranet/get_content")
    Call<SubMenuContentModel> getExpandableListContent(@Query("user_id") String user_id,
                                                       @Query("menu_id") String menu_id);

    @GET("api_intranet/parent_seen")
    Call<NotificationSurveyModel> parentSeenApi(@Query("user_id") String user_id,
                                                @Query("menu_id") String menu_id);

    @GET("api_intranet/get_home_contentlist")
    Call<IntranetHomeModel> intranetList(@Query("user_id") String user_id);

    /**
     * Takes the same parameters and returns the same WebShopSalesModel as homeWebshopSales; only
     * the path differs.
     */
    @GET("api/webshop_webshop_sales")
    Call<WebShopSalesModel> webshopSales(@Query("user_id") String user_id,
                                         @Query("shop_id") String shop_id);

    //Webshop Production
    @GET("api/production_orders_productlist")
    Call<ProductionModel> webShopProduction(@Query("user_id") String user_id,
                                            @Query("shop_id") String shop_id,
                                            @Query("order_date") String order_date);
}
