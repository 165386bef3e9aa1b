/*
 * Draws the labels in array b evenly spaced down the view's height and turns touches on the strip
 * into a selection. The touch's y position picks an index. That index is highlighted, shown in an
 * optional TextView popup and reported to the listener as the entry of b1 at the same position.
 * setSelectedColor lets outside code move the highlight by letter without calling the listener.
 */
package com.calverio.life.ui.shop.location;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.calverio.life.app.AppConfig;
import com.zennovio.lib.DensityUtil;

public class SideBar extends View {

	/**
	 * b holds the drawn labels and b1 the codes sent to the listener at the same positions, so b1
	 * must be at least as long as b.
	 */
	public String[] b = AppConfig.b;
	public String[] b1 = AppConfig.b1;

	/**
	 * choose is the slot under the current touch and goes back to -1 on ACTION_UP; chooseLater is
	 * the highlighted slot, which stays after the finger lifts.
	 */
	private int choose = -1;// 选中
	private int chooseLater = -1;// 选中

	private Paint paint = new Paint();

	private TextView mTextDialog;
	/**
	 * Keeps the popup hidden on the first setSelectedColor call only.
	 */
	private boolean isFirst = true;

	public void setB(String[] letters, String letterCodess[]) {
		b = letters;
		b1 = letterCodess;
		invalidate();
	}

	public void setTextView(TextView mTextDialog) {
		this.mTextDialog = mTextDialog;
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideBar(Context context) {
		super(context);
	}

	/**
	 * 重写这个方法
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();// 获取对应高度
		int width = getWidth(); // 获取对应宽度
		// Integer division: a 520 px view with 26 labels gives 20 px slots, and label 3 is drawn
		// with its baseline at 20*3+20 = 80, the bottom of its slot.
		int singleHeight = height / b.length;// 获取每一个字母的高度

		for (int i = 0; i < b.length; i++) {
			paint.setAntiAlias(true);
			paint.setTextSize(DensityUtil.dp2px(getContext(), 9.0F));
			paint.setColor(Color.parseColor("#808080"));
			paint.setTypeface(AppConfig.FACE_FANG_BLACK);
			paint.setFakeBoldText(false);

			if (i == chooseLater) {
				paint.setColor(Color.parseColor("#68A6F1"));
				paint.setFakeBoldText(true);
			}
			// x坐标等于中间-字符串宽度的一半.
			float xPos = width / 2 - paint.measureText(b[i]) / 2;
			float yPos = singleHeight * i + singleHeight;
			canvas.drawText(b[i], xPos, yPos, paint);
		}

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {

		final int action = event.getAction();
		final float y = event.getY();// 点击y坐标
		final int oldChoose = choose;
		final OnTouchingLetterChangedListener listener = onTouchingLetterChangedListener;
		// Maps the touch to a slot, e.g. y = 100 on a 520 px view with 26 labels gives
		// (int)(100/520*26) = 5.
		final int c = (int) (y / getHeight() * b.length);// 点击y坐标所占总高度的比例*b数组的长度就等于点击b中的个数.

		switch (action) {
		case MotionEvent.ACTION_UP:
			choose = -1;
			invalidate();
			if (mTextDialog != null) {
				mTextDialog.setVisibility(View.INVISIBLE);
			}
			break;

		default:
			// The listener is called only when the slot changes, so moving within one slot does
			// not repeat it; positions past either end are ignored.
			if (oldChoose != c) {
				if (c >= 0 && c < b.length) {
					if (listener != null) {
						listener.onTouchingLetterChanged(b1[c]);
					}
					if (mTextDialog != null) {
						mTextDialog.setText(b[c]);
						mTextDialog.setVisibility(View.VISIBLE);
					}

					choose = c;
					chooseLater = c;
					invalidate();
				}
			}

			break;
		}
		// Always consumes the event, so this view keeps receiving the move and up events of the
		// same gesture.
		return true;
	}

	/**
	 * 向外公开的方法
	 */
	public void setOnTouchingLetterChangedListener(
			OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	/**
	 * 接口
	 */
	public interface OnTouchingLetterChangedListener {
		public void onTouchingLetterChanged(String s);
	}

	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;

	public void setDialogDismiss() {
		// Expects setTextView to have supplied the popup first.
		mTextDialog.setVisibility(View.INVISIBLE);
	}

	/**
	 * 选中外部标记列表
	 */
	public void setSelectedColor(char sel) {
		int index = getIndexOfBar(sel);
		if (mTextDialog != null && !isFirst) {
			mTextDialog.setText(b[index]);
			mTextDialog.setVisibility(View.VISIBLE);
		}
		isFirst = false;
		chooseLater = index;
		invalidate();
	}

	/**
	 * 返回b数组中的位置.
	 */
	private int getIndexOfBar(char sel) {
		String ss = sel + "";
		ss = ss.toLowerCase();
		char selByString = ss.charAt(0);
		int index = 0;
		char temp = 'a';
		int letterCode = temp;
		// Compares the lowercased char with 'a' through 'y' in turn; 'z' and any character outside
		// that range leave the loop and return 25.
		while (letterCode < 'z') {
			if (selByString == temp) {
				return index;
			}
			index++;
			temp = (char) (++letterCode);
		}
		return index;
	}
}
