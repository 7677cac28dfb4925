/*
 * An onboarding step that lets the user pick a single shopping center from a filterable list.
 * Tapping a center toggles the selection, and each change is reported to the host activity as this
 * step's completed state. The host must implement both ResultListener and VoucherActionListener.
 * scrollToCategory submits the choice through appChecker, then refetches and stores the user data,
 * then records the SET_CENTER action. The result of that chain shows a points reward or a message,
 * and then asks the host for a refresh or for this page again. apiRepository, dataStore,
 * appChecker, adapter and distances are not declared here; they come from the superclass.
 */
package de.dorrito.mall.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import de.dorrito.mall.R;
import de.dorrito.mall.activities.ResultListener;
import de.dorrito.mall.activities.VoucherActionListener;
import de.dorrito.mall.adapters.FilterableAdapter;
import de.dorrito.mall.adapters2.CenterTeaserAdapter;
import de.dorrito.mall.models.Center;
import de.dorrito.mall.models.CenterConfig;
import de.dorrito.mall.models.MetaDataWrapper;
import de.dorrito.mall.models.UserActionResult;
import de.dorrito.mall.models.UserActionType;
import de.dorrito.mall.models.UserData;
import de.dorrito.mall.util.Prefs;
import de.dorrito.mall.viewmodels.PlainTextModel;
import de.dorrito.mall.viewmodels.SpinnerCategoryChooserModel;
import de.dorrito.mall.viewmodels.ViewItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import retrofit2.Response;

import rx.schedulers.Schedulers;

public class CenterSelectionFragment extends CenterSwitchFragment implements AdapterView.OnItemSelectedListener, Selectable, ResetListener {
    /**
     * Host activity seen as VoucherActionListener; after the center is recorded it shows the
     * points reward or the action message.
     */
    private VoucherActionListener rewardListener;
    /**
     * Host activity seen as ResultListener; it receives this step's checked state and the refresh
     * and page requests.
     */
    private ResultListener listener;

    public static CenterSelectionFragment newInstance(Context c) {
        // Fragment.instantiate creates the fragment by class name without an arguments bundle.
        return (CenterSelectionFragment) instantiate(c, CenterSelectionFragment.class.getName());
    }

