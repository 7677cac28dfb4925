/*
 * Declares the callback a view uses to report a tapped announcement and its view.
 */
package de.dorrito.mall.fragments;

import android.view.View;

import de.dorrito.mall.models.Announcement;

public interface AnnouncementClickListener {
	void onAnnouncementClicked(Announcement announcement, View view);
}
