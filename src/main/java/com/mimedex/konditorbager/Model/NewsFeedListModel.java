/*
 * Gson data class for one news feed entry from the server. Each field's @SerializedName gives the
 * JSON key it is filled from, and @Expose includes the field when Gson is set to handle only
 * exposed fields. Every value, ids and dates included, stays the String the server sent, so no
 * parsing or checking happens here. A key missing from the JSON leaves its field null.
 */
package com.mimedex.konditorbager.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NewsFeedListModel {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("news_title")
    @Expose
    private String newsTitle;
    @SerializedName("news_message")
    @Expose
    private String newsMessage;
    @SerializedName("news_category")
    @Expose
    private String newsCategory;
    /**
     * Kept as text, the same form in which survey ids travel through the notification intents and
     * the survey submit call.
     */
    @SerializedName("survey_id")
    @Expose
    private String surveyId;
    @SerializedName("news_image")
    @Expose
    private String newsImage;
    @SerializedName("news_title_slug")
    @Expose
    private String newsTitleSlug;
    /**
     * Date and time arrive as two separate strings under created_date and created_time; combining
     * or formatting them is left to callers.
     */
    @SerializedName("created_date")
    @Expose
    private String createdDate;
    @SerializedName("created_time")
    @Expose
    private String createdTime;
    @SerializedName("link")
    @Expose
    private String link;

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public void setNewsTitle(String newsTitle) {
        this.newsTitle = newsTitle;
    }

    public String getNewsMessage() {
        return newsMessage;
    }

    public void setNewsMessage(String newsMessage) {
        this.newsMessage = newsMessage;
    }

    public String getNewsCategory() {
        return newsCategory;
    }

    public void setNewsCategory(String newsCategory) {
        this.newsCategory = newsCategory;
    }

    public String getSurveyId() {
        return surveyId;
    }

    public void setSurveyId(String surveyId) {
        this.surveyId = surveyId;
    }

    public String getNewsImage() {
        return newsImage;
    }

    public void setNewsImage(String newsImage) {
        this.newsImage = newsImage;
    }

    public String getNewsTitleSlug() {
        return newsTitleSlug;
    }

    public void setNewsTitleSlug(String newsTitleSlug) {
        this.newsTitleSlug = newsTitleSlug;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    /**
     * The parameter is named createdOn, but it sets the value read from created_date.
     */
    public void setCreatedDate(String createdOn) {
        this.createdDate = createdOn;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

}
