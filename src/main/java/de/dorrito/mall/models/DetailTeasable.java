package de.dorrito.mall.models;

/**
 * Holds additional information for Teaseable models
 */
public interface DetailTeasable extends Teasable {
    /**
     * The description
     *
     * @return description
     */
    String getDescription();
}
