/*
 * Parcelable base type shared by the list item models that extend it.
 */
package de.dorrito.mall.viewmodels;

import android.os.Parcelable;

public abstract class ViewItem implements Parcelable {
}
