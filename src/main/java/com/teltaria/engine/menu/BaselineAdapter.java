/*
 * Shows a RecyclerView list of Response baselines, one row per item holding the response's title.
 * The caller fills it with setItems or empties it with clear, and must set the select listener
 * before rows can be tapped; a tap hands that row's Response to the listener.
 */
package com.teltaria.engine.menu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.error.dialog.LayoutResources;
import app.model.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * The baselines as a list of their titles; tapping one tells the select listener.
 */
public class BaselineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	public interface BaselineSelectListener {
		void onBaselineSelected(Response response);
	}

	private final List<Response> items = new ArrayList<>();
	private BaselineSelectListener selectListener;

	public void setSelectListener(BaselineSelectListener listener) {
		selectListener = listener;
	}

	/**
	 * Copies the given list into the adapter's own list, so later changes to the caller's list
	 * don't show until setItems runs again; the whole list is redrawn.
	 */
	public void setItems(List<Response> baselines) {
		items.clear();
		items.addAll(baselines);
		notifyDataSetChanged();
	}

	public void clear() {
		items.clear();
		notifyDataSetChanged();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View item = LayoutInflater.from(parent.getContext()).inflate(LayoutResources.baselineItemLayout, parent, false);
		// ViewHolder is abstract, so an empty anonymous subclass wraps the inflated row.
		return new RecyclerView.ViewHolder(item) {};
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Final so the click listener keeps this row's response; the row layout's root must be a
		// TextView, since itemView is cast to set the title.
		final Response response = items.get(position);
		((TextView)holder.itemView).setText(response.getTitle());
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				selectListener.onBaselineSelected(response);
			}
		});
	}

	@Override
	public int getItemCount() {
		return items.size();
	}
}
