/*
 * What the SDK's list adapters share: the list of beans, its count and items, one row layout
 * inflated by name, and the listener a tapped row reports its position to. Each adapter binds a
 * row's views from its bean.
 */
package com.lanrenia.sdk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lanrenia.sdk.util.ResUtil;

import java.util.List;

public abstract class BeanAdapter<T> extends BaseAdapter {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    protected List<T> data;
    protected Context context;
    private final String rowLayout;
    private OnItemClickListener onItemClickListener;

    BeanAdapter(List<T> data, Context context, String rowLayout) {
        this.data = data;
        this.context = context;
        this.rowLayout = rowLayout;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(ResUtil.getLayout(rowLayout), parent, false);
        }
        bind(convertView, position, data.get(position));
        return convertView;
    }

    /** Fills the row's views from the bean at that position. */
    protected abstract void bind(View row, int position, T bean);

    /** A click listener that reports the row's position to the OnItemClickListener. */
    protected View.OnClickListener reportClick(final int position) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        };
    }
}
