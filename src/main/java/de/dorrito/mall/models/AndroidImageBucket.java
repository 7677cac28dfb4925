/*
 * Wraps the ImageBucket found under the JSON key android, and can be written with Java
 * serialization under a fixed serialVersionUID.
 */
package de.dorrito.mall.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AndroidImageBucket implements Serializable {

    private static final long serialVersionUID = -7480603015908232401L;
    @SerializedName(value = "android")
    private ImageBucket mImagesUrls;

    public AndroidImageBucket(ImageBucket imagesUrls) {
        this.mImagesUrls = imagesUrls;
    }

    public ImageBucket getImagesUrls() {
        return mImagesUrls;
    }
}
