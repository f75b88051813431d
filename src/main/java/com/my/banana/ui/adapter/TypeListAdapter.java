/*
 * Adapts a list of TextBean into rows built in code, one TextView each with the title and a left
 * icon from iconRes. setData replaces the list reference and notifies the view; the list must not
 * be null, since getCount reads its size.
 */
package com.my.banana.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.my.banana.bl.bizinterface.model.TextBean;

import java.util.ArrayList;
import java.util.List;

/** Rows of a title with its icon. */
public class TypeListAdapter extends BaseAdapter {
    private final Context context;
    private List<TextBean> data = new ArrayList<>();

    public TypeListAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<TextBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public TextBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled TextView gets its padding, text and icon reset on each call, so no row keeps
        // another row's values.
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        row.setPadding(32, 32, 32, 32);
        row.setCompoundDrawablePadding(24);
        row.setText(getItem(position).title);
        row.setCompoundDrawablesWithIntrinsicBounds(getItem(position).iconRes, 0, 0, 0);
        return row;
    }
}
