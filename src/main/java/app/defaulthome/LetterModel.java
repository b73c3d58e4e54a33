/*
 * Plain data holder for one letter style: an id, thumbnail and background image URIs, a
 * description, a selection flag and a numeric type in which 1 marks a custom letter.
 */
package app.defaulthome;

import android.net.Uri;

public class LetterModel {
    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_CUSTOM = 1;

    public String id;
    public int color;
    public Uri thumbUri;
    public Uri bgThumbUri;
    public Uri bgUri;
    public boolean selected;
    public String desc;

    /**
     * Parsed from the XML type attribute by parseIntOrZero, so a missing or non-numeric value
     * gives 0.
     */
    public int type;

    public LetterModel() {
    }

    public LetterModel(String id) {
        this.id = id;
    }

    public boolean isCustom() {
        return type == TYPE_CUSTOM;
    }

    @Override
    public String toString() {
        return "LetterModel{" +
                "id='" + id + '\'' +
                ", color=" + color +
                ", thumbUri=" + thumbUri +
                ", bgThumbUri=" + bgThumbUri +
                ", bgUri=" + bgUri +
                ", selected=" + selected +
                ", desc='" + desc + '\'' +
                '}';
    }
}
