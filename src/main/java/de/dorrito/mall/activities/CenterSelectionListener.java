package de.dorrito.mall.activities;

import de.dorrito.mall.models.CenterConfig;

public interface CenterSelectionListener {

	void onCenterConfigSelected(CenterConfig config);

	void onCenterIndexSelected(int centerIndex);
}
