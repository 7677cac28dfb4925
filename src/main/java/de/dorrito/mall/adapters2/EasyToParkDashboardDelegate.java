/*
 * Shows a static profile panel for EasyToParkDashboardProfile items. All setup happens when a
 * holder is created: the website text view gets the click listener passed in, and five description
 * texts are given bullets through TextBulletHelper. Binding does nothing, so no data from the item
 * reaches the view. A recycled holder therefore keeps exactly the content it had at creation.
 */
package de.dorrito.mall.adapters2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hannesdorfmann.adapterdelegates.AbsAdapterDelegate;

import de.dorrito.mall.R;
import de.dorrito.mall.util.TextBulletHelper;
import de.dorrito.mall.viewmodels.EasyToParkDashboardProfile;
import de.dorrito.mall.viewmodels.ViewItem;

import java.util.List;

public class EasyToParkDashboardDelegate extends AbsAdapterDelegate<List<ViewItem>> {

    /**
     * Every holder shares this listener, and only the website view is wired to it.
     */
    private View.OnClickListener clickListener;

    public EasyToParkDashboardDelegate(int viewType, View.OnClickListener clickListener) {
        super(viewType);
        this.clickListener = clickListener;
    }

    @Override
    public boolean isForViewType(List<ViewItem> items, int position) {
        return items.get(position) instanceof EasyToParkDashboardProfile;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        final Context context = parent.getContext();
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.easytopark_dashboard_profile, parent, false);
        return new EasyToParkDashboardViewHolder(view, clickListener);
    }

    /**
     * Nothing in the panel depends on the item, so there is nothing to bind.
     */
    @Override
    public void onBindViewHolder(List<ViewItem> items, int position, RecyclerView.ViewHolder holder) {
    }

    public static class EasyToParkDashboardViewHolder extends RecyclerView.ViewHolder {

        public EasyToParkDashboardViewHolder(View view, View.OnClickListener clickListener) {
            super(view);
            final View textViewWebsite = view.findViewById(R.id.easytopark_dashboard_profile_tv_website);
            textViewWebsite.setOnClickListener(clickListener);
            // Bullets are added once per holder at creation; because bind never touches these
            // texts, recycling does not add them again.
            TextBulletHelper.addBulletToText((TextView) view.findViewById(R.id.easytopark_dashboard_profile_tv_desc_bills));
            TextBulletHelper.addBulletToText((TextView) view.findViewById(R.id.easytopark_dashboard_profile_tv_desc_data_personal));
            TextBulletHelper.addBulletToText((TextView) view.findViewById(R.id.easytopark_dashboard_profile_tv_desc_data_payment));
            TextBulletHelper.addBulletToText((TextView) view.findViewById(R.id.easytopark_dashboard_profile_tv_desc_password));
            TextBulletHelper.addBulletToText((TextView) view.findViewById(R.id.easytopark_dashboard_profile_tv_desc_quit));
        }
    }

}
