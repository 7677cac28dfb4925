/*
 * A RelativeLayout that paints five filled polygons behind its children. The polygons are built
 * from fractions of the layout's size. The paths are rebuilt whenever the size changes and drawn
 * in a fixed order on each onDraw. onDraw relies on onSizeChanged having created the paths first.
 */
package de.dorrito.mall.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import de.dorrito.mall.R;

/**
 * This Layout draws 5 filled shapes with a fill color of charcoal_grey_10
 * sized to the bounds of the layout.
 */
public class SplashLayout extends RelativeLayout{

    /**
     * There are five separate Paint objects, all created with the same fill settings by
     * createPaint.
     */
    private Paint topLeftPaint;
    private Paint middlePaint;
    private Paint bottomRightPaint;
    private Paint lowerRightPaint;
    private Paint midRightPaint;

    /**
     * Each path is null until the first size change and is replaced with a new Path object on
     * every size change.
     */
    private Path topLeftPath;
    private Path middlePath;
    private Path bottomRightPath;
    private Path lowerRightPath;
    private Path midRightPath;

    public SplashLayout(Context context) {
        super(context);
        initPaints(context);
    }

    public SplashLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public SplashLayout(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SplashLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes){
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaints(context);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The path coordinates are fractions of the current width and height, so they must be
        // rebuilt whenever the size changes.
        updatePaths();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Shapes drawn later paint over earlier ones wherever they overlap.
        canvas.drawPath(topLeftPath, topLeftPaint);
        canvas.drawPath(midRightPath, midRightPaint);
        canvas.drawPath(middlePath, middlePaint);
        canvas.drawPath(lowerRightPath, lowerRightPaint);
        canvas.drawPath(bottomRightPath, bottomRightPaint);
    }

    private void initPaints(Context context) {
        topLeftPaint = createPaint(context);
        middlePaint = createPaint(context);
        midRightPaint = createPaint(context);
        lowerRightPaint = createPaint(context);
        bottomRightPaint = createPaint(context);
        // ViewGroups skip onDraw by default; without this call the shapes would never be painted.
        setWillNotDraw(false);
    }

    private Paint createPaint(Context context) {
        Paint paint = new Paint();
        // The fill colour is resolved from resources once, when the paint is created, so it does
        // not follow later theme changes.
        paint.setColor(ContextCompat.getColor(context, R.color.charcoal_grey_10));
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        return paint;
    }

    private void updatePaths() {
        // For example, with a width of 400 and a height of 1000, the top-left shape runs (0,0) to
        // (300,0) to (140,700) to (0,200). Its first corner uses integer division, so a width of
        // 402 gives 302.
        int width = getWidth();
        int height = getHeight();
        topLeftPath = new Path();
        topLeftPath.moveTo(0, 0);
        topLeftPath.lineTo(width - (width / 4), 0);
        topLeftPath.lineTo(0.35f * width, 0.7f * height);
        topLeftPath.lineTo(0, 0.2f * height);
        topLeftPath.close();

        // This is a quadrilateral from the left edge at 40% of the height, up to the horizontal
        // middle at 20%, down to the bottom edge at 75% of the width, and back to the left edge at
        // 70%.
        middlePath = new Path();
        middlePath.moveTo(0f, 0.4f * height);
        middlePath.lineTo(0.5f * width, 0.2f * height);
        middlePath.lineTo(0.75f * width, height);
        middlePath.lineTo(0f, 0.7f * height);
        middlePath.close();

        // This triangle from the left edge has its tip at (0.9 × width, 0.65 × height), the same
        // point the lower-right triangle uses, so the two tips meet.
        midRightPath = new Path();
        midRightPath.moveTo(0f, 0.5f * height);
        midRightPath.lineTo(0.9f * width, 0.65f * height);
        midRightPath.lineTo(0f, 0.97f * height);
        midRightPath.close();

        // This triangle sits on the right edge between 30% and 61% of the height and points inward
        // to the shared tip.
        lowerRightPath = new Path();
        lowerRightPath.moveTo(width, 0.3f * height);
        lowerRightPath.lineTo(0.9f * width, 0.65f * height);
        lowerRightPath.lineTo(width, 0.61f * height);
        lowerRightPath.close();

        // A thin sliver on the right edge, between 75% and 80% of the height.
        bottomRightPath = new Path();
        bottomRightPath.moveTo(width, 0.75f * height);
        bottomRightPath.lineTo(0.9f * width, 0.77f * height);
        bottomRightPath.lineTo(width, 0.8f * height);
        bottomRightPath.close();
    }
}
