// Stand-in for recyclerview-animators 2.x (jp.wasabeef:recyclerview-animators, not served by Maven Central): only the members this app calls.
package jp.wasabeef.recyclerview.animators;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * Item animator whose add and remove animations come from the subclass (animateAddImpl, animateRemoveImpl);
 * moves and changes are left to the support library's DefaultItemAnimator. Adds start once the removals are done.
 */
public abstract class BaseItemAnimator extends DefaultItemAnimator {

    protected Interpolator mInterpolator = new LinearInterpolator();

    private final List<RecyclerView.ViewHolder> pendingRemovals = new ArrayList<>();
    private final List<RecyclerView.ViewHolder> pendingAdditions = new ArrayList<>();
    private final List<RecyclerView.ViewHolder> waitingAdditions = new ArrayList<>();
    private final List<RecyclerView.ViewHolder> runningRemovals = new ArrayList<>();
    private final List<RecyclerView.ViewHolder> runningAdditions = new ArrayList<>();

    public BaseItemAnimator() {
    }

    public BaseItemAnimator(Interpolator interpolator) {
        mInterpolator = interpolator;
    }

    /** Puts a view that is about to be added into its start state. */
    protected void preAnimateAddImpl(RecyclerView.ViewHolder holder) {
    }

    /** Starts the add animation; it must use a {@link DefaultAddVpaListener}. */
    protected abstract void animateAddImpl(RecyclerView.ViewHolder holder);

    /** Starts the remove animation; it must use a {@link DefaultRemoveVpaListener}. */
    protected abstract void animateRemoveImpl(RecyclerView.ViewHolder holder);

    /**
     * Unlike the library, this stub has no hook that puts a view into a start state before its
     * remove animation. It only resets the view and queues it.
     */
    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        endAnimation(holder);
        resetView(holder.itemView);
        pendingRemovals.add(holder);
        return true;
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        endAnimation(holder);
        resetView(holder.itemView);
        preAnimateAddImpl(holder);
        pendingAdditions.add(holder);
        return true;
    }

    @Override
    public void runPendingAnimations() {
        boolean removals = !pendingRemovals.isEmpty();
        for (RecyclerView.ViewHolder holder : pendingRemovals) {
            runningRemovals.add(holder);
            animateRemoveImpl(holder);
        }
        pendingRemovals.clear();
        super.runPendingAnimations();
        if (pendingAdditions.isEmpty()) {
            return;
        }
        waitingAdditions.addAll(pendingAdditions);
        pendingAdditions.clear();
        Runnable adder = new Runnable() {
            @Override
            public void run() {
                for (RecyclerView.ViewHolder holder : waitingAdditions) {
                    runningAdditions.add(holder);
                    animateAddImpl(holder);
                }
                waitingAdditions.clear();
            }
        };
        // Adds wait only the remove duration here, and only when removals were queued. In the
        // library they also wait out the move and change animations.
        if (removals) {
            ViewCompat.postOnAnimationDelayed(waitingAdditions.get(0).itemView, adder, getRemoveDuration());
        } else {
            adder.run();
        }
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder holder) {
        ViewCompat.animate(holder.itemView).cancel();
        if (pendingRemovals.remove(holder)) {
            resetView(holder.itemView);
            dispatchRemoveFinished(holder);
        }
        if (pendingAdditions.remove(holder) | waitingAdditions.remove(holder)) {
            resetView(holder.itemView);
            dispatchAddFinished(holder);
        }
        super.endAnimation(holder);
    }

    @Override
    public boolean isRunning() {
        return !pendingRemovals.isEmpty() || !pendingAdditions.isEmpty() || !waitingAdditions.isEmpty()
                || !runningRemovals.isEmpty() || !runningAdditions.isEmpty() || super.isRunning();
    }

    @Override
    public void endAnimations() {
        for (RecyclerView.ViewHolder holder : pendingRemovals) {
            resetView(holder.itemView);
            dispatchRemoveFinished(holder);
        }
        pendingRemovals.clear();
        List<RecyclerView.ViewHolder> adds = new ArrayList<>(pendingAdditions);
        adds.addAll(waitingAdditions);
        pendingAdditions.clear();
        waitingAdditions.clear();
        for (RecyclerView.ViewHolder holder : adds) {
            resetView(holder.itemView);
            dispatchAddFinished(holder);
        }
        List<RecyclerView.ViewHolder> running = new ArrayList<>(runningRemovals);
        running.addAll(runningAdditions);
        for (RecyclerView.ViewHolder holder : running) {
            ViewCompat.animate(holder.itemView).cancel();
        }
        super.endAnimations();
        dispatchAnimationsFinished();
    }

    private void finishedOne() {
        if (!isRunning()) {
            dispatchAnimationsFinished();
        }
    }

    static void resetView(View view) {
        view.setAlpha(1f);
        view.setScaleX(1f);
        view.setScaleY(1f);
        view.setTranslationX(0f);
        view.setTranslationY(0f);
        view.setRotation(0f);
    }

    /** Reports an add animation to the RecyclerView and brings the view back to its rest state when it ends. */
    public class DefaultAddVpaListener implements ViewPropertyAnimatorListener {

        private final RecyclerView.ViewHolder holder;

        public DefaultAddVpaListener(RecyclerView.ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onAnimationStart(View view) {
            dispatchAddStarting(holder);
        }

        @Override
        public void onAnimationEnd(View view) {
            ViewCompat.animate(view).setListener(null);
            resetView(view);
            runningAdditions.remove(holder);
            dispatchAddFinished(holder);
            finishedOne();
        }

        @Override
        public void onAnimationCancel(View view) {
            resetView(view);
        }
    }

    /** Reports a remove animation to the RecyclerView and brings the view back to its rest state when it ends. */
    public class DefaultRemoveVpaListener implements ViewPropertyAnimatorListener {

        private final RecyclerView.ViewHolder holder;

        public DefaultRemoveVpaListener(RecyclerView.ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onAnimationStart(View view) {
            dispatchRemoveStarting(holder);
        }

        @Override
        public void onAnimationEnd(View view) {
            ViewCompat.animate(view).setListener(null);
            resetView(view);
            runningRemovals.remove(holder);
            dispatchRemoveFinished(holder);
            finishedOne();
        }

        @Override
        public void onAnimationCancel(View view) {
            resetView(view);
        }
    }
}
