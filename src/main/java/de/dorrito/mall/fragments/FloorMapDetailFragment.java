/*
 * Shows one floor's map image in a zoomable view and can mark a point on it. The CenterFloor comes
 * from the arguments: onCreateView uses it for the activity title, and bindContent has Picasso
 * load its image URL into a Target kept in a field. When the bitmap arrives, the floor's
 * coordinates string is parsed into a marker point, then the bitmap is set and the content view
 * shown. A failed load shows the error view.
 */
package de.dorrito.mall.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import de.dorrito.mall.R;
import de.dorrito.mall.models.CenterFloor;
import de.dorrito.mall.views.ZoomView;

public class FloorMapDetailFragment extends BaseContentFragment {

    private ZoomView zoomView;

    private CenterFloor floor;

    private View errorContainer;
    private ProgressBar progressBar;

    // Picasso holds targets weakly, so the fragment keeps the current one alive.
    private com.squareup.picasso.Target target;

    public static Fragment newInstance(Context context, CenterFloor floor) {
        Bundle args = new Bundle();
        args.putParcelable("de.dorrito.mall.CENTER_FLOOR_MAP", floor);
        return instantiate(context, FloorMapDetailFragment.class.getName(), args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_center_floormaps_detail, container, false);

        // The floor argument is required: newInstance always stores it, and a missing one would
        // fail on getFloor straight away.
        floor = getArguments().getParcelable("de.dorrito.mall.CENTER_FLOOR_MAP");
        getActivity().setTitle(floor.getFloor());

        zoomView = (ZoomView) view.findViewById(R.id.fragment_floor_detail_zoomview);

        errorContainer = view.findViewById(R.id.error_container);
        progressBar = (ProgressBar) view.findViewById(R.id.fragment_floor_detail_pb);

        return view;
    }

    @Override
    protected void bindContent() {
        // Picasso.with needs the activity, so nothing is loaded while the fragment is not added.
        if (isAdded()) {
            target = new com.squareup.picasso.Target() {

                @Override
                public void onBitmapLoaded(Bitmap bitmap, com.squareup.picasso.Picasso.LoadedFrom from) {
                    // Coordinates are read as "x,y". Parts after the second are ignored, and fewer
                    // than two parts mean no marker is drawn. Example: "120.5,48" puts the marker
                    // at (120.5, 48). A non-numeric part makes parseFloat throw
                    // NumberFormatException.
                    if (!TextUtils.isEmpty(floor.getCoordinates())) {
                        if (floor.getCoordinates().split(",").length >= 2) {
                            String coords[] = floor.getCoordinates().split(",");
                            String x = coords[0].replace(",", "");
                            String y = coords[1].replace(",", "");

                            float xCoord = Float.parseFloat(x);
                            float yCoord = Float.parseFloat(y);
                            zoomView.setMarkerPoint(new PointF(xCoord, yCoord));
                            zoomView.setDrawMarkerEnabled(true);
                        }
                    }

                    zoomView.setBitmap(bitmap);

                    showContent();
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                    showError();
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                    // Do nothing.
                }
            };

            // Each bindContent call builds a new Target and starts a new load into it; the field
            // then refers to the newest Target.
            com.squareup.picasso.Picasso.with(getActivity())
                    .load(floor.getImageUrl())
                    .placeholder(R.drawable.teaser_image_placeholder)
                    .into(target);
        }
    }

    @Override
    protected View getContentView() {
        return zoomView;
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
