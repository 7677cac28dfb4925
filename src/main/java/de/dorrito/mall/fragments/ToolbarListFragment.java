/*
 * Abstract base for list screens that shows a RecyclerView under a toolbar used as the activity's
 * action bar, plus progress, error and empty-text views. onAttach requires the host activity to
 * implement TeaserListener. onCreateView inflates the layout and stores the views that the
 * content, error and progress getters return. Subclasses work with the protected recyclerView,
 * emptyText and listener.
 */
package de.dorrito.mall.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.dorrito.mall.R;
import de.dorrito.mall.activities.TeaserListener;

/**
 * A base fragment showing a list below a toolbar.
 */
public abstract class ToolbarListFragment extends BaseContentFragment {
    protected RecyclerView recyclerView;

    protected TextView emptyText;

    protected TeaserListener listener;

    private ProgressBar progressBar;

    private View errorContainer;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Fails early with the interface name when the host activity does not implement
            // TeaserListener.
            listener = (TeaserListener) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString() + " must implement " + TeaserListener.class.getSimpleName());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_recyclerview_toolbar, container, false);
        // The host activity must be an android.support.v7.app.AppCompatActivity, or this cast throws
        // ClassCastException.
        android.support.v7.app.AppCompatActivity activity = (android.support.v7.app.AppCompatActivity) getActivity();
        Toolbar toolbar = (Toolbar) v.findViewById(R.id.overview_toolbar);
        // The toolbar is installed before the action bar is requested, so the up arrow and home
        // settings apply to this toolbar.
        activity.setSupportActionBar(toolbar);
        android.support.v7.app.ActionBar actionBar = activity.getSupportActionBar();
        // If getSupportActionBar() returns null, the two calls on the action bar are skipped.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }

        // These views exist only after onCreateView has run, so subclasses must not use them
        // earlier.
        recyclerView = (RecyclerView) v.findViewById(R.id.overview_fragment_content_rv);

        errorContainer = v.findViewById(R.id.error_container);

        progressBar = (ProgressBar) v.findViewById(R.id.overview_fragment_progress_indicator);
        emptyText = (TextView) v.findViewById(R.id.overview_empty_tv);
        return v;
    }

    @Override
    protected View getContentView() {
        return recyclerView;
    }

    @Override
    protected View getErrorView() {
        return errorContainer;
    }

    @Override
    protected View getProgressView() {
        return progressBar;
    }

    @Override
    protected int getRetryButtonId() {
        return R.id.action_retry;
    }
}
