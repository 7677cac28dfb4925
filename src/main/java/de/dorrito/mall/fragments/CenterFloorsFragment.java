/*
 * Lists the floors of a center in a RecyclerView whose CategoryAdapter receives the host's
 * FloorSelectionListener. The arguments choose the data source. With isCenter set, bindContent
 * requests the floors for centerId through EceApiRepository, and this fragment receives the
 * Retrofit callback itself. Otherwise it shows the CenterFloor list passed in the arguments, or
 * the error view if none was passed. In both paths the floors are appended to the inherited items
 * and the adapter is refreshed before showContent.
 */
package de.dorrito.mall.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import de.dorrito.mall.App;
import de.dorrito.mall.R;
import de.dorrito.mall.activities.FloorSelectionListener;
import de.dorrito.mall.adapters.CategoryAdapter;
import de.dorrito.mall.animation.BaseItemAnimator;
import de.dorrito.mall.models.CenterFloor;
import de.dorrito.mall.models.MetaDataWrapper;
import de.dorrito.mall.rest.EceApiRepository;
import de.dorrito.mall.views.TeaserItemDecoration;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CenterFloorsFragment extends BaseContentFragment implements Callback<MetaDataWrapper<List<CenterFloor>>> {

    EceApiRepository apiRepository;

    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private View errorContainer;

    private int centerId;
    private boolean isCenter;

    private ArrayList<CenterFloor> floors;

    private FloorSelectionListener listener;

    /**
     * The floor list is stored only when it is non-null, so onCreateView can tell from the key's
     * presence whether offline floors exist.
     */
    public static Fragment newInstance(Context context, boolean isCenter, int centerId, ArrayList<CenterFloor> floors) {
        Bundle args = new Bundle();
        args.putBoolean("de.dorrito.mall.IS_CENTER", isCenter);
        args.putInt("de.dorrito.mall.CENTER_ID", centerId);
        if (floors != null) {
            args.putParcelableArrayList("de.dorrito.mall.CENTER_FLOOR_MAPS", floors);
        }
        return instantiate(context, CenterFloorsFragment.class.getName(), args);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            listener = (FloorSelectionListener) getActivity();
        } catch (ClassCastException ex) {
            throw new ClassCastException(getActivity().toString()
                    + " must implement " + FloorSelectionListener.class.getSimpleName());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_center_floormaps_overview, container, false);

        // Injection happens here rather than in onCreate, so apiRepository is only usable after
        // the view has been created.
        App.getAppComponent().inject(this);

        // A missing IS_CENTER flag means the offline path is taken; a missing CENTER_ID reads as
        // 0.
        isCenter = getArguments().getBoolean("de.dorrito.mall.IS_CENTER", false);
        centerId = getArguments().getInt("de.dorrito.mall.CENTER_ID");

        if (getArguments().containsKey("de.dorrito.mall.CENTER_FLOOR_MAPS")) {
            floors = getArguments().getParcelableArrayList("de.dorrito.mall.CENTER_FLOOR_MAPS");
        }

        recyclerView = (RecyclerView) view.findViewById(R.id.center_floors_overview_content_rv);
        errorContainer = view.findViewById(R.id.error_container);
        progressBar = (ProgressBar) view.findViewById(R.id.shop_detail_fragment_progress_indicator);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setItemAnimator(new BaseItemAnimator());
        recyclerView.addItemDecoration(new TeaserItemDecoration(getContext()));

        // The adapter is built with the inherited items list; both load paths add floors to items
        // and then call notifyDataSetChanged.
        adapter = new CategoryAdapter(getContext(), items, listener);
        recyclerView.setAdapter(adapter);

        return view;
    }

    @Override
    public void onResponse(Call<MetaDataWrapper<List<CenterFloor>>> call, Response<MetaDataWrapper<List<CenterFloor>>> response) {
        // Retrofit leaves body() null for non-2xx responses, so any unsuccessful status also ends
        // in the error view.
        if (response.body() != null) {
            MetaDataWrapper<List<CenterFloor>> wrapper = response.body();

            items.addAll(wrapper.getData());
            adapter.notifyDataSetChanged();

            showContent();
        } else {
            showError();
        }
    }

    @Override
    public void onFailure(Call<MetaDataWrapper<List<CenterFloor>>> call, Throwable t) {
        timber.log.Timber.e(t);
        showError();
    }

    /**
     * On the remote path, the request is asynchronous, so content or error appears only when
     * onResponse or onFailure runs. The offline path decides immediately.
     */
    @Override
    protected void bindContent() {
        if (isCenter) {
            // Fetch details from remote.
            apiRepository.fetchCenterFloors(centerId).enqueue(this);
        } else {
            // Show offline overview if data is available
            if (floors != null) {
                items.addAll(floors);
                adapter.notifyDataSetChanged();
                showContent();
            } else {
                showError();
            }
        }
    }

    @Override
    protected View getContentView() {
        return recyclerView;
    }

    @Override
    protected int getRetryButtonId() {
        return R.id.action_retry;
    }

    @Override
    protected View getErrorView() {
        return errorContainer;
    }

    @Override
    protected View getProgressView() {
        return progressBar;
    }

}
