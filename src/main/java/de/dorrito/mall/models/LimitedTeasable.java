/*
 * Teasable that also exposes the date on which it expires.
 */
package de.dorrito.mall.models;

import java.util.Date;

public interface LimitedTeasable extends Teasable {
    Date getExpiryDate();
}
