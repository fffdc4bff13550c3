/*
 * Lays out category names as clickable labels in rows that wrap when the screen width runs out.
 * setData replaces the list and rebuilds all rows. add measures each label's text with a Paint at
 * that label's text size and fills a horizontal row until the next label no longer fits, then
 * starts a new row. Tapping a label opens OnlineListActivity with that category's id and name.
 */
package com.taldatec.reader.myclass;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldatec.reader.R;
import com.taldatec.reader.core.OnlineListActivity;

import java.util.List;

/*
 * 搜索界面的热词组合控件,自动分行排列
 */
public class HotWord extends LinearLayout {

	private Activity context;
	private int SCREEN_WIDTH;
	private List<OnlineCatgory> data;

	public HotWord(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The cast requires the view to be created with an Activity context.
		this.context = (Activity) context;
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		this.SCREEN_WIDTH = metrics.widthPixels;
	}

	public void setData(List<OnlineCatgory> data) {
		this.data = data;
		removeAllViews();
		// An empty list adds no rows, while a null list makes add throw.
		add();
		requestLayout();
		invalidate();
	}

	private void add() {
		int num = 0;
		while (num < data.size()) {
			LinearLayout rowLinearLayout = new LinearLayout(context);
			rowLinearLayout.setLayoutParams(new LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			rowLinearLayout.setOrientation(LinearLayout.HORIZONTAL);

			// 剩余的宽度,用于判断能否显示下一个TextView
			int shengYu = SCREEN_WIDTH - 14 - 30;
			while (shengYu > 0) {
				TextView tmpHotWord = (TextView) inflate(context,R.layout.ctrl_hot_word_item, null);
				tmpHotWord.setText(data.get(num).getName());
				tmpHotWord.setClickable(true);
				// The category id doubles as the view id, and the click listener reads it back.
				tmpHotWord.setId(data.get(num).getId());
				// 文本控件的点击事件
				tmpHotWord.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						int id = v.getId();
						Intent intent = new Intent(getContext(),
								OnlineListActivity.class);
						intent.putExtra("catgory_id", id);
						// 查找到该id对应的catgory名称,传过去并在OnlineListAcitivity页面显示
						String nameString = "";
						// The first category with a matching id supplies the name; if none
						// matches, no name extra is sent.
						for (int i = 0; i < data.size(); i++) {
							if (data.get(i).getId() == id) {
								nameString = data.get(i).getName();
								intent.putExtra("catgory_name", nameString);
								break;
							}
						}
						((Activity) getContext()).startActivity(intent);
						((Activity) getContext()).overridePendingTransition(
								R.anim.side_right_in, R.anim.stay);
					}
				});
				Paint paint = new Paint();
				paint.setTextSize(tmpHotWord.getTextSize());
				float textWidth = paint.measureText(data.get(num).getName());
				// Adds 10 pixels of spacing to the rounded-up text width, so a 55.3-pixel text
				// takes 66.
				int addWidth = ((int) Math.ceil(textWidth)) + 10;

				// The first label in a row is always added even if it is too wide, so each outer
				// pass consumes at least one item and the loop ends.
				if (shengYu > addWidth || rowLinearLayout.getChildCount() == 0) {
					rowLinearLayout.addView(tmpHotWord, new LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT));
					shengYu -= addWidth;
					num++;
				} else {
					break;
				}
				if (num == data.size()) {
					break;
				}
			}
			addView(rowLinearLayout);
		}
	}

}
