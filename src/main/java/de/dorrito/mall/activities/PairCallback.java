/*
 * Callback interface that receives a result as a status string plus a message string.
 */
package de.dorrito.mall.activities;

public interface PairCallback {

    public void onResult(String status, String message);
}
