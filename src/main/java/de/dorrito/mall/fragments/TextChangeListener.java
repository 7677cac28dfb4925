/*
 * Callback that receives the new text after a change.
 */
package de.dorrito.mall.fragments;

public interface TextChangeListener {

    void onTextChanged(String newText);
}
