/*
 * Parcelable record holding skinId, skinType, skinFuzzy, skinAlpha, skinImgUrl and skinThemeColor,
 * passed through Bundles by LocalResolver. Setters other than setSkinThemeColor ignore 0 or empty
 * input, while readFromParcel assigns straight from the parcel, so only the parcel path can put 0
 * or null back into a field. The parcel layout is string, three ints, string, int, and
 * writeToParcel and readFromParcel must keep it identical.
 */
package com.obvinor.common.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class SkinInfo implements Parcelable{

    private String skinId;

    private int skinType;

    private int skinFuzzy;

    private int skinAlpha;

    private String skinImgUrl;

    private int skinThemeColor;


    public SkinInfo(){
    }


    /**
     * Unlike the other setters, this one accepts 0.
     */
    public void setSkinThemeColor(int skinThemeColor) {
        this.skinThemeColor = skinThemeColor;
    }

    public int getSkinThemeColor() {
        return skinThemeColor;
    }

    public int getSkinType() {
        return skinType;
    }

    public int getSkinFuzzy() {
        return skinFuzzy;
    }

    public int getSkinAlpha() {
        return skinAlpha;
    }

    public String getSkinImgUrl() {
        return skinImgUrl;
    }

    public String getSkinId() {
        return skinId;
    }

    /**
     * Ignoring 0 means a set value cannot be cleared: setSkinType(3) then setSkinType(0) leaves 3.
     */
    public void setSkinType(int skinType) {
        if (skinType == 0)
            return;
        this.skinType = skinType;
    }

    public void setSkinFuzzy(int skinFuzzy) {
        if (skinFuzzy == 0)
            return;
        this.skinFuzzy = skinFuzzy;
    }

    public void setSkinAlpha(int skinAlpha) {
        if (skinAlpha == 0)
            return;
        this.skinAlpha = skinAlpha;
    }

    /**
     * Null and "" are both ignored, so the field keeps its previous value, which is null on a
     * fresh object.
     */
    public void setSkinImgUrl(String skinImgUrl) {
        if (TextUtils.isEmpty(skinImgUrl))
            return;
        this.skinImgUrl = skinImgUrl;
    }

    public void setSkinId(String skinId) {
        if (TextUtils.isEmpty(skinId))
            return;
        this.skinId = skinId;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.skinId);
        dest.writeInt(this.skinType);
        dest.writeInt(this.skinFuzzy);
        dest.writeInt(this.skinAlpha);
        dest.writeString(this.skinImgUrl);
        dest.writeInt(this.skinThemeColor);
    }

    /**
     * Public so an existing instance can be refilled; it bypasses the setter guards.
     */
    public void readFromParcel(Parcel source) {
        this.skinId = source.readString();
        this.skinType = source.readInt();
        this.skinFuzzy = source.readInt();
        this.skinAlpha = source.readInt();
        this.skinImgUrl = source.readString();
        this.skinThemeColor = source.readInt();
    }

    /**
     * Delegates to readFromParcel so the read order is kept in one place.
     */
    protected SkinInfo(Parcel in) {
        this.readFromParcel(in);
    }

    /**
     * Required by Parcelable; Bundle.getParcelable uses it to rebuild SkinInfo.
     */
    public static final Creator<SkinInfo> CREATOR = new Creator<SkinInfo>() {
        @Override
        public SkinInfo createFromParcel(Parcel source) {
            return new SkinInfo(source);
        }

        @Override
        public SkinInfo[] newArray(int size) {
            return new SkinInfo[size];
        }
    };

    @Override
    public String toString() {
        return "SkinInfo{" +
                "skinId='" + skinId + '\'' +
                ", skinType=" + skinType +
                ", skinFuzzy=" + skinFuzzy +
                ", skinAlpha=" + skinAlpha +
                ", skinImgUrl='" + skinImgUrl + '\'' +
                ", skinThemeColor=" + skinThemeColor +
                '}';
    }
}
