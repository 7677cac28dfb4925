/*
 * Callbacks for showing a message, a message with an action, a permission snackbar or an error.
 */
package de.dorrito.mall.activities;

public interface SearchListener {

	void showMessage(String messageCenter);

	void showMessageWithAction(String messageCenter, int stringActionShopPlaces);

	void showPermissionSnackbar(int savedLocationRequestMessage);

	void showErrorMessage(int stringErrorNetwork);
}
