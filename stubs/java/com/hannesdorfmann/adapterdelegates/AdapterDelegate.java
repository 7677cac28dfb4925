// Stand-in for AdapterDelegates 1.x (com.hannesdorfmann:adapterdelegates, not served by Maven Central): only the members this app calls.
package com.hannesdorfmann.adapterdelegates;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * One row kind of a RecyclerView adapter: it says which positions it claims, makes their holders and binds them.
 */
public interface AdapterDelegate<T> {

    /** The RecyclerView view type of the rows this delegate makes. */
    int getItemViewType();

    boolean isForViewType(@NonNull T items, int position);

    @NonNull
    RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent);

    void onBindViewHolder(@NonNull T items, int position, @NonNull RecyclerView.ViewHolder holder);
}
