/*
 * Shows a bitmap fitted inside the view and lets the user pan it with one finger and pinch-zoom it
 * with two, optionally drawing a round marker at a point on the image. setBitmap computes the
 * fitted size, which is also the minimum zoom, and resets the center and zoom. onMeasure re-runs
 * setBitmap so the fit follows the view size. onTouch updates the shared center and zoom fields,
 * rebuilds the destination rect, clamps and invalidates. onDraw then scales the whole bitmap into
 * that rect. The marker's screen position is derived from the zoom and center, using scales that
 * setBitmap computes from the marker point.
 */
package de.dorrito.mall.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import de.dorrito.mall.R;

public class ZoomView extends View implements View.OnTouchListener {

    private PointF lastTouchPoint = new PointF();
    private PointF lastMidPoint = new PointF();
    private PointF midPoint = new PointF();
    /**
     * A value of (-1,-1) means no marker; otherwise the point is in bitmap pixel coordinates.
     */
    private PointF markerPoint = new PointF(-1,-1);
    private Bitmap bitmap;
    private boolean drawMarker;
    private Context context;

    private Paint bitmapPaint;
    private Paint markerBorderPaint;
    private Paint markerPaint;

    /**
     * The touch mode is 0 when idle, 1 while dragging with one finger, and 2 while pinching with
     * two.
     */
    private int touchMode = 0;
    /**
     * srcRect always covers the whole bitmap. dstRect is where that bitmap is drawn in view
     * coordinates.
     */
    private Rect srcRect = new Rect();
    private RectF dstRect =  new RectF();
    /**
     * The fitted size of the bitmap, used as the zoom floor by clampZoom.
     */
    private int minWidth, minHeight;
    private float zoomWidth, zoomHeight;
    private float aspectRatio;
    private float lastDistance;
    /**
     * The center of the drawn bitmap, in view coordinates.
     */
    private float centerX, centerY;
    private float viewHeight, viewWidth;
    private float fittedWidth;
    /**
     * These hold the bitmap size divided by the marker coordinate. drawMarker divides the zoomed
     * size by them to find the marker's offset from the image edge.
     */
    private float markerScaleX = 0, markerScaleY = 0;

    public ZoomView(Context context) {
        super(context);
        initView(context);
    }

    public ZoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ZoomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        this.context = context;
        setOnTouchListener(this);
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        markerBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        markerBorderPaint.setColor(ContextCompat.getColor(context, android.R.color.white));

        markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        markerPaint.setColor(ContextCompat.getColor(context, R.color.cyan));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The sizes are stored before setBitmap is re-run. A bitmap set before the first measure
        // is fitted to a 0×0 view until this runs.
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();

