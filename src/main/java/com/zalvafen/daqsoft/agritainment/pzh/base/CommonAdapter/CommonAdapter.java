/*
 * A generic BaseAdapter whose subclasses implement only convert. getView does inflation and
 * recycling, and it stores a ViewHolder in each row's tag so that a recycled row reuses its cached
 * child views. getCount and getItem read the list on every call, so callers change it and then
 * call notifyDataSetChanged.
 */
package com.zalvafen.daqsoft.agritainment.pzh.base.CommonAdapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter over a list it keeps by reference: each row is inflated from one layout and
 * filled by convert().
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    protected final Context context;
    protected final List<T> datas;
    private final int layoutId;

    public CommonAdapter(Context context, List<T> datas, int layoutId) {
        this.context = context;
        this.datas = datas;
        this.layoutId = layoutId;
    }

    /** Fills the row in holder with item. */
    public abstract void convert(ViewHolder holder, T item, int position);

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public T getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflating against parent without attaching keeps the layout's own layout params and
            // leaves attachment to the list.
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            holder = new ViewHolder(convertView);
            // The tag is how a recycled convertView gets its holder back in the else branch.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // convert runs on every bind, new or recycled, so it must set every view state that a
        // previous item may have set.
        convert(holder, getItem(position), position);
        return convertView;
    }

    /** A row and its views, each looked up once by id. */
    public static class ViewHolder {
        public final View itemView;
        private final SparseArray<View> views = new SparseArray<>();

        ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V getView(int id) {
            // Each id is looked up with findViewById only the first time per row, and the cached
            // view is reused after that.
            View view = views.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                views.put(id, view);
            }
            // The cast is unchecked, so asking for the wrong view type throws ClassCastException
            // at the caller's assignment.
            return (V) view;
        }
    }
}
