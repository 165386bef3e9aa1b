/*
 * Shows a bottom popup with a Cancel/Confirm bar above three NumberPicker wheels, each followed by
 * a unit label. setPicker fills wheel 0 from the first-level items, shows or hides the other two,
 * then cascades fillCity into fillArea. Levels two and three come only from ProvinceBean cities
 * and their areas; any other item type leaves those wheels blank. With linkage on, scrolling an
 * upper wheel refills the wheels below it. Confirm sends positions and then names to the listener
 * and dismisses; setPicker should run before setSelectOptions so the ranges exist.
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

import com.calverio.life.ui.city.CityBean;
import com.calverio.life.ui.city.ProvinceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的选项选择器，最多三级滚轮（如 省 / 市 / 区，联动）。确定时把各级选中位置和文字回调给监听器，
 * 取消只关闭。一级数据可以是文字列表，也可以是省（ProvinceBean，下级为市、区）
 */
public class OptionsPopupWindow extends PopupWindow {

	/** 与 com.zennovio.OnOptionsSelectListener 相同 */
	public interface OnOptionsSelectListener extends com.zennovio.OnOptionsSelectListener {
	}

	private final Context context;
	/**
	 * Index 0, 1 and 2 are the first, second and third levels; labels pairs with wheels by index.
	 */
	private final NumberPicker[] wheels = new NumberPicker[3];
	private final TextView[] labels = new TextView[3];
	/**
	 * Starts empty and is never null after setPicker, so size() and get() need no null checks.
	 */
	private List<?> options1Items = new ArrayList<Object>();
	private boolean isShowCity, isShowArea, linkage;
	/**
	 * May be null; Confirm then only dismisses.
	 */
	private com.zennovio.OnOptionsSelectListener optionsSelectListener;

	public OptionsPopupWindow(Context context) {
		super(context);
		this.context = context;
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		// 非空背景，点击外部可关闭
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		setOutsideTouchable(true);
		setFocusable(true);
		// buildView reads the context field, so the assignment above must come first.
		setContentView(buildView());
	}

