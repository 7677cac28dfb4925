/*
 * Tracks the category code picked in an AdapterView and hands each real change to the subclass
 * through selectCategory, then shows the adapter's progress bar. onCreate seeds currentCategory
 * from the arguments or from saved state, and sets initialSelection so that the first selection
 * callback always triggers a load. The subclass must assign adapter before any selection arrives.
 */
package de.dorrito.mall.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;

import de.dorrito.mall.adapters.LoadingAdapter;
import de.dorrito.mall.viewmodels.ViewModelBase;

public abstract class BaseCategoryFragment extends Fragment implements AdapterView.OnItemSelectedListener {
	protected LoadingAdapter adapter;

	protected int currentCategory;
	protected boolean initialSelection;

	protected RecyclerView recyclerView;
	protected boolean reloadNeeded;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the arguments hold the category key, they win over saved state; -1 means no
		// category was chosen.
		boolean fromOffersOfTheWeek = getArguments() != null && getArguments().containsKey("de.dorrito.mall.CURRENT_CATEGORY");
		currentCategory = -1;
		if(savedInstanceState != null && !fromOffersOfTheWeek) {
			initialSelection = true;
			reloadNeeded = true;
			currentCategory = savedInstanceState.getInt("de.dorrito.mall.CURRENT_CATEGORY", -1);
		} else if(fromOffersOfTheWeek) {
			initialSelection = true;
			reloadNeeded = true;
			currentCategory = getArguments().getInt("de.dorrito.mall.CURRENT_CATEGORY", -1);
			// The arguments are cleared so that they apply only once; on a later recreation the
			// saved-state branch supplies the category instead.
			getArguments().clear();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putInt("de.dorrito.mall.CURRENT_CATEGORY", currentCategory);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		ViewModelBase selectedCategory = (ViewModelBase) parent.getItemAtPosition(position);
		// Without initialSelection, a restored category of 5 reported again as 5 by the first
		// layout pass would be ignored and nothing would load.
		if(selectedCategory.getCode() != currentCategory || initialSelection) {
			initialSelection = false;
			currentCategory = selectedCategory.getCode();
			selectCategory(selectedCategory);
			adapter.showProgressbar();
		}
	}

	protected abstract void selectCategory(ViewModelBase category);

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}
}
