/*
 * Reuses ButtonDelegate's layout and binding but claims only SimpleButton rows whose button type
 * is MOST_VIEWED_OFFERS, leaving every other button row to other delegates.
 */
package de.dorrito.mall.adapters2;

import android.content.Context;

import de.dorrito.mall.fragments.ButtonClickListener;
import de.dorrito.mall.models.ButtonViewItem;
import de.dorrito.mall.models.SimpleButton;
import de.dorrito.mall.viewmodels.ViewItem;

import java.util.List;

public class MostViewedButtonDelegate extends ButtonDelegate {

	public MostViewedButtonDelegate(Context context, ButtonClickListener buttonClickListener, int viewType) {
		super(context, buttonClickListener, viewType);
	}

	@Override
	public boolean isForViewType(final List<ViewItem> items, final int position) {
		ViewItem mostViewedItem = items.get(position);
		// The instanceof test comes first, so the cast only runs on SimpleButton items. Any other
		// button type returns false.
		return mostViewedItem instanceof SimpleButton
				&& ((SimpleButton) mostViewedItem).getButtonType() == ButtonViewItem.ButtonType.MOST_VIEWED_OFFERS;
	}

}
