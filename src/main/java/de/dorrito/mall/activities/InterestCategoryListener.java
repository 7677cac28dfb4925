package de.dorrito.mall.activities;

import de.dorrito.mall.models.InterestCategory;

/**
 * Receives the interest category whose name was tapped in the offer overview.
 */
public interface InterestCategoryListener {

	void onInterestCategorySelected(InterestCategory category);
}
