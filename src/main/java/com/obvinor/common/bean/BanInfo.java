/*
 * Plain data holder for one item parsed by Gson, with a getter and setter per field and a toString
 * for logging. Eleven fields are bound to explicit JSON keys, while pinned and flagged carry no
 * SerializedName, so Gson binds them by their field names.
 */
package com.obvinor.common.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Data item whose SerializedName keys map each field to its source key.
 */
public class BanInfo {

    /**
     * String fields stay null when their key is absent from the JSON.
     */
    @SerializedName("id")
    private String id;

    @SerializedName("title")
    private String title;

    @SerializedName("cover")
    private String cover;

    @SerializedName("description")
    private String description;

    @SerializedName("source")
    private String source;

    @SerializedName("url")
    private String url;

    @SerializedName("weekday")
    private int weekday;

    @SerializedName("playtime")
    private String playtime;

    /**
     * The JSON key is "isSubscribable" while the field and its accessors use subscribable.
     */
    @SerializedName("isSubscribable")
    private boolean subscribable;

    @SerializedName("episode")
    private String episode;

    @SerializedName("status")
    private int status;

    private boolean pinned;

    private boolean flagged;

    /**
     * The only constructor sets just description; every other field starts at null, 0 or false
     * until a setter or Gson fills it.
     */
    public BanInfo(String description) {
        this.description = description;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    /**
     * weekday and status are plain ints; no range is checked, and a missing key leaves 0.
     */
    public int getWeekday() {
        return weekday;
    }

    public void setWeekday(int weekday) {
        this.weekday = weekday;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPlaytime() {
        return playtime;
    }

    public void setPlaytime(String playtime) {
        this.playtime = playtime;
    }

    public boolean isSubscribable() {
        return subscribable;
    }

    public void setSubscribable(boolean subscribable) {
        this.subscribable = subscribable;
    }

    public String getEpisode() {
        return episode;
    }

    public void setEpisode(String episode) {
        this.episode = episode;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    /**
     * The output is labelled "Ban" and leaves out pinned and flagged, so logs do not show those
     * two flags.
     */
    @Override
    public String toString() {
        return "Ban{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", cover='" + cover + '\'' +
                ", description='" + description + '\'' +
                ", source='" + source + '\'' +
                ", url='" + url + '\'' +
                ", weekday=" + weekday +
                ", playtime='" + playtime + '\'' +
                ", isSubscribable=" + subscribable +
                ", episode='" + episode + '\'' +
                ", status=" + status +
                '}';
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isPinned() {
        return pinned;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }
}
