/*
 * Shows PlainTextModel items as a single text row, taking the text either from a string or from a
 * string resource id in the model. The inflated layout's root is itself the TextView, which the
 * holder casts directly.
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
import de.dorrito.mall.viewmodels.PlainTextModel;
import de.dorrito.mall.viewmodels.ViewItem;

import java.util.List;

public class PlainTextDelegate extends AbsAdapterDelegate<List<ViewItem>> {

	/**
	 * Created once from the constructor's context and reused for every row.
	 */
	private LayoutInflater inflater;

	public PlainTextDelegate(Context context, int viewType) {
		super(viewType);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public boolean isForViewType(List<ViewItem> items, int position) {
		return items.get(position) instanceof PlainTextModel;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
		View view = inflater.inflate(R.layout.inline_explanation_text, parent, false);
		return new PlainTextViewHolder(view);
	}

	@Override
	public void onBindViewHolder(List<ViewItem> items, int position, RecyclerView.ViewHolder holder) {
		PlainTextModel model = (PlainTextModel) items.get(position);
		// A non-null string takes precedence. Only when it is null is the resource id used, so a
		// model needs at least one of the two.
		if (model.getText() != null) {
			PlainTextViewHolder plainTextViewHolder = (PlainTextViewHolder) holder;
			plainTextViewHolder.text.setText(model.getText());
		} else {
			PlainTextViewHolder plainTextViewHolder = (PlainTextViewHolder) holder;
			plainTextViewHolder.text.setText(model.getTextResId());
		}
	}

	static class PlainTextViewHolder extends RecyclerView.ViewHolder {

		TextView text;

		public PlainTextViewHolder(View itemView) {
			super(itemView);
			// The layout root must be a TextView; any other root makes this cast fail when the
			// holder is created.
			text = (TextView) itemView;
		}
	}
}
