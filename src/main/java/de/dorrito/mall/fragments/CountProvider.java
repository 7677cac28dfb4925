/*
 * Declares a single getter through which an implementer reports an integer count.
 */
package de.dorrito.mall.fragments;

public interface CountProvider {
    int getCount();
}
