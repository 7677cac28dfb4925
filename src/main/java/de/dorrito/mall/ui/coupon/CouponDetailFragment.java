/*
 * Shows one coupon: a header image, a like button with a counter, and a list of view items
 * supplied by a presenter, along with progress, error and redeemed-overlay states. onCreate reads
 * the coupon id, center id, deeplink flag and optional image URL from the arguments. onViewCreated
 * attaches a presenter through refresh() and wires up the views. onActivityCreated asks the
 * presenter to load offers, and the presenter replies through the CouponContract.View callbacks.
 * Redeeming runs through a confirmation dialog, then the presenter, then a barcode activity
 * started with request code 1, whose result is passed on to the host's RedeemListener.
 */
package de.dorrito.mall.ui.coupon;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import de.dorrito.mall.App;
import de.dorrito.mall.R;
import de.dorrito.mall.activities.CenterSelectionListener;
import de.dorrito.mall.activities.SearchListener;
import de.dorrito.mall.activities.TeaserListener;
import de.dorrito.mall.bookmark.BookmarkManager;
import de.dorrito.mall.center.CenterManager;
import de.dorrito.mall.models.BookmarkChange;
import de.dorrito.mall.models.Center;
import de.dorrito.mall.models.Coupon;
import de.dorrito.mall.models.CouponDetail;
import de.dorrito.mall.models.Offer;
import de.dorrito.mall.models.OfferDetail;
import de.dorrito.mall.models.Teasable;
import de.dorrito.mall.ui.coupon.adapter.CouponAdapter;
import de.dorrito.mall.util.FabUtils;
import de.dorrito.mall.util.FeatureFlags;
import de.dorrito.mall.util.NetworkUtils;
import de.dorrito.mall.util.TeaserUtils;
import de.dorrito.mall.util.ViewUtils;
import de.dorrito.mall.viewmodels.ViewItem;
import de.dorrito.mall.views.TeaserItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment that displays a full size image, a like button and the detail information of a coupon.
 */
public class CouponDetailFragment extends Fragment implements View.OnClickListener, CouponClickListener, CouponContract.View {

    /**
     * Package-visible so the members injector in this package can assign it during the
     * inject(this) call in onCreate. It is null until then.
     */
    BookmarkManager bookmarkManager;
    CenterManager offerRepository;
    /**
     * Replaced on every refresh() call. It is attached there and detached in onDestroyView.
     */
    private CouponContract.Presenter presenter;
    private int couponId;
    private boolean calledViaDeeplink;
    /**
     * The list the adapter renders. showItems replaces it, and showCouponDetail and
     * showBookmarkChange change it in place. Index 0 is treated as the coupon detail slot.
     */
    private List<ViewItem> items;
    private String offerImageUrl;
    /**
     * The last URL passed to showTitle. It is kept so the image can still be loaded after a
     * shared-element transition ends, or after the view is rebuilt on the same instance.
     */
    private String sharedImageUrl;
    /**
     * True while a shared-element enter transition is running. While set, showTitle stores the URL
     * without loading it.
     */
    private boolean imageLoadPending;
    private RecyclerView recyclerView;
    private AppBarLayout appBar;
    private ImageView offerImage;
    private TextView likesCounter;
    private View errorContainer;
    private TextView errorText;
    private FloatingActionButton likeButton;
    private CouponAdapter adapter;
    private ProgressBar progressBar;
    private TeaserListener actionListener;
    private SearchListener messageDisplayer;
    /**
     * Set by the retry button and cleared by the next showItems, which expands the app bar.
     */
    private boolean scrollToTopPending;
    private CenterSelectionListener navigator;
    private View redeemedOverlay;
    private TextView redeemedText;
    private RedeemListener refreshListener;
    private int centerId;
    private View fullscreenProgress;

