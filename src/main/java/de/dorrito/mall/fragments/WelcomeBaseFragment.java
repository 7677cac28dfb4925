/*
 * First onboarding step: shows a fixed welcome text and answers the Selectable questions with
 * constants. onAttach requires the host activity to implement ResultListener and stores it for
 * subclasses to call back.
 */
package de.dorrito.mall.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.dorrito.mall.R;
import de.dorrito.mall.activities.ResultListener;

public abstract class WelcomeBaseFragment extends Fragment implements Selectable {
	protected ResultListener welcomeListener;

	/**
	 * The static factory on the base builds the concrete WelcomeFragment with an empty argument
	 * bundle.
	 */
	public static WelcomeFragment newInstance(Context context) {
		Bundle args = new Bundle();
		return (WelcomeFragment) Fragment.instantiate(context, WelcomeFragment.class.getName(), args);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		try {
			welcomeListener = (ResultListener) getActivity();
		} catch (ClassCastException e) {
			// The cast failure is rethrown with a message naming the activity and the required
			// interface.
			throw new ClassCastException(getActivity().toString() + " must implement " + ResultListener.class.getSimpleName());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_welcome, container, false);
		TextView description = (TextView) root.findViewById(R.id.welcome_description_tv);
		description.setText(this.getString(R.string.onboarding_welcome_infotext));
		return root;
	}

	@Override
	public int getTitleRes() {
		return R.string.onboarding_welcome_navigation_title;
	}

	@Override
	public boolean isSkippable() {
		// This step cannot be skipped.
		return false;
	}

	@Override
	public boolean isMultiSelect() {
		return true;
	}

	@Override
	public int getCount() {
		// The step offers no selectable items: count 0, no adapter reset, index 0.
		return 0;
	}

	@Override
	public boolean resetAdapter() {
		return false;
	}

	@Override
	public int getStepIndex() {
		return 0;
	}
}
