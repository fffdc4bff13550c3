/*
 * Feeds the side menu's list: data gives one title per row, and icons gives the drawable resource
 * shown beside it, matched by position. getView inflates item_main_menu only when the list offers
 * no recycled row. It keeps the row's two child views in a ViewHolder tag, so recycled rows skip
 * the lookups.
 */
package com.taldatec.reader.core.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldatec.reader.R;

import java.util.ArrayList;

/**
 * 侧边菜单：每行一个图标和一段文字
 */
public class MainMenuAdapter extends BaseAdapter {

	private Context context;
	/**
	 * data alone sets the row count. icons must hold at least as many entries, or getView throws
	 * IndexOutOfBoundsException for the extra rows.
	 */
	private ArrayList<String> data;
	private ArrayList<Integer> icons;

	public MainMenuAdapter(Context context, ArrayList<String> data, ArrayList<Integer> icons) {
		this.context = context;
		this.data = data;
		this.icons = icons;
	}

	public int getCount() {
		return data.size();
	}

	/**
	 * Returns the boxed position, not the title, so callers get an Integer.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_main_menu, parent, false);
			holder = new ViewHolder();
			holder.iconImageView = (ImageView) convertView.findViewById(R.id.imageview_icon);
			holder.titleTextView = (TextView) convertView.findViewById(R.id.textview_title);
			convertView.setTag(holder);
		} else {
			// A recycled row already carries the holder set in the inflate branch.
			holder = (ViewHolder) convertView.getTag();
		}
		holder.iconImageView.setImageResource(icons.get(position));
		holder.titleTextView.setText(data.get(position));
		return convertView;
	}

	private class ViewHolder {
		public ImageView iconImageView;
		public TextView titleTextView;
	}
}
