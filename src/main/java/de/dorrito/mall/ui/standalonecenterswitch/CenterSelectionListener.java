/*
 * Callback for reporting the chosen center id; -1 means none.
 */
package de.dorrito.mall.ui.standalonecenterswitch;

public interface CenterSelectionListener {

    void onCenterSelected(int centerId);

}
