/*
 * Base for detail screens that show one large header image above a content list, with a like
 * button and progress and error views. The arguments read in onCreate supply the image URL, the
 * center id and the deeplink flag. onCreateView wires the toolbar and views and loads the image at
 * once. When bindContent runs and the window has a shared-element enter transition, the image is
 * first loaded uncropped and then reloaded center-cropped when the transition ends, and
 * imageTransitionPending marks the time in between. showError collapses the app bar and locks it
 * closed.
 */
package de.dorrito.mall.fragments;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.transition.Transition;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.squareup.picasso.Picasso;

import de.dorrito.mall.R;
import de.dorrito.mall.activities.TeaserListener;
import de.dorrito.mall.util.FeatureFlags;

public abstract class DetailImageFragment extends BaseContentFragment {
    protected AppBarLayout appBar;
    protected RecyclerView contentList;
    protected ProgressBar progressBar;
    protected View errorContainer;

    protected FloatingActionButton likeButton;

    protected TeaserListener listener;
    protected de.dorrito.mall.activities.SearchListener bigImageListener;

    protected ImageView image;
    protected View teaserPreview;
    protected String thumbnailUrl;

    protected String imageUrl;
    /**
     * True from the moment a shared-element listener is registered until that transition ends or
     * is cancelled; onCreateView resets it to false whenever an image URL was passed.
     */
    protected boolean imageTransitionPending;
    protected boolean calledViaDeeplink;
    protected int centerId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here, so the fragment has to be created with an
        // arguments bundle; missing keys give a center id of 0, a null URL and false.
        centerId = getArguments().getInt("de.dorrito.mall.CENTER_ID");
        imageUrl = getArguments().getString("de.dorrito.mall.OFFER_IMAGE_URL", null);
        calledViaDeeplink = getArguments().getBoolean("de.dorrito.mall.CALLED_VIA_DEEPLINK", false);
    }

    /**
     * Both casts target the host activity, so the host must implement TeaserListener and
     * SearchListener; a host lacking either fails attach with a ClassCastException naming the
     * missing interface.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (TeaserListener) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString() + " must implement " + TeaserListener.class.getSimpleName());
        }

        try {
            bigImageListener = (de.dorrito.mall.activities.SearchListener) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString() + " must implement " + de.dorrito.mall.activities.SearchListener.class.getSimpleName());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.fragment_detail_big_image, container, false);

        if (!TextUtils.isEmpty(imageUrl)) {
            imageTransitionPending = false;
        }

        // The host must be an AppCompatActivity; the layout's toolbar replaces its action bar,
        // with the up arrow shown.
        final android.support.v7.app.AppCompatActivity activity = (android.support.v7.app.AppCompatActivity) getActivity();
        activity.setSupportActionBar((Toolbar) result.findViewById(R.id.toolbar));
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }

        image = (ImageView) result.findViewById(R.id.fragment_detail_image);
        appBar = (AppBarLayout) result.findViewById(R.id.offer_detail_appbar);
        contentList = (RecyclerView) result.findViewById(R.id.offer_detail_fragment_content_rv);
        errorContainer = result.findViewById(R.id.error_container);
        progressBar = (ProgressBar) result.findViewById(R.id.progress_indicator_pb);
        teaserPreview = result.findViewById(R.id.teaser_preview_tv);

        likeButton = (FloatingActionButton)result.findViewById(R.id.fab_like_offer);
        likeButton.setOnClickListener(this);
        // The like button starts disabled and showError disables it again; nothing in this class
        // enables it.
        likeButton.setEnabled(false);

        // The image passed by the opening screen shows here at once.
        onAction();

        return result;
    }

    /**
     * Loads imageUrl center-cropped to the view's size; fit() makes Picasso wait until the
     * ImageView has been measured. A null or empty URL leaves the image as it is.
     */
    protected void onAction() {
        if (!TextUtils.isEmpty(imageUrl)) {
            Picasso.with(image.getContext())
                    .load(imageUrl)
                    .fit()
                    .centerCrop()
                    .into(image);
        }
    }

    @Override
    protected void showError() {
        super.showError();
        likeButton.setEnabled(false);

        // Disable scrolling to error message
        appBar.setExpanded(false, false);
        // The cast assumes the app bar sits directly in a CoordinatorLayout; when it has no
        // behavior, only the collapse above applies. The callback refuses every drag, so the user
        // cannot pull the collapsed bar open over the error.
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) appBar
                .getLayoutParams()).getBehavior();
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
     * With a shared-element transition the image is loaded uncropped now and reloaded
     * center-cropped once the transition ends; otherwise it is loaded center-cropped straight
     * away.
     */
    @Override
    protected void bindContent() {
        if (startSharedTransition()) {
            loadImageUrl();
        } else {
            onAction();
        }
    }

    @Override
    protected int getRetryButtonId() {
        return R.id.action_retry;
    }

    @Override
    protected View getContentView() {
        return contentList;
    }

    @Override
    protected View getErrorView() {
        return errorContainer;
    }

    @Override
    protected View getProgressView() {
        return progressBar;
    }

    /**
     * For example, with the flag set, a centerId of 7 and a current center id of 3, the result is
     * true; when both ids are 7 it is false.
     */
    protected boolean isDeeplinked() {
        // A screen counts as deeplinked only when the flag is set and centerId differs from
        // FeatureFlags.getCenterId().
        return calledViaDeeplink && FeatureFlags.getCenterId() != centerId;
    }

    /**
     * Returns false below Lollipop, where window transitions don't exist, and when the window has
     * no shared-element enter transition or there is no image URL. An empty but non-null URL still
     * registers the listener, but loadImageUrl then loads nothing.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private boolean startSharedTransition() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }

        Transition transition = getActivity().getWindow().getSharedElementEnterTransition();
        if (transition != null && imageUrl != null) {
            imageTransitionPending = true;
            transition.addListener(new Transition.TransitionListener() {
                @Override
                public void onTransitionStart(Transition transition) {
                    // stub
                }

                @Override
                public void onTransitionEnd(Transition transition) {
                    // The listener removes itself on end or cancel, so it fires once; only a
                    // completed transition triggers the center-cropped reload.
                    onAction();
                    transition.removeListener(this);
                    imageTransitionPending = false;
                }

                @Override
                public void onTransitionCancel(Transition transition) {
                    transition.removeListener(this);
                    imageTransitionPending = false;
                }

                @Override
                public void onTransitionPause(Transition transition) {
                    // stub
                }

                @Override
                public void onTransitionResume(Transition transition) {
                    // stub
                }
            });
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same request as onAction but without centerCrop; it is used while the shared-element
     * transition runs.
     */
    private void loadImageUrl() {
        if (!TextUtils.isEmpty(imageUrl)) {
            Picasso.with(image.getContext())
                    .load(imageUrl)
                    .fit()
                    .into(image);
        }
    }
}
