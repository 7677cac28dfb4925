/*
 * Shows one level entry: an optional title, a description from a string resource, an optional
 * small icon to the right of the title and an optional divider. The title, icon and divider are
 * each set or cleared on every bind, because holders are reused between LevelData items.
 */
package de.dorrito.mall.adapters2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.dorrito.mall.R;
import de.dorrito.mall.models.LevelData;
import de.dorrito.mall.viewmodels.ViewItem;

import java.util.List;

public class LevelDataAdapterDelegate extends com.hannesdorfmann.adapterdelegates.AbsAdapterDelegate<List<ViewItem>>
{
    protected Context context;

    public LevelDataAdapterDelegate(Context context, int viewTypeCode)
    {
        super(viewTypeCode);

        this.context = context;
    }

    @Override
    public boolean isForViewType(List<ViewItem> items, int position)
    {
        return items.get(position) instanceof LevelData;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.teaser_level, parent, false);
        return new LevelDataViewHolder(view);
    }

    @Override
    public void onBindViewHolder(List<ViewItem> items, int position, RecyclerView.ViewHolder holder)
    {
        LevelData levelData = (LevelData) items.get(position);
        LevelDataViewHolder levelDataViewHolder = (LevelDataViewHolder) holder;

        int titleResId = levelData.getTitleResId();
        // Only a positive id shows a title; 0 or a negative value hides it, and with it any icon
        // set on the title.
        if (titleResId > 0)
        {
            levelDataViewHolder.title.setText(titleResId);
            levelDataViewHolder.title.setVisibility(View.VISIBLE);
        }
        else
        {
            levelDataViewHolder.title.setVisibility(View.GONE);
        }

        // Always set from a resource id, so getDescriptionResId() must return a valid string
        // resource.
        levelDataViewHolder.description.setText(levelData.getDescriptionResId());

        int levelIconResId = levelData.getDrawableResId();
        if (levelIconResId != 0)
        {
            Drawable drawable = android.support.v4.content.ContextCompat.getDrawable(context, levelIconResId);

            // setCompoundDrawables draws the drawable within its own bounds. These are therefore
            // set here to a square of level_icon_small pixels, which fixes the icon's size next to
            // the title.
            drawable.setBounds(
                    0, 0,
                    context.getResources().getDimensionPixelSize(R.dimen.level_icon_small),
                    context.getResources().getDimensionPixelSize(R.dimen.level_icon_small));

            // The icon goes in the right-hand slot, after the title text.
            levelDataViewHolder.title.setCompoundDrawables(null, null, drawable, null);
        }
        else
        {
            // Clears any icon a reused holder still carries from an earlier item.
            levelDataViewHolder.title.setCompoundDrawables(null, null, null, null);
        }

        levelDataViewHolder.divider.setVisibility(levelData.isShowDivider() ? View.VISIBLE : View.GONE);
    }


    private static final class LevelDataViewHolder extends RecyclerView.ViewHolder
    {
        TextView title;
        TextView description;
        View divider;

        private LevelDataViewHolder(View parent)
        {
            super(parent);

            title = (TextView) parent.findViewById(R.id.collect_points_item_title);
            description = (TextView) parent.findViewById(R.id.collect_points_item_text);
            divider = parent.findViewById(R.id.teaser_collect_points_divider);
        }
    }
}
