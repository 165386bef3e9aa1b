/*
 * Shows a bottom popup of year, month, day, hour and minute wheels; Type decides which are
 * visible. Month, hour and minute have fixed ranges, and year spans startYear..endYear. updateDays
 * recomputes the day range from year and month on setRange, on setTime and whenever year or month
 * scrolls. Confirm builds a Calendar from all five wheels, hidden ones included, so hidden fields
 * keep whatever setTime last put there. It then passes the result to the listener and dismisses.
 */
package com.zennovio;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

/**
 * 底部弹出的日期时间选择器（年 / 月 / 日 / 时 / 分 滚轮，按 Type 显示其中几列），
 * 年份范围由 setRange 给出，确定时回调所选时间，取消只关闭
 */
public class OrderTimePopupWindow extends PopupWindow {

	/** 显示哪些列 */
	public enum Type {
		ALL, YEAR_MONTH_DAY, HOURS_MINS, MONTH_DAY_HOUR_MIN, YEAR_MONTH
	}

	/** 与 com.zennovio.OnTimeSelectListener 相同 */
	public interface OnTimeSelectListener extends com.zennovio.OnTimeSelectListener {
	}

	private final Context context;
	private final Type type;
	private final NumberPicker year, month, day, hour, minute;
	/**
	 * The default year range is used until setRange replaces it.
	 */
	private int startYear = 1990, endYear = 2100;
	private com.zennovio.OnTimeSelectListener timeSelectListener;

	public OrderTimePopupWindow(Context context, Type type) {
		super(context);
		this.context = context;
		this.type = type;
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		setOutsideTouchable(true);
		setFocusable(true);

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		RelativeLayout bar = new RelativeLayout(context);
		bar.setBackgroundColor(Color.parseColor("#f5f5f5"));
		TextView cancel = barButton("取消");
		RelativeLayout.LayoutParams lpCancel = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lpCancel.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		bar.addView(cancel, lpCancel);
		TextView submit = barButton("确定");
		RelativeLayout.LayoutParams lpSubmit = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lpSubmit.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		bar.addView(submit, lpSubmit);
		root.addView(bar, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER);
		// Year is shown only for ALL, YEAR_MONTH_DAY and YEAR_MONTH; month is shown for every type
		// except HOURS_MINS.
		year = addWheel(row, "年", type == Type.ALL || type == Type.YEAR_MONTH_DAY || type == Type.YEAR_MONTH);
		month = addWheel(row, "月", type != Type.HOURS_MINS);
		day = addWheel(row, "日", type == Type.ALL || type == Type.YEAR_MONTH_DAY || type == Type.MONTH_DAY_HOUR_MIN);
		hour = addWheel(row, "时", type == Type.ALL || type == Type.HOURS_MINS || type == Type.MONTH_DAY_HOUR_MIN);
		minute = addWheel(row, "分", type == Type.ALL || type == Type.HOURS_MINS || type == Type.MONTH_DAY_HOUR_MIN);
		root.addView(row, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		setContentView(root);

		month.setMinValue(1);
		month.setMaxValue(12);
		hour.setMinValue(0);
		hour.setMaxValue(23);
		minute.setMinValue(0);
		minute.setMaxValue(59);
		// Day's maximum is left to updateDays because it depends on the year and month.
		day.setMinValue(1);
		// One listener is shared by year and month, since either can change the month length.
		NumberPicker.OnValueChangeListener dayFix = new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				updateDays();
			}
		};
		year.setOnValueChangedListener(dayFix);
		month.setOnValueChangedListener(dayFix);
		// Must follow the range setup, because NumberPicker clamps setValue to the current min and
		// max.
		setTime(new Date());

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (timeSelectListener != null) {
					Calendar c = Calendar.getInstance();
					// clear() zeroes seconds and milliseconds, so the Date carries only the fields
					// the wheels show.
					c.clear();
					// The month wheel holds 1–12, while Calendar months are 0-based, hence the -1.
					c.set(year.getValue(), month.getValue() - 1, day.getValue(), hour.getValue(), minute.getValue());
					timeSelectListener.onTimeSelect(c.getTime());
				}
				dismiss();
			}
		});
	}

	private NumberPicker addWheel(LinearLayout row, String label, boolean shown) {
		NumberPicker p = new NumberPicker(context);
		p.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		p.setWrapSelectorWheel(false);
		TextView tv = new TextView(context);
		tv.setText(label);
		tv.setTextColor(Color.parseColor("#333333"));
		p.setVisibility(shown ? View.VISIBLE : View.GONE);
		tv.setVisibility(shown ? View.VISIBLE : View.GONE);
		row.addView(p, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		row.addView(tv, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		return p;
	}

	private TextView barButton(String text) {
		TextView tv = new TextView(context);
		tv.setText(text);
		tv.setTextSize(16);
		tv.setTextColor(Color.parseColor("#333333"));
		// 12dp of padding, truncated to whole pixels.
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		tv.setPadding(pad, pad, pad, pad);
		return tv;
	}

	/** 设置可选年份范围 */
	public void setRange(int startYear, int endYear) {
		this.startYear = startYear;
		this.endYear = endYear;
		// Keeps the current year and clamps it into the new range; a year above endYear becomes
		// endYear.
		int y = year.getValue();
		year.setMinValue(startYear);
		year.setMaxValue(endYear);
		year.setValue(Math.max(startYear, Math.min(endYear, y)));
		// A changed year can change the month length, for example February in a leap year.
		updateDays();
	}

	/** 设置当前选中的时间（年份限制在范围内） */
	public void setTime(Date date) {
		Calendar c = Calendar.getInstance();
		// A null date leaves the Calendar at the current time.
		if (date != null) {
			c.setTime(date);
		}
		// The range is reapplied first so the clamped year is accepted by the wheel.
		year.setMinValue(startYear);
		year.setMaxValue(endYear);
		year.setValue(Math.max(startYear, Math.min(endYear, c.get(Calendar.YEAR))));
		// Converts Calendar's 0-based month to the wheel's 1–12.
		month.setValue(c.get(Calendar.MONTH) + 1);
		// Sets the day range for the new year and month before the day is set; the min() below
		// then fits the day in, so 31 becomes 30 in a 30-day month.
		updateDays();
		day.setValue(Math.min(day.getMaxValue(), c.get(Calendar.DAY_OF_MONTH)));
		hour.setValue(c.get(Calendar.HOUR_OF_DAY));
		minute.setValue(c.get(Calendar.MINUTE));
	}

	private void updateDays() {
		Calendar c = Calendar.getInstance();
		c.clear();
		// Day 1 keeps set() from rolling into the next month while the length is measured.
		c.set(year.getValue(), month.getValue() - 1, 1);
		// Gives the month length: for example 30 for April, and 29 or 28 for February.
		int max = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		int d = day.getValue();
		day.setMaxValue(max);
		// Clamps the old day into the new month; for example, day 31 becomes 30 when the month
		// switches to April.
		day.setValue(Math.max(1, Math.min(max, d)));
	}

	/** 在 parent 上弹出，并选中 date */
	public void showAtLocation(View parent, int gravity, int x, int y, Date date) {
		// Selects the date before showing; null selects the current time.
		setTime(date);
		showAtLocation(parent, gravity, x, y);
	}

	public void setOnTimeSelectListener(com.zennovio.OnTimeSelectListener listener) {
		this.timeSelectListener = listener;
	}
}
