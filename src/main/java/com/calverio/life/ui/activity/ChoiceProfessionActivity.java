/*
 * Lets the user choose an occupation. It fetches occupation categories from the server, builds one
 * tab per category inside linear_profession, and shows the names in the selected category in a
 * GridView through MyAdapter. The current choice is kept in the occupation field. A tap on a grid
 * cell sets it, and typed text in mEt_other replaces it when the user confirms. MyAdapter reads
 * the same field to pick each cell's highlight. Confirming saves the value with
 * UserTask.seaveInfo, updates the cached login user, and then finishes or opens MainActivity
 * depending on the intent flags.
 */
package com.calverio.life.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.base.BaseNoTitleActivity;
import com.calverio.life.bean.MUserOccupation;
import com.calverio.life.bean.Msg;
import com.calverio.life.model.UserModel;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.UserTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.util.ActivityUtil;
import com.calverio.life.util.PopupUtil;

import java.util.ArrayList;
import java.util.List;

public class ChoiceProfessionActivity extends BaseNoTitleActivity {
	private TextView mSure;// sure button
	EditText mEt_other;
	private Intent intent;
	private int flags;//区别第一次进入还是第n次进入
	private RelativeLayout frame_profession_tishi;
	LinearLayout linear_profession;
	/**
	 * Index of the selected category tab. It equals that tab's view id, which is set to its loop
	 * index in getOccupation.
	 */
	int selectedIndex;
	GridView mGv;
	MyAdapter adapter;
	/**
	 * tvs and imgs are parallel lists: entry i in each belongs to category tab i.
	 */
	List<TextView> tvs;
	List<ImageView> imgs;
	
