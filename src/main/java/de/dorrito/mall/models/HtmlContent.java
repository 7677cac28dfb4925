/*
 * Gson model holding one text value read from the JSON key "text".
 */
package de.dorrito.mall.models;

import com.google.gson.annotations.SerializedName;

public class HtmlContent {
    @SerializedName("text")
    private String mText;

    public String getText() {
        return mText;
    }
}
