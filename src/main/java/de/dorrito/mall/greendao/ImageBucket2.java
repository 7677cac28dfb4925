/*
 * Holds an image bucket's key, name, storage path, thumbnail path and cover URL, with plain
 * accessors. Center2 loads a bucket through ImageBucketDao by its key and reads getKey when one is
 * assigned.
 */
package de.dorrito.mall.greendao;

public class ImageBucket2 {
    private String name;
    private String path;
    private String thumbnailPath;
    private String coverUrl;
    private Long key;

    public ImageBucket2() {
    }
    
    /**
     * Sets all five fields, with the key first.
     */
    public ImageBucket2(Long key, String name, String path, String thumbnailPath, String coverUrl) {
        this.key = key;
        this.name = name;
        this.path = path;
        this.thumbnailPath = thumbnailPath;
        this.coverUrl = coverUrl;
    }

    public Long getKey() {
        return key;
    }

    public void setKey(Long key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

	// KEEP METHODS - put your custom methods here
    public ImageBucket2(String name, String path, String thumbnailPath, String coverUrl) {
        this.name = name;
        this.path = path;
        this.thumbnailPath = thumbnailPath;
        this.coverUrl = coverUrl;
    }
}
