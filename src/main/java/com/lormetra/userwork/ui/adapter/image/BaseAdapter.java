/*
 * Generic RecyclerView adapter base that keeps its items in a mutable list and leaves the item
 * layout and holder type to subclasses. onCreateViewHolder inflates the layout from
 * getItemLayoutId through createItemView and passes it to newViewHolder. The list methods change
 * the data without notifying RecyclerView, so callers must call a notify method afterwards.
 * OnItemClickListener maps a clicked view back to its adapter position.
 */
package com.lormetra.userwork.ui.adapter.image;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public abstract class BaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected List<T> mDataSet = new ArrayList<>();
    /**
     * The listener is only stored here; it fires only if a subclass attaches it to its item views.
     */
    protected View.OnClickListener mOnItemClickListener;


    protected View createItemView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(parent.getContext()).inflate(getItemLayoutId(viewType), parent, false);
    }

    public abstract int getItemLayoutId(int viewType);


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = createItemView(parent, viewType);
        return newViewHolder(itemView, viewType);
    }

    public abstract RecyclerView.ViewHolder newViewHolder(View itemView, int viewType);


    public T getItem(int position) {
        // The null checks cover a null passed to setDataSet; an out-of-range position still throws
        // from List.get.
        return mDataSet == null ? null : mDataSet.get(position);
    }

    @Override
    public int getItemCount() {
        return mDataSet == null ? 0 : mDataSet.size();
    }

    public List<T> getDataSet() {
        return mDataSet;
    }

    public void setDataSet(List<T> dataSet) {
        // The adapter keeps the caller's list itself, so later add and remove calls change that
        // same list.
        mDataSet = dataSet;
    }

    public void addCollection(Collection<T> ts) {
        if (ts == null) return;
        mDataSet.addAll(ts);
    }

    public void addCollection(T... ts) {
        if (ts == null) return;
        Collections.addAll(mDataSet, ts);
    }

    public void add(T t) {
        mDataSet.add(t);
    }

    public void add(T t, int position) {
        mDataSet.add(position, t);
    }

    public void remove(int position) {
        mDataSet.remove(position);
    }

    public void removeAll() {
        mDataSet.clear();
    }

    public void clear() {
        mDataSet.clear();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public static abstract class OnItemClickListener implements View.OnClickListener {
        private RecyclerView recyclerView;

        public OnItemClickListener(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Override
        public void onClick(View v) {
            // This finds the holder whose item view contains v, even when v is a nested child; if
            // no holder is found, NO_POSITION (-1) is passed on.
            RecyclerView.ViewHolder viewHolder = recyclerView.findContainingViewHolder(v);
            int position = RecyclerView.NO_POSITION;

            if (viewHolder != null) {
                position = viewHolder.getAdapterPosition();
            }
            onItemClick(v, position);
        }

        public abstract void onItemClick(View v, int position);


    }
}