        if (bitmap != null){
            setBitmap(bitmap);
        }
    }

    private void clampZoom(){
        // If either side drops below the floor, both sides are reset to the fitted size, which
        // keeps the aspect ratio.
        if (zoomHeight < minHeight || zoomWidth < minWidth){
            zoomWidth = minWidth;
            zoomHeight = minHeight;
        }
    }

    private void clampCenter() {
        //clamp center;
        boolean prevent_x_out_of_screen_right = centerX + zoomWidth / 2 < fittedWidth;
        // Horizontally, the image must cover the range from 0 to fittedWidth. For example, with
        // fittedWidth 1000, zoomWidth 1500 and centerX 200, the right edge is 950, so centerX
        // becomes 250. With centerX 600 nothing changes.
        boolean prevent_x_out_of_screen_left = centerX - zoomWidth / 2 > 0;
        boolean prevent_y_out_of_screen_down = centerY + zoomHeight / 2 < viewHeight;
        boolean prevent_y_out_of_screen_up = centerY - zoomHeight / 2 > 0;

        boolean prevent_y_out_of_screen_down_by_height = centerY + zoomHeight/2 > viewHeight;
        boolean prevent_y_out_of_screen_up_by_height = centerY - zoomHeight/2 < 0;

        if (prevent_x_out_of_screen_right) {
            centerX = fittedWidth - zoomWidth / 2;
        } else if (prevent_x_out_of_screen_left) {
            centerX = zoomWidth / 2;
        }
        // An image taller than the view must cover it top to bottom with no gap. A shorter one
        // must stay fully inside the view.
        if (zoomHeight > viewHeight) {
            if (prevent_y_out_of_screen_down) {
                centerY = viewHeight - zoomHeight / 2;
            } else if (prevent_y_out_of_screen_up) {
                centerY = zoomHeight / 2;
            }
        }
        else{
            //bitmap height not larger than view height, keep it inside the view vertically
            if (prevent_y_out_of_screen_up_by_height){
                centerY = zoomHeight/2;
            }
            else if (prevent_y_out_of_screen_down_by_height){
                centerY = viewHeight - zoomHeight/2;
            }
        }
    }

    public void setBitmap(final Bitmap bitmap){
        this.bitmap = bitmap;

        // The bitmap must be non-null. onMeasure only calls this method when one is set.
        aspectRatio = this.bitmap.getWidth() / (float)this.bitmap.getHeight();
        fittedWidth  = viewWidth;
        // The fit starts at the view's width and switches to height-limited if the image would be
        // too tall. For example, a 1000×2000 bitmap in a 1080×1920 view gives a height of 2160,
        // which exceeds 1920, so the fitted size becomes 960×1920. The (int) cast truncates the
        // fitted height.
        float fittedHeight = (int)(fittedWidth / aspectRatio);
        if (viewHeight < fittedHeight){
            fittedHeight = viewHeight;
            fittedWidth = fittedHeight * aspectRatio;
        }

        minWidth = (int) fittedWidth;
        minHeight = (int) fittedHeight;

        centerX = viewWidth / 2f;
        centerY = viewHeight / 2f;

        zoomWidth = fittedWidth;
        zoomHeight = fittedHeight;

        // The marker must be set before this call, or before the next measure, to be used. A
        // marker x of 0 gives an infinite scale, which places the marker on the image's left edge.
        if (markerPoint.x > -1 && markerPoint.y > -1) {
            markerScaleX = bitmap.getWidth() / markerPoint.x;
            markerScaleY = bitmap.getHeight() / markerPoint.y;
        }

        srcRect.left = 0;
        srcRect.top = 0;
        srcRect.right = this.bitmap.getWidth();
        srcRect.bottom = this.bitmap.getHeight();

        float halfWidth = zoomWidth /2f;
        float halfHeight = zoomHeight /2f;

        dstRect.left = centerX - halfWidth;
        dstRect.top = centerY - halfHeight;
        dstRect.right = centerX + halfWidth;
        dstRect.bottom = centerY + halfHeight;

        // The zoom and pan are reset, so re-measuring discards the user's current zoom.
        invalidate();
    }

    public void setMarkerPoint(PointF markerPoint) {
        // The point is only read by setBitmap, so a new marker takes effect on the next setBitmap
        // or measure.
        this.markerPoint = markerPoint;
    }

    public void setDrawMarkerEnabled(boolean drawMarkerEnabled){
        // There is no invalidate here, so the change shows on the next draw.
        this.drawMarker = drawMarkerEnabled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The window background fills the whole view each frame, so any area outside the image
        // shows that colour.
        canvas.drawColor(ContextCompat.getColor(context, R.color.window_background));
        if (bitmap != null)
            canvas.drawBitmap(bitmap, srcRect, dstRect, bitmapPaint);

        if (drawMarker){
            drawMarker(canvas);
        }
    }

    protected void drawMarker(Canvas canvas){
        // The marker's x is the image's left edge plus zoomWidth × markerX / bitmapWidth. For
        // example, with a bitmap width of 2000, a marker x of 500 (scale 4), zoomWidth 1080 and
        // centerX 540, it is 540 + 270 − 540 = 270. The 20 px white circle under the 12 px cyan
        // one leaves an 8 px ring.
        canvas.drawCircle(centerX + zoomWidth/markerScaleX - zoomWidth/2f, centerY + zoomHeight/markerScaleY - zoomHeight/2f, 20f, markerBorderPaint);
        canvas.drawCircle(centerX + zoomWidth/markerScaleX - zoomWidth/2f, centerY + zoomHeight/markerScaleY - zoomHeight/2f, 12f, markerPaint);
    }

    private float distance (PointF p1, PointF p2){
        float dX = p1.x - p2.x;
        float dY = p1.y - p2.y;
        return (float)Math.sqrt(dX*dX + dY*dY);
    }

    private PointF midpoint (PointF p1, PointF p2){
        float dX = p2.x - p1.x;
        float dY = p2.y - p1.y;
        return new PointF(p1.x + dX/2f, p1.y + dY/2f);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        PointF p0 = new PointF(event.getX(0), event.getY(0));
        // The second pointer is null with one finger. Mode 2 is only entered on POINTER_DOWN,
        // where at least two pointers exist, and only the first two pointers are used.
        PointF p1 = event.getPointerCount()>1 ? new PointF(event.getX(1), event.getY(1)) : null;
        switch (event.getAction() & MotionEvent.ACTION_MASK){
            case MotionEvent.ACTION_DOWN:
                lastTouchPoint.set(p0);
                touchMode = 1;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                lastMidPoint.set(midpoint(p0, p1));
                // This records the baseline finger spread, against which each move's change in
                // spread is measured.
                lastDistance = distance(new PointF(event.getX(0), event.getY(0)), new PointF(event.getX(1), event.getY(1)));
                touchMode = 2;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting either finger ends the gesture; the remaining finger does not pan again
                // until a new ACTION_DOWN.
                touchMode = 0;
                break;
            case MotionEvent.ACTION_UP:
                touchMode = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if(touchMode == 1){ //dragging
                    // Each move adds the movement since the previous event. The (int) cast drops
                    // fractional pixels from each step.
                    centerX += (int)(p0.x - lastTouchPoint.x);
                    centerY += (int)(p0.y - lastTouchPoint.y);

                    lastTouchPoint.set(p0);
                }
                else if (touchMode == 2){ //zooming
                    // The image first pans with the midpoint between the fingers.
                    midPoint = midpoint(p0, p1);
                    centerX += (int)(midPoint.x - lastMidPoint.x);
                    centerY += (int)(midPoint.y - lastMidPoint.y);

                    lastMidPoint.set(midPoint);

                    float oldCenterFromMidX = centerX - midPoint.x;
                    float oldCenterFromMidY = centerY - midPoint.y;

                    //compute ratio for new value relative to old
                    float zoomXRatio = zoomWidth /oldCenterFromMidX;
                    // These ratios are the size divided by the center's offset from the midpoint.
                    // Scaling the offset by the same factor as the size keeps the image point
                    // under the fingers in place.
                    float zoomYRatio = zoomHeight /oldCenterFromMidY;

                    //change zoom
                    float currDistance = distance(p0, p1);
                    float distanceDiff = currDistance - lastDistance;

                    // The size grows 0.1% per pixel of added finger spread, so a spread wider by
                    // 50 px makes the image 5% larger.
                    zoomWidth += zoomWidth * distanceDiff/(float)1000;
                    // The height is derived from the width to keep the aspect ratio, truncated to
                    // whole pixels.
                    zoomHeight = (int) (zoomWidth /aspectRatio);

                    lastDistance = currDistance;
                    //set new center offset with the zoom xy ratio
                    float diffX = zoomWidth /zoomXRatio - oldCenterFromMidX;
                    float diffY = zoomHeight /zoomYRatio - oldCenterFromMidY;
                    centerX += diffX;
                    centerY += diffY;
                }
                break;
        }

        float halfWidth =  zoomWidth/2f;
        float halfHeight = zoomHeight /2f;
        // recompute the dst rect
        dstRect.left =  centerX - halfWidth;
        dstRect.top =   centerY - halfHeight;
        dstRect.right =  centerX + halfWidth;
        dstRect.bottom = centerY + halfHeight;

        clampZoom();
        clampCenter();
        invalidate();

        // Returning true consumes every event, so the view keeps receiving the gesture's move and
        // up events.
        return true;
    }

}
