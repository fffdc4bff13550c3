/*
 * A custom view that draws a fixed pattern: a green background, three 2x2 red squares spaced 3 px
 * apart, and the text "hello". It logs its bounds on each draw. setPercent stores a percent and a
 * count in fields.
 */
package com.taldatec.reader.core.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.taldatec.reader.debug.DebugUtil;

public class ReadProgressView extends View {

	private Paint paint1 = new Paint();
	private Paint paint2 = new Paint();
	private int count;
	private int percent;
	
	public ReadProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}
	
	private void initialize(){
		
		paint1.setColor(0xFFFF0000);
		paint1.setStyle(Paint.Style.FILL);
		paint2.setColor(0xFF000000);
		paint2.setAntiAlias(true);
		paint2.setTextSize(12);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		
		canvas.drawColor(0xFF00FF00);

		// Each square is drawn at (6,6)-(8,8), and translate moves the canvas 3 px right each
		// time, so the squares land at x 6, 9 and 12. The 9 px shift is still in force for the
		// text below, so "hello" starts at x 14.
		for(int i = 0; i < 3; i++){
			
			Rect rect = new Rect();
			rect.set(6, 6, 8, 8);
			
			canvas.drawRect(rect, paint1);
			canvas.translate(3, 0);
			
		}

		Paint textPaint = new Paint();

		textPaint.setColor(0xFF000000);
		textPaint.setStyle(Paint.Style.FILL);

		String string = "hello";

		canvas.drawText(string, 5, 10, textPaint);
		
		DebugUtil.log("left:top" + this.getLeft()+":"+this.getTop());
		DebugUtil.log("right:bottom" + this.getRight()+":"+this.getBottom());
		
		super.onDraw(canvas);   
	}
	
	public void setPercent(int percent, int count){
		this.percent = percent;
		this.count = count;	
	}
}
