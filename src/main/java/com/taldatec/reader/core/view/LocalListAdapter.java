/*
 * Adapter showing local books either as list rows (name and author) or as grid cells (cover, name,
 * author). The mode is fixed by the layout id passed to the constructor: item_locallist_list gives
 * the list, and any other value gives the grid. Both modes share one ViewHolder type and reuse
 * recycled views through the view tag.
 */
package com.taldatec.reader.core.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldatec.reader.R;
import com.taldatec.reader.myclass.LocalBook;

import java.util.ArrayList;

public class LocalListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<LocalBook> data;
	/**
	 * Fixed for the adapter's life, so a recycled view always comes from the same layout that
	 * getView would inflate.
	 */
	private int itemSource;
	
	public LocalListAdapter(Context context, ArrayList<LocalBook> data, int itemSource){
		this.context = context;
		this.data = data;
		this.itemSource = itemSource;
	}
	
	public int getCount() {
		return data.size();
	}
	
	/**
	 * Returns the position, not the LocalBook; callers must index data themselves.
	 */
	public Object getItem(int position) {
		return position;
	}
	
	public long getItemId(int position) {
		return position;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
				
		if(itemSource == R.layout.item_locallist_list){
			
			ViewHolder holder = null;
			
			if (convertView == null) {
			
				convertView = LayoutInflater.from(context).inflate(R.layout.item_locallist_list, parent, false);
				
				holder = new ViewHolder();
				
				holder.booknameTextView = (TextView) convertView.findViewById(R.id.textview_bookname);
				holder.authorTextView = (TextView) convertView.findViewById(R.id.textView_author);
				
				convertView.setTag(holder);
				
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			holder.booknameTextView.setText(data.get(position).getBookName());
			holder.authorTextView.setText(data.get(position).getBookAuthor());

		} else {
   
			ViewHolder holder = null;
			
			if (convertView == null) {
				
				convertView = LayoutInflater.from(context).inflate(R.layout.item_locallist_grid, parent, false);
				
				holder = new ViewHolder();
				
				holder.imageView = (ImageView) convertView.findViewById(R.id.imageview_local);
				holder.booknameTextView = (TextView) convertView.findViewById(R.id.textview_bookname);
				holder.authorTextView = (TextView) convertView.findViewById(R.id.textView_author);
				
				convertView.setTag(holder);
				
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			holder.booknameTextView.setText(data.get(position).getBookName());
			holder.authorTextView.setText(data.get(position).getBookAuthor());
			
			// The cover is decoded from the preface path on every bind, on the UI thread and with
			// no cache. decodeFile returns null if the file cannot be decoded, which clears the
			// image.
			Bitmap bitmap = BitmapFactory.decodeFile(data.get(position).getBookPrefacePath());

			holder.imageView.setImageBitmap(bitmap);
			
		}		
		return convertView;
	}
	
	/**
	 * In list mode imageView stays null; only the grid branch sets and uses it.
	 */
	private class ViewHolder {
		public ImageView imageView;
		public TextView booknameTextView;
		public TextView authorTextView;
	}

}
