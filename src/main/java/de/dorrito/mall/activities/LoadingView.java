/*
 * Three no-argument callbacks: show an empty state, and show or hide loading.
 */
package de.dorrito.mall.activities;

public interface LoadingView
{
	void showEmptyState();

	void hideLoading();

	void showLoading();
}