    /**
     * Creates a new instance of this fragment.
     *
     * @return A new instance of fragment {@link CouponDetailFragment}.
     */
    public static Fragment newInstance(Context context, Bundle extras) {
        return Fragment.instantiate(context, CouponDetailFragment.class.getName(), extras);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getAppComponent().inject(this);
        // A missing int argument yields 0. The fragment must be created with an arguments bundle,
        // for example via newInstance, or getArguments() returns null here.
        couponId = getArguments().getInt("de.dorrito.mall.prod.COUPON_ID");
        centerId = getArguments().getInt("de.dorrito.mall.CENTER_ID");
        calledViaDeeplink = getArguments().getBoolean("de.dorrito.mall.CALLED_VIA_DEEPLINK", false);
        // Null when absent. Only a non-null value lets hasSharedElementTransition defer the header
        // image.
        offerImageUrl = getArguments().getString("de.dorrito.mall.OFFER_IMAGE_URL", null);
        items = new ArrayList<>();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Each cast is wrapped so that a host missing an interface fails with a message naming
        // that interface. The host activity must implement all four.
        try {
            actionListener = (TeaserListener) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString() + " must implement " + TeaserListener.class.getSimpleName());
        }
        try {
            messageDisplayer = (SearchListener) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString() + " must implement " + SearchListener.class.getSimpleName());
        }
        try {
            refreshListener = (RedeemListener) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString() + " must implement " + RedeemListener.class.getSimpleName());
        }
        try {
            navigator = (CenterSelectionListener) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString() + " must implement " + CenterSelectionListener.class.getSimpleName());
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_detail_big_image, container, false);
    }

    /**
     * {@inheritDoc}
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Creates and attaches the presenter before any view is bound. This must happen before
        // onActivityCreated calls loadOffers.
        refresh();
        // Clears any deferral left from an earlier view. hasSharedElementTransition can set it
        // again in onActivityCreated.
        if (!TextUtils.isEmpty(offerImageUrl)) {
            imageLoadPending = false;
        }

        setupToolbar(view);

        offerImage = view.findViewById(R.id.fragment_detail_image);
        redeemedOverlay = view.findViewById(R.id.fragment_detail_text_overlay);
        redeemedText = view.findViewById(R.id.fragment_detail_text_overlay_tv);
        appBar = view.findViewById(R.id.offer_detail_appbar);
        likesCounter = view.findViewById(R.id.offer_detail_teaser_likes_counter);
        recyclerView = view.findViewById(R.id.offer_detail_fragment_content_rv);
        progressBar = view.findViewById(R.id.progress_indicator_pb);
        progressBar.setVisibility(View.INVISIBLE);
        errorContainer = view.findViewById(R.id.error_container);
        errorText = view.findViewById(R.id.error_text_tv);
        View retryButton = view.findViewById(R.id.action_retry);

        retryButton.setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // With no item animator, the notifyItemChanged calls in showCouponDetail and
        // showBookmarkChange redraw items without change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.addItemDecoration(new TeaserItemDecoration(getContext()));

        // On a first creation sharedImageUrl is still null, so nothing loads. When the view is
        // rebuilt on the same instance, the last header image is reloaded.
        showTitle(sharedImageUrl);

        fullscreenProgress = view.findViewById(R.id.fullscreen_progress_container);

        // The module flag and the other-center deeplink flag are fixed when the adapter is built.
        // Neither is reevaluated later.
        boolean supportsModule115 = offerRepository.supportsModule115();
        adapter = new CouponAdapter(getActivity(), items, actionListener, this, supportsModule115, isDeeplinkFromOtherCenter());
        recyclerView.setAdapter(adapter);

        likeButton = view.findViewById(R.id.fab_like_offer);
        likeButton.setOnClickListener(this);
        // Stays disabled until showOfferState or showItems enables it.
        likeButton.setEnabled(false);

        // When opened from a fragment, the coupon id is appended to the name, so coupon 42 gets
        // "transition_offer_image_fragment42". Otherwise a single fixed name is used.
        if (getArguments().containsKey("called_from_fragment") && getArguments().getBoolean("called_from_fragment")) {
            ViewCompat.setTransitionName(offerImage, "transition_offer_image_fragment" + couponId);
        } else {
            ViewCompat.setTransitionName(offerImage, "transition_offer_image");
        }

        // The transition APIs exist only from Lollipop onward, so older devices skip custom return
        // and exit transitions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Transition transitionChange = TransitionInflater.from(getActivity()).inflateTransition(R.transition.change_image_trans);
            setSharedElementReturnTransition(transitionChange);
            Transition transitionFade = TransitionInflater.from(getActivity()).inflateTransition(android.R.transition.fade);
            setExitTransition(transitionFade);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onResume() {
        super.onResume();
        progressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // During a shared-element transition, the argument URL loads immediately into the image
        // and sharedImageUrl waits for the transition to end. Otherwise sharedImageUrl loads
        // directly.
        if (hasSharedElementTransition()) {
            loadTransitionImage();
        } else {
            showTitle(sharedImageUrl);
        }

        // Starts the load whose outcome comes back through showProgress, showItems, hideProgress
        // and the other view callbacks.
        presenter.loadOffers(couponId, centerId, calledViaDeeplink);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 matches showCoupon. Any result code counts, so returning from the barcode
        // screen notifies the host even when that screen was cancelled.
        if (1 == requestCode) {
            refreshListener.onRedeemed();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter stops reaching views that no longer exist. The next onViewCreated attaches
        // a new presenter through refresh().
        presenter.detachView();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void showProgress() {
        recyclerView.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        errorContainer.setVisibility(View.INVISIBLE);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void showItems(List<ViewItem> offers) {
        // Points the field at the presenter's new list, so later in-place edits by
        // showCouponDetail and showBookmarkChange apply to it.
        this.items = offers;
        adapter.setItems(offers);

        progressBar.setVisibility(View.INVISIBLE);
        errorContainer.setVisibility(View.INVISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();

        // After a retry, the app bar is expanded with animation once data arrives, and the flag is
        // consumed.
        if (scrollToTopPending) {
            appBar.setExpanded(true, true);
            scrollToTopPending = false;
        }

        // For a deeplink to another center, the like button is disabled and hidden, and a message
        // is shown that includes the center title when the presenter has a center.
        boolean deeplinkFromOtherCenter = isDeeplinkFromOtherCenter();
        likeButton.setEnabled(!deeplinkFromOtherCenter);

        // getString and getResources need the fragment to be attached, hence the isAdded guard.
        if (isAdded() && deeplinkFromOtherCenter) {
            FabUtils.hideFab(likeButton);

            Center center = presenter.getCenter();

            if (center != null) {
                String message = String.format(getResources().getConfiguration().locale, getString(R.string.notification_deeplink_different_center_offer), center.getTitle());
                messageDisplayer.showMessageWithAction(message, android.R.string.ok);
            } else {
                String message = getString(R.string.notification_deeplink_different_center_unknown_offer);
                messageDisplayer.showMessageWithAction(message, android.R.string.ok);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void showTitle(String imageUrl) {
        sharedImageUrl = imageUrl;

        // Loads only when no transition is pending and the URL is non-empty. Otherwise the stored
        // URL is loaded later by onTransitionEnd.
        if (!imageLoadPending && !TextUtils.isEmpty(sharedImageUrl)) {
            Picasso.with(offerImage.getContext()).load(sharedImageUrl).fit().centerCrop().into(offerImage);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void hideProgress() {
        // Switches to the error state. The list is hidden, the error text is chosen by
        // connectivity, the like button is disabled, and the app bar is collapsed without
        // animation.
        recyclerView.setVisibility(View.INVISIBLE);

        if (progressBar != null) {
            progressBar.setVisibility(View.INVISIBLE);
        }

        if (errorText != null) {
            if (NetworkUtils.isNetworkAvailable(getContext())) {
                errorText.setText(R.string.error_1001_message);
            } else {
                errorText.setText(R.string.error_no_internet);
            }
        }

        errorContainer.setVisibility(View.VISIBLE);
        likeButton.setEnabled(false);
        appBar.setExpanded(false, false);

        // The cast requires appBar to be a direct child of a CoordinatorLayout. A drag callback
        // that returns false keeps the collapsed bar from being dragged open.
        final AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) appBar.getLayoutParams()).getBehavior();

        if (behavior != null) {
            behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                @Override
                public boolean canDrag(AppBarLayout appBarLayout) {
                    return false;
                }
            });
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void showOfferState(boolean liked, int likes, boolean enableFab) {
        // The like button's enabled state, selection and counter all come from the presenter, and
        // the counter becomes visible on the first call.
        likeButton.setEnabled(enableFab);
        likeButton.setSelected(liked);
        likesCounter.setText(String.valueOf(likes));
        likesCounter.setVisibility(View.VISIBLE);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void showOfferDetail(boolean liked, int likes, OfferDetail offerDetail) {
        // Updates the like state and counter but leaves the enabled state alone, then forwards the
        // detail to the host.
        likeButton.setSelected(liked);
        likesCounter.setText(String.valueOf(likes));
        actionListener.onOfferLike(offerDetail);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void showMessage(String message, int buttonStringResId) {
        messageDisplayer.showMessageWithAction(message, buttonStringResId);
    }

    @Override
    public void showEmpty() {
        FabUtils.hideFab(likeButton);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void hideContent() {
        // Notifies the host in the same way a barcode result does in onActivityResult.
        refreshListener.onRedeemed();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void showCoupon(Coupon coupon) {
        // Request code 1 is the value onActivityResult checks to report the redemption.
        startActivityForResult(BarcodeActivity.createIntent(getContext(), coupon), 1);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void showContent() {
        // Skipped when the fragment is detached, because getString and getActivity need a host.
        if (isAdded()) {
            ViewUtils.makeSnackbar(getActivity(), getString(R.string.error_1001_message), false).show();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void showNoNetwork() {
        if (isAdded()) {
            ViewUtils.makeSnackbar(getActivity(), getString(R.string.coupon_already_redeemed_message), false).show();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void finishView() {
        // Covers the image with an overlay and text. Nothing in this class hides it again.
        redeemedOverlay.setVisibility(View.VISIBLE);
        redeemedText.setText(R.string.coupon_already_redeemed);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void showCouponDetail(CouponDetail couponDetail) {
        // Requires at least one item. On the initially empty ArrayList, set(0) throws
        // IndexOutOfBoundsException.
        items.set(0, couponDetail);
        adapter.notifyItemChanged(0);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onTeasableClicked(int position, Teasable teasable) {
        actionListener.shareTeasableWithCenter(position, teasable);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onTeasableSelected(Teasable teasable) {
        bookmarkManager.toggleBookmark(getActivity(), teasable);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onOfferSelected(final Offer offer) {
        // Only the Yes button triggers loading the coupon for the offer's id. No simply dismisses
        // the dialog.
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.redeem_coupon)
                .setMessage(R.string.redeem_coupon_warning_text)
                .setNegativeButton(R.string.general_no, null)
                .setPositiveButton(R.string.general_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        presenter.loadCoupon(offer.getId());
                    }
                }).show();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void showBookmarkChange(BookmarkChange bookmarkChange) {
        // Items are scanned in order, and every position is notified, not only matches. For
        // example, with three items and a match at index 1, item 1's flag is updated and positions
        // 0, 1 and 2 are all redrawn.
        if (items == null) {
            return;
        }
        int position = 0;
        for(ViewItem item : items) {
            if (item instanceof Teasable) {
                Teasable teasable = (Teasable) item;
                if (TeaserUtils.isSameTeasable(teasable, bookmarkChange.getBookmark())) {
                    teasable.setBookmarked(bookmarkChange.isBookmark());
                }
            }
            adapter.notifyItemChanged(position);
            position++;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setRedeemable(boolean redeemable) {
        // True shows the full-screen progress container. False removes it from layout with GONE.
        fullscreenProgress.setVisibility(redeemable ? View.VISIBLE : View.GONE);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void showErrorMessage(int errorCode) {
        // The code is forwarded unchanged to the host's onCenterIndexSelected.
        navigator.onCenterIndexSelected(errorCode);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(View view) {
        // Retry reloads with the same arguments and marks the app bar for expansion. The like
        // button delegates to presenter.refresh().
        switch (view.getId()) {
            case R.id.action_retry:
                scrollToTopPending = true;
                presenter.loadOffers(couponId, centerId, calledViaDeeplink);
                break;
            case R.id.fab_like_offer:
                presenter.refresh();
                break;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void refresh() {
        // Takes a fresh presenter from the app component on each call and attaches this view to
        // it.
        this.presenter = App.getAppComponent().provideCouponPresenter();
        presenter.attachView(this);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private boolean hasSharedElementTransition() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }

        Window window = getActivity().getWindow();
        Transition transition = window.getSharedElementEnterTransition();

        // Deferral applies only when both an enter transition and an argument URL exist. The
        // listener clears the flag on end or cancel and removes itself so it runs once.
        if (transition != null && offerImageUrl != null) {
            imageLoadPending = true;

            transition.addListener(new Transition.TransitionListener() {
                @Override
                public void onTransitionStart(Transition transition) {
                    // nothing to do
                }

                @Override
                public void onTransitionEnd(Transition transition) {
                    transition.removeListener(this);
                    imageLoadPending = false;
                    // The image deferred by showTitle during the transition is loaded now.
                    showTitle(sharedImageUrl);
                }

                @Override
                public void onTransitionCancel(Transition transition) {
                    transition.removeListener(this);
                    // A cancelled transition clears the flag without loading, so sharedImageUrl
                    // shows only on a later showTitle call.
                    imageLoadPending = false;
                }

                @Override
                public void onTransitionPause(Transition transition) {
                    // nothing to do
                }

                @Override
                public void onTransitionResume(Transition transition) {
                    // nothing to do
                }
            });

            return true;
        } else {
            return false;
        }
    }

    private void loadTransitionImage() {
        if (!TextUtils.isEmpty(offerImageUrl)) {
            // Uses fit() without centerCrop, unlike showTitle, and is skipped for a null or empty
            // URL.
            Picasso.with(offerImage.getContext()).load(offerImageUrl).fit().into(offerImage);
        }
    }

    private boolean isDeeplinkFromOtherCenter() {
        // True only for a deeplink whose centerId differs from FeatureFlags.getCenterId(). For
        // example, a deeplink with centerId 7 against a value of 5 gives true, so showItems
        // disables and hides the like button and shows the other-center message.
        return calledViaDeeplink && FeatureFlags.getCenterId() != centerId;
    }

    private void setupToolbar(View view) {
        // The cast requires the host to be an AppCompatActivity. This fragment's toolbar becomes
        // the action bar with up navigation.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setContentInsetsAbsolute(0, 0);
        activity.setSupportActionBar(toolbar);

        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
    }
}
