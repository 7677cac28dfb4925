/*
 * Binds Title items to the R.layout.title layout, copying the title string into its text view. It
 * uses the same match rule as TeaserTitleDelegate, but with a different layout and view id.
 */
package de.dorrito.mall.adapters2;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hannesdorfmann.adapterdelegates.AbsAdapterDelegate;

import de.dorrito.mall.R;
import de.dorrito.mall.models.Title;
import de.dorrito.mall.viewmodels.ViewItem;

import java.util.List;

public class TitleDelegate extends AbsAdapterDelegate<List<ViewItem>> {

    private final LayoutInflater inflater;

    public TitleDelegate(Context context, int viewTypeNumber) {
        super(viewTypeNumber);
        // Built once from the constructor's context and reused for every holder this delegate
        // creates.
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public boolean isForViewType(@NonNull List<ViewItem> items, int position) {
        return items.get(position) instanceof Title;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        View headlineView = inflater.inflate(R.layout.title, parent, false);
        return new TitleViewHolder(headlineView);
    }

    @Override
    public void onBindViewHolder(@NonNull List<ViewItem> items, int position, @NonNull RecyclerView.ViewHolder holder) {
        // The cast holds because isForViewType returns true only for Title.
        Title headline = (Title) items.get(position);
        TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
        titleViewHolder.titleText.setText(headline.getTitle());
    }

    static class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;

        public TitleViewHolder(View v) {
            super(v);
            // Looks up R.id.title, not the R.id.title_tv used by TeaserTitleDelegate, so each
            // delegate depends on its own layout.
            titleText = (TextView) v.findViewById(R.id.title);
        }
    }
}
