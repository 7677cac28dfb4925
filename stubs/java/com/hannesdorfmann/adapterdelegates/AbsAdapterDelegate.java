// Stand-in for AdapterDelegates 1.x (com.hannesdorfmann:adapterdelegates, not served by Maven Central): only the members this app calls.
package com.hannesdorfmann.adapterdelegates;

/**
 * A delegate that keeps the view type it was given.
 */
public abstract class AbsAdapterDelegate<T> implements AdapterDelegate<T> {

    protected int viewType;

    public AbsAdapterDelegate(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public int getItemViewType() {
        return viewType;
    }
}
