/*
 * Gson model with four image URLs: a full image and a thumbnail, each in a normal and a
 * high-resolution form. It picks between them by screen density.
 */
package de.dorrito.mall.models;

import com.google.gson.annotations.SerializedName;

public class Image {
    private static final long serialVersionUID = -5214271195110714489L;

    @SerializedName("ipad_retina")
    private String mImageUrlHighRes;
    @SerializedName("ipad")
    private String mImageUrl;
    @SerializedName("thumb")
    private String mThumbnailURL;
    @SerializedName("thumb_retina")
    private String mThumbnailUrlHighRes;

    public Image(String imageUrlHighRes, String imageUrl, String thumbnailURL,
            String thumbnailUrlHighRes) {
        super();
        this.mImageUrlHighRes = imageUrlHighRes;
        this.mImageUrl = imageUrl;
        this.mThumbnailURL = thumbnailURL;
        this.mThumbnailUrlHighRes = thumbnailUrlHighRes;
    }

    public String getImageUrlHighRes() {
        return mImageUrlHighRes;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public String getThumbnailURL() {
        return mThumbnailURL;
    }

    public String getThumbnailUrlHighRes() {
        return mThumbnailUrlHighRes;
    }

    /**
     * Densities below 320 dpi get the normal URL and 320 or above get the high-resolution one. For
     * example, 240 returns mImageUrl and 480 returns mImageUrlHighRes.
     */
    public String getImageUrlByDensity(int pDensityDpi) {
        if (pDensityDpi < 320) {
            return mImageUrl;
        } else {
            return mImageUrlHighRes;
        }
    }

    /**
     * Applies the same 320 dpi threshold as getImageUrlByDensity to the thumbnail pair.
     */
    public String getThumbnailUrlThumbnailByDensity(int pDensityDpi) {
        if (pDensityDpi < 320) {
            return mThumbnailURL;
        } else {
            return mThumbnailUrlHighRes;
        }
    }
}