	private View buildView() {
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
		for (int i = 0; i < 3; i++) {
			wheels[i] = new NumberPicker(context);
			// Blocks focus on the picker's inner text field, so values are chosen by scrolling
			// rather than typing.
			wheels[i].setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
			// Starts non-wrapping; setCyclic changes all three wheels at once.
			wheels[i].setWrapSelectorWheel(false);
			// Zero width with weight 1 splits the leftover width equally among the wheels, while
			// labels keep their text width.
			row.addView(wheels[i], new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			labels[i] = new TextView(context);
			labels[i].setTextColor(Color.parseColor("#333333"));
			row.addView(labels[i], new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
		root.addView(row, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (optionsSelectListener != null) {
					int[] items = getCurrentItems();
					String[] names = getCurrentItemsName();
					// Positions go first; the String overload is a no-op unless the listener
					// overrides it.
					optionsSelectListener.onOptionsSelect(items[0], items[1], items[2]);
					optionsSelectListener.onOptionsSelect(names[0], names[1], names[2]);
				}
				// Dismisses whether or not a listener is set.
				dismiss();
			}
		});
		wheels[0].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				// Without linkage, the lower wheels are not refilled when this wheel scrolls.
				if (linkage) {
					// fillCity(0) selects the first city, and through fillArea(0) the first area.
					fillCity(0);
				}
			}
		});
		wheels[1].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				if (linkage) {
					fillArea(0);
				}
			}
		});
		return root;
	}

	private TextView barButton(String text) {
		TextView tv = new TextView(context);
		tv.setText(text);
		tv.setTextSize(16);
		tv.setTextColor(Color.parseColor("#333333"));
		// Converts 12dp to pixels and truncates; for example, density 2.75 gives 33px.
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		tv.setPadding(pad, pad, pad, pad);
		return tv;
	}

	/** 设置一级选项（文字），只显示一列 */
	public void setPicker(ArrayList<String> optionsItems) {
		setPicker(optionsItems, false, false, false);
	}

	/**
	 * 设置选项
	 *
	 * @param options1Items 一级数据（文字，或 ProvinceBean 省）
	 * @param isShowCity    是否显示第二级（市）
	 * @param isShowArea    是否显示第三级（区）
	 * @param linkage       下级是否随上级联动
	 */
	public void setPicker(ArrayList options1Items, boolean isShowCity, boolean isShowArea, boolean linkage) {
		this.options1Items = options1Items == null ? new ArrayList<Object>() : options1Items;
		this.isShowCity = isShowCity;
		this.isShowArea = isShowArea;
		this.linkage = linkage;
		// names() uses String.valueOf, so a ProvinceBean is shown by its toString().
		setValues(wheels[0], names(this.options1Items), 0);
		wheels[1].setVisibility(isShowCity ? View.VISIBLE : View.GONE);
		labels[1].setVisibility(isShowCity ? View.VISIBLE : View.GONE);
		wheels[2].setVisibility(isShowArea ? View.VISIBLE : View.GONE);
		labels[2].setVisibility(isShowArea ? View.VISIBLE : View.GONE);
		// Runs even when the city level is hidden, so the hidden wheels still hold data and
		// positions.
		fillCity(0);
	}

	/** 设置各级单位文字，null 表示不变 */
	public void setLabels(String label1, String label2, String label3) {
		String[] l = { label1, label2, label3 };
		for (int i = 0; i < 3; i++) {
			if (l[i] != null) {
				labels[i].setText(l[i]);
			}
		}
	}

	/** 设置默认选中的一级位置 */
	public void setSelectOptions(int option1) {
		setSelectOptions(option1, 0, 0);
	}

	public void setSelectOptions(int option1, int option2, int option3) {
		// An out-of-range option1 is ignored and the current province is kept, but option2 and
		// option3 are still applied to that province.
		if (option1 >= 0 && option1 <= wheels[0].getMaxValue()) {
			wheels[0].setValue(option1);
		}
		// This must come before fillArea because the areas depend on wheel 1's value; fillCity
		// resets the area to 0, and the next line then applies option3.
		fillCity(option2);
		fillArea(option3);
	}

	/** 是否循环滚动 */
	public void setCyclic(boolean cyclic) {
		for (NumberPicker w : wheels) {
			w.setWrapSelectorWheel(cyclic);
		}
	}

	/**
	 * Both spellings set the same field, so whichever is called last wins.
	 */
	public void setOnoptionsSelectListener(com.zennovio.OnOptionsSelectListener listener) {
		this.optionsSelectListener = listener;
	}

	public void setOnOptionsSelectListener(com.zennovio.OnOptionsSelectListener listener) {
		this.optionsSelectListener = listener;
	}

	private void fillCity(int select) {
		setValues(wheels[1], names(currentCities()), select);
		fillArea(0);
	}

	private void fillArea(int select) {
		setValues(wheels[2], names(currentAreas()), select);
	}

	/**
	 * Returns the selected province's cities. A non-ProvinceBean item, a null city list, or an
	 * empty first level yields an empty list.
	 */
	private List<CityBean> currentCities() {
		int i = wheels[0].getValue();
		if (i < options1Items.size() && options1Items.get(i) instanceof ProvinceBean) {
			List<CityBean> city = ((ProvinceBean) options1Items.get(i)).getCity();
			if (city != null) {
				return city;
			}
		}
		return new ArrayList<CityBean>();
	}

	private List<String> currentAreas() {
		List<CityBean> cities = currentCities();
		int j = wheels[1].getValue();
		// The index check matters because an empty wheel still sits at value 0 (see setValues).
		if (j < cities.size() && cities.get(j).getArea() != null) {
			return cities.get(j).getArea();
		}
		return new ArrayList<String>();
	}

	private static String[] names(List<?> items) {
		String[] s = new String[items.size()];
		for (int i = 0; i < s.length; i++) {
			s[i] = String.valueOf(items.get(i));
		}
		return s;
	}

	/**
	 * Loads the strings into a wheel with range 0..length-1 and selects an index.
	 */
	private static void setValues(NumberPicker picker, String[] values, int select) {
		// Clearing the old labels first lets the range change without the wheel indexing an array
		// of the old length.
		picker.setDisplayedValues(null);
		// An empty list becomes one blank entry at 0, so callers still read value 0 and their size
		// checks produce "".
		if (values.length == 0) {
			picker.setMinValue(0);
			picker.setMaxValue(0);
			picker.setDisplayedValues(new String[] { "" });
			picker.setValue(0);
			return;
		}
		picker.setMinValue(0);
		picker.setMaxValue(values.length - 1);
		picker.setDisplayedValues(values);
		// An out-of-range select falls back to 0; for example, select 7 with 5 values picks 0.
		picker.setValue(select >= 0 && select < values.length ? select : 0);
	}

	/** 各级当前选中位置 */
	private int[] getCurrentItems() {
		// Reports positions for hidden wheels too; an empty wheel reports 0.
		return new int[] { wheels[0].getValue(), wheels[1].getValue(), wheels[2].getValue() };
	}

	/** 各级当前选中文字，未显示或无数据的级别为 "" */
	private String[] getCurrentItemsName() {
		String[] r = { "", "", "" };
		int i = wheels[0].getValue();
		if (i < options1Items.size()) {
			// The first-level name is always taken, via String.valueOf.
			r[0] = String.valueOf(options1Items.get(i));
		}
		List<CityBean> cities = currentCities();
		int j = wheels[1].getValue();
		// A hidden city level stays "" even when city data exists; the same holds for areas below.
		if (isShowCity && j < cities.size()) {
			r[1] = cities.get(j).getName();
		}
		List<String> areas = currentAreas();
		int k = wheels[2].getValue();
		if (isShowArea && k < areas.size()) {
			r[2] = areas.get(k);
		}
		return r;
	}
}