    @Override
    public void onAttach(Context context) {
        // Both casts run on every attach, so a host missing either interface fails at once with a
        // ClassCastException that names the missing interface.
        super.onAttach(context);
        try {
            listener = (ResultListener) getActivity();
        } catch (ClassCastException cce) {
            throw new ClassCastException(getActivity().toString() + " must implement " + ResultListener.class.getSimpleName());
        }
        try {
            rewardListener = (VoucherActionListener) getActivity();
        } catch (ClassCastException cce) {
            throw new ClassCastException(getActivity().toString() + " must implement " + VoucherActionListener.class.getSimpleName());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // -1 means no center is selected; every create starts unselected.
        selectedCenterId = -1;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 1 is this fragment's step index (see getStepIndex).
        listener.setItemChecked(1, true);
    }

    @Override
    protected void onCategorySelected(int centerId) {
        // selecting the already selected center deselects it
        if (selectedCenterId != centerId) {
            // Toggle example: with 7 selected, tapping 3 selects 3, and tapping 7 again sets -1.
            selectedCenterId = centerId;
        } else {
            selectedCenterId = -1;
        }
        // The adapter gets the new id (possibly -1) so the teasers redraw their highlight.
        adapter.refreshItem(selectedCenterId);
        adapter.notifyDataSetChanged();

        // The step counts as done only while some center is selected.
        listener.setItemChecked(getStepIndex(), selectedCenterId != -1);

    }

    @Override
    protected void addCategoryItems(List<ViewItem> viewItems, int viewTypePoints) {
        // The config carries the current selection and the distances, so a rebuilt adapter shows
        // the existing choice.
        CenterTeaserAdapter.CenterTeaserConfig config = new CenterTeaserAdapter.CenterTeaserConfig(null, selectedCenterId, distances);
        adapter = new FilterableAdapter(getContext(), this, viewItems, this, this, viewTypePoints, config);
        adapter.addItems(viewItems);
    }

    @Override
    protected List<ViewItem> buildItems(Center item) {
        List<ViewItem> items = new ArrayList<>();

        // Every "%s" in the resource text becomes the points from getCount; for example 50 points
        // turns "earn %s" into "earn 50".
        String final_description = getString(R.string.onboard_center_selection_description).replace("%s", String.valueOf(getCount()));

        items.add(new PlainTextModel(final_description));
        items.add(new SpinnerCategoryChooserModel(getCategoryOptions()));
        return items;
    }

    @Override
    public boolean scrollToCategory() {
        // Both observables are built before the chain and are only returned from the flatMaps
        // below, so their results arrive after the center is set.
        final rx.Observable<Response<MetaDataWrapper<UserData>>> centerObservable = apiRepository.fetchUserDataRx().subscribeOn(Schedulers.io());
        final rx.Observable<Response<MetaDataWrapper<UserActionResult>>> actionObservable = dataStore.recordUserAction(UserActionType.SET_CENTER);

        // Order is: select the center, store its config, fetch user data, store it, then record
        // the action. An error at any step skips the rest and goes to onError. The subscription is
        // not kept.
        appChecker.selectCenter(apiRepository, selectedCenterId, getActivity(), appChecker).flatMap(new rx.functions.Func1<CenterConfig, rx.Observable<Response<MetaDataWrapper<UserData>>>>() {
            @Override
            public rx.Observable<Response<MetaDataWrapper<UserData>>> call(CenterConfig centerConfig) {
                appChecker.setConfig(centerConfig);
                return centerObservable;
            }
        }).flatMap(new rx.functions.Func1<Response<MetaDataWrapper<UserData>>, rx.Observable<Response<MetaDataWrapper<UserActionResult>>>>() {
            @Override
            public rx.Observable<Response<MetaDataWrapper<UserActionResult>>> call(Response<MetaDataWrapper<UserData>> response) {
                // Failed or empty user data is not stored, but the action is still recorded.
                if (response.isSuccessful() && response.body().getData() != null) {
                    dataStore.setUserData(response.body().getData());
                }
                return actionObservable;
            }
        }).subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new rx.Subscriber<Response<MetaDataWrapper<UserActionResult>>>() {
            @Override
            public void onCompleted() {
                // Reached only when the whole chain succeeded.
                listener.onRefreshRequested();
            }

            @Override
            public void onError(Throwable e) {
                // On any failure the host is asked to show this step again.
                listener.onPageSelected3(getStepIndex());
            }

            @Override
            public void onNext(Response<MetaDataWrapper<UserActionResult>> data) {

                MetaDataWrapper<UserActionResult> dataResponse = data.body();
                // A null body, as with a non-2xx Retrofit response, shows nothing.
                if (dataResponse != null) {
                    UserActionResult meta = dataResponse.getData();
                    // The reward is shown only with positive points and both action fields
                    // present; otherwise the code check below decides.
                    if (meta != null && meta.getAction() != null && meta.getUserAction() != null && meta.getUserAction().getPoints() > 0) {
                        rewardListener.showPointsReward(UserActionType.SET_CENTER, meta.getUserAction().getPoints(),
                                meta.getPoints().getLevel(),meta.getNewVoucher(),meta.getFirstVoucher());
                    } else if (1000 == dataResponse.getCode()) {
                        rewardListener.showActionMessage(UserActionType.SET_CENTER, false);
                    }
                }
            }
        });
        // Always true, so the request counts as handled.
        return true;
    }

    @Override
    public int getCount() {
        // Points stored in Prefs under "set_center"; they also fill the description text.
        return Prefs.getInstance().getActionPoints("set_center");
    }

    @Override
    protected void onSearchOpened() {
        // only keep centers
        Iterator<ViewItem> iterator = ((List<ViewItem>) adapter.getItems()).iterator();
        while (iterator.hasNext()) {
            ViewItem next = iterator.next();
            if (!(next instanceof Center)) {
                iterator.remove();
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public int getTitleRes() {
        return R.string.onboard_center_selection_title;
    }

    @Override
    public boolean isSkippable() {
        // Center choice is required and single: not skippable, no multi-select, no adapter reset,
        // and onReset does nothing.
        return false;
    }

    @Override
    public boolean isMultiSelect() {
        return false;
    }

    @Override
    public boolean resetAdapter() {
        return false;
    }

    @Override
    public void onReset() {
    }

    @Override
    public int getStepIndex() {
        return 1;
    }
}
