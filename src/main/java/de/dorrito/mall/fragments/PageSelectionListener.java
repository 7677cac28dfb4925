/*
 * Callback that receives the index of a newly changed page.
 */
package de.dorrito.mall.fragments;

public interface PageSelectionListener {

    void onPageChanged(int index);
}