	List<String> professtions;
	/**
	 * Names shown in the grid for the current category. It is null until the category fetch
	 * returns.
	 */
	List<String> strs;
	/**
	 * The full server result. notifyAdapter indexes it by tab position.
	 */
	List<MUserOccupation> occupations;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choice_profession);
	}

	@Override
	public void initView() {
		super.initView();
		intent=getIntent();
		// Keeps the raw intent flag bits. toDirectionActivity finishes only when they equal
		// exactly 1.
		flags=intent.getFlags();
		professtions=new ArrayList<String>();
		linear_profession = (LinearLayout) findViewById(R.id.linear_profession);
		tvs = new ArrayList<TextView>();
		mGv = (GridView) findViewById(R.id.gv_profession_type);
		mEt_other = (EditText) findViewById(R.id.et_profession_type);
		mSure = (TextView) findViewById(R.id.sure_profession);
		occupations = new ArrayList<MUserOccupation>();
		// strs is still null here, so the adapter starts with an empty list until getOccupation
		// fills it.
		adapter = new MyAdapter(this, this,strs);
		imgs = new ArrayList<ImageView>();
		frame_profession_tishi = (RelativeLayout) findViewById(R.id.frame_profession_tishi);
		
	}

	@Override
	public void initData() {
		super.initData();
		getOccupation();
		mGv.setAdapter(adapter);
		
		// Shows the hint overlay only on the first entry, then stores 1 so later entries skip it.
		// Tapping the overlay hides it.
		if(UserDao.getFirstReg()<=0){
			UserDao.setFirstReg(1);
			frame_profession_tishi.setVisibility(View.VISIBLE);
		}

	}
	/**
	 * The current choice, or null when nothing is chosen. MyAdapter.getView compares every cell's
	 * text against it.
	 */
	String occupation;

	@Override
	public void initListeners() {
		super.initListeners();
		mSure.setOnClickListener(this);
		mEt_other.setOnClickListener(this);
		frame_profession_tishi.setOnClickListener(this);
		mGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// getItemId returns the position, so id indexes strs directly.
				occupation=strs.get((int)id);
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.et_profession_type:
			// Tapping the text field drops the grid choice and asks the grid to redraw, so getView
			// finds no matching cell to highlight.
			adapter.notifyDataSetChanged();
			occupation = null;
			break;
		case R.id.sure_profession:
				// Non-empty typed text wins over the grid choice. If the text is empty and no cell
				// was tapped, null is saved.
				if(!"".equals(mEt_other.getText().toString())){
					occupation = mEt_other.getText().toString();
				}
				saveProfessionInfo(occupation);
				break;
		case R.id.frame_profession_tishi:
			frame_profession_tishi.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}

	public void changeTv(TextView tv) {
		tv.setTextColor(getResources().getColor(R.color.white));
	}

	/**
	 * 得到职业类型
	 */
	public void getOccupation() {
		UserTask.getOccupation(new ApiCallBack2<List<MUserOccupation>>() {

			@Override
			public void onFinish() {
				super.onFinish();
				hideWaitDialog();
			}

			@Override
			public void onStart() {
				super.onStart();
				showWaitDialog();
			}

			@Override
			public void onMsgSuccess(List<MUserOccupation> result) {
				super.onMsgSuccess(result);

				// A null or empty result leaves the grid empty and adds no tabs.
				if (result != null && result.size() > 0) {
					occupations = result;
					// The first category is shown by default, which matches tab 0 being the only
					// tab with a visible marker.
					strs = result.get(0).occName;
					adapter.setList(strs);


					for (int i = 0; i < result.size(); i++) {
						String type = result.get(i).occType;
						professtions.add(type);
						// Width 0 with weight 1 makes the tabs share the row equally. With 4
						// categories, each tab gets a quarter of the width.
						final LinearLayout linear = new LinearLayout(ChoiceProfessionActivity.this);
						linear.setOrientation(LinearLayout.VERTICAL);
						LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
								0, LayoutParams.MATCH_PARENT);
						llp.weight = 1;
						llp.gravity = Gravity.CENTER_HORIZONTAL;
						linear.setLayoutParams(llp);

						final TextView tv = new TextView(ChoiceProfessionActivity.this);
						LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(
								LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT);
						lps.gravity = Gravity.CENTER;
						tv.setLayoutParams(lps);
						tv.setPadding(0, 5, 0, 5);
						tv.setTextSize(17);
						tv.setGravity(Gravity.CENTER_HORIZONTAL);
						// ProfessionBtnClickListener reads this id back as the category index.
						tv.setId(i);
						tv.setText(type);

						final ImageView img = new ImageView(ChoiceProfessionActivity.this);
						LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(
								LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT);
						imgParams.setMargins(0, 20, 0, 0);
						imgParams.gravity = Gravity.CENTER_HORIZONTAL;
						img.setImageResource(R.drawable.address_select);
						img.setLayoutParams(imgParams);
						// Only the first tab's marker image starts visible.
						if (i == 0) {
							tv.setTextColor(getResources().getColor(R.color.pink));
							img.setVisibility(View.VISIBLE);
						} else {
							tv.setTextColor(getResources().getColor(R.color.pink));
							img.setVisibility(View.GONE);
						}
						imgs.add(img);
						tvs.add(tv);
						tv.setOnClickListener(new ProfessionBtnClickListener(ChoiceProfessionActivity.this,i));

						linear.addView(tv);
						linear.addView(img);
						linear_profession.addView(linear);

					}

				}


			}

			@Override
			public void onMsgFailure(String msg) {
				super.onMsgFailure(msg);
			}
		});
	}
	
	/**
	 * Replaces the grid contents with the names of category i. i must be a valid index into
	 * occupations. occupation is not reset, so a name stays highlighted if it also appears in the
	 * new list.
	 */
	public void notifyAdapter(int i){
		strs = occupations.get(i).occName;
		adapter.setList(strs);
	}

	/**
	 * 保存专业类型
	 */
	public void saveProfessionInfo(final String occupation) {
		// occupation may be null when neither a cell nor typed text was chosen.
		UserTask.seaveInfo(occupation, new ApiCallBack2<Msg>() {

			@Override
			public void onStart() {
				super.onStart();
				showWaitDialog();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				hideWaitDialog();
			}

			@Override
			public void onMsgSuccess(Msg t) {
				super.onMsgSuccess(t);
				PopupUtil.toast("保存成功");
				// Assumes a logged-in user is cached. It records the chosen occupation and sets
				// occSelected to 1 before navigating.
				UserModel model = UserDao.getLoginUserInfo();
				model.setOccupation(occupation);
				model.setOccSelected(1);
				UserDao.setLoginUserInfo(model);
				toDirectionActivity();
			}

			@Override
			public void onMsgFailure(String msg) {
				super.onMsgFailure(msg);
				PopupUtil.toast("保存失败");
			}
		});
	}

	/**
	 * 进入主页
	 */
	final void toDirectionActivity() {
		// 调转页面
		if (UserDao.checkUserIsLogin()) {
			// A logged-in user whose intent flags are exactly 1 returns to the caller. Every other
			// case opens MainActivity.
			if(1==flags){
				finish();
			}else{
				ActivityUtil.start(this, MainActivity.class);
			}
		} else {
			ActivityUtil.start(this, MainActivity.class);
		}
	}

	/**
	 * Grid adapter over occupation names. Each cell gets the highlighted background only when its
	 * text equals activity.occupation.
	 */
	public static class MyAdapter extends BaseAdapter {
		private List<String> list;
		private Context context;

		public MyAdapter(ChoiceProfessionActivity activity,Context context, List<String> list) {
			this.activity = activity;
			// A null list becomes an empty list, so the grid can be bound before data arrives.
			this.list = list == null ? new ArrayList<String>() : list;
			this.context = context;
		}

		public List<String> getList() {
			return list;
		}

		public void setList(List<String> data) {
			this.list = data;
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// Returns 0 for a null or empty list, since setList can assign null.
			return getList() != null && getList().size() > 0 ? getList().size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return getList().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Recycled views reuse their ViewHolder through the view tag instead of inflating the
			// layout again.
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_gv_profession_type, null);
				viewHolder = new ViewHolder(this);
				viewHolder.tv = (TextView) convertView.findViewById(R.id.tv);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			String type = list.get(position);
			viewHolder.tv.setText(type);
			// The position tag lets ProTypeClickListener find cells with findViewWithTag.
			viewHolder.tv.setTag(position);
			// With occupation null, no cell matches and every cell gets the plain background.
			if(type.equals(activity.occupation)){
				viewHolder.tv.setTextColor(activity.getResources().getColor(R.color.pink));
				viewHolder.tv.setBackgroundResource(R.drawable.tv_line_hl);
			}else{
				viewHolder.tv.setTextColor(activity.getResources().getColor(R.color.pink));
				viewHolder.tv.setBackgroundResource(R.drawable.tv_line_dl);
			}
			viewHolder.tv.setOnClickListener(new ProTypeClickListener(activity,position));
			
			return convertView;
		}

		final ChoiceProfessionActivity activity;

		public static class ViewHolder {
			TextView tv;
			final MyAdapter adapter;
			public ViewHolder(MyAdapter adapter ) {
				this.adapter = adapter;
			}

		}
	}

	/**
	 * Handles a tap on a grid cell. It stores the cell text as occupation, resets every cell it
	 * can find, highlights the tapped one and clears the typed text.
	 */
	public static class ProTypeClickListener implements View.OnClickListener{
		private int position;
		
		public ProTypeClickListener(ChoiceProfessionActivity activity, int position) {
			super();
			this.activity = activity;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			TextView tv=(TextView) v;
			activity.occupation = tv.getText().toString();
			for (int i = 0; i < activity.strs.size(); i++) {
				TextView tvTemp = (TextView) activity.mGv.findViewWithTag(i);
				// Cells not currently attached to the grid are not found and are skipped. They get
				// the right background in their next getView through the occupation check.
				if (tvTemp == null) {
					continue;
				}
				tvTemp.setBackgroundResource(R.drawable.tv_line_dl);
				tvTemp.setTextColor(activity.getResources().getColor(R.color.pink));
			}
			tv.setBackgroundResource(R.drawable.tv_line_hl);
			tv.setTextColor(activity.getResources().getColor(R.color.pink));
			// The typed text is cleared because confirming prefers non-empty typed text over the
			// tapped cell.
			activity.mEt_other.setText("");
			
		}

		final ChoiceProfessionActivity activity;

	}

	/**
	 * Handles a tap on a category tab. It hides every marker, shows the marker of the tapped tab
	 * and loads that category's names into the grid.
	 */
	public static class ProfessionBtnClickListener implements View.OnClickListener{
		

		private int position;
		
		public ProfessionBtnClickListener(ChoiceProfessionActivity activity, int position) {
			super();
			this.activity = activity;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			TextView tv=(TextView) v;
			activity.selectedIndex = v.getId();
			for (int i = 0; i < activity.tvs.size(); i++) {
				activity.tvs.get(i).setTextColor(activity.getResources().getColor(R.color.pink));
				activity.imgs.get(i).setVisibility(View.GONE);
				if (activity.selectedIndex == i ) {					
					tv.setTextColor(activity.getResources().getColor(R.color.pink));
					activity.imgs.get(activity.selectedIndex).setVisibility(View.VISIBLE);
				}
			}
			activity.notifyAdapter(activity.selectedIndex);
			
		}

		final ChoiceProfessionActivity activity;

	}
}
