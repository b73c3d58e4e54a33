/*
 * Carries title, description, picture URL and link for sharing, filled either by Gson from
 * PascalCase keys or through a Parcel. writeToParcel and the Parcel constructor handle the four
 * strings in the same fixed order, and CREATOR is what Android uses to rebuild an instance from a
 * Parcel.
 */
package com.obvinor.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Parcelable carrying share data; SerializedName gives the key each field maps to.
 */
public class ShareInfo implements Parcelable {

    @SerializedName("Title")
    private String title;
    @SerializedName("Description")
    private String description;
    @SerializedName("PictureUrl")
    private String pictureUrl;
    @SerializedName("Url")
    private String url;

    public ShareInfo() {
    }

    /**
     * Must read in exactly the order writeToParcel writes: title, description, pictureUrl, url; a
     * mismatch swaps values silently.
     */
    protected ShareInfo(Parcel in) {
        title = in.readString();
        description = in.readString();
        pictureUrl = in.readString();
        url = in.readString();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
    
    @Override
    public int describeContents() {
        // 0 because no file descriptors are carried.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so unset fields survive a round trip as null.
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(pictureUrl);
        dest.writeString(url);
    }

    public static final Creator<ShareInfo> CREATOR = new Creator<ShareInfo>() {
        @Override
        public ShareInfo createFromParcel(Parcel in) {
            return new ShareInfo(in);
        }

        @Override
        public ShareInfo[] newArray(int size) {
            return new ShareInfo[size];
        }
    };


    /**
     * Labels pictureUrl as pic and url as link.
     */
    @Override
    public String toString() {
        return "ShareInfo{" +
                "title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", pic='" + pictureUrl + '\'' +
                ", link='" + url + '\'' +
                '}';
    }
}
