/*
 * Display contract: show an EasyToParkHistory, a titled message or an error reason, and show or
 * hide loading.
 */
package de.dorrito.mall.activities;

import de.dorrito.mall.models.EasyToParkHistory;

public interface EasyToParkHistoryView
{
	void showHistory(EasyToParkHistory parkingTickets);

	void showMessage(String title, String message);

	void showError(String reason);

	void hideLoading();

	void showLoading();
}
