/*
 * Lets the user enter a new delivery address and send it to the server. The region field is not
 * typed: tapping it hides the keyboard and opens an AreaOptionsPopupWindow filled from AreaDao,
 * and the choice is written back as "first,second". The title bar's save action checks the fields
 * in a fixed order and shows a toast for the first problem. If all checks pass, it calls editAddr
 * with an empty id; editAddr builds the JSON body by hand and sends it through
 * MessageTask.editAddress. On success the screen returns RESULT_OK and closes.
 */
package com.calverio.life.ui.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.calverio.life.R;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.Msg;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.MessageTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.ui.city.AreaDao;
import com.calverio.life.ui.city.ProvinceBean;
import com.calverio.life.util.PopupUtil;
import com.calverio.life.util.ValidateUtil;
import com.zennovio.AreaOptionsPopupWindow;

import java.util.ArrayList;
import java.util.List;

public class NewAddAddrActivity extends BaseTitleActivity {
	public static final String FONTPATH = "fonts/FZLTXHJW.ttf";
	private Typeface face;
	private EditText et_getMan;
	private EditText et_getPhone;
	private EditText et_getYoubian;
	/**
	 * A TextView rather than an EditText; only the area picker fills it.
	 */
	private TextView et_getDiqu;
	private EditText et_getAddress;
	private List<ProvinceBean> provinceBeanList; // 所有的省市数据
	/**
	 * Built in initData and shown by the region field's click listener.
	 */
	AreaOptionsPopupWindow areaOptions;
	InputMethodManager imm;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_address);
		face = Typeface.createFromAsset(getAssets(), FONTPATH);
	}
	@Override
	public void initView() {
		super.initView();
		et_getMan=(EditText)findViewById(R.id.et_getMan);
		et_getPhone=(EditText)findViewById(R.id.et_getPhone);
		et_getYoubian=(EditText)findViewById(R.id.et_getYoubian);
		et_getDiqu=(TextView)findViewById(R.id.et_getDiqu);
		et_getDiqu.setTypeface(face);
		et_getAddress=(EditText)findViewById(R.id.et_getAddress);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}
	@Override
	public void initData() {
		super.initData();
		setTopTxt("编辑地址");
		setRightTxt("保存", new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String userName = et_getMan.getText().toString();
				String phone = et_getPhone.getText().toString();
				String postCode = et_getYoubian.getText().toString();
				String diQu = et_getDiqu.getText().toString();
				String addr = et_getAddress.getText().toString();
				// Checks run top to bottom and stop at the first failure, so one tap shows at most
				// one toast; the postcode is not checked and may be empty.
				if (TextUtils.isEmpty(userName)) {
					Toast.makeText(NewAddAddrActivity.this, "收件人不能为空", Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(phone)) {
					Toast.makeText(NewAddAddrActivity.this, "手机号不能为空", Toast.LENGTH_SHORT).show();
				} else if (!ValidateUtil.isPhoneNumberValid(phone)) {
					Toast.makeText(NewAddAddrActivity.this, "请输入有效的手机号！", Toast.LENGTH_SHORT).show();
				}  else if (TextUtils.isEmpty(diQu)) {
					Toast.makeText(NewAddAddrActivity.this, "地区不能为空", Toast.LENGTH_SHORT).show();
				}else if (TextUtils.isEmpty(addr)) {
					Toast.makeText(NewAddAddrActivity.this, "详细地址不能为空", Toast.LENGTH_SHORT).show();
				} else {
					// The empty first argument is the address id; the region text goes in as
					// address and the street detail as zhuangtai.
					editAddr("",userName, phone, postCode,
							diQu, addr);
				}
			}
		});
		provinceBeanList = AreaDao.getAllProvince(this);
		areaOptions = new AreaOptionsPopupWindow(this);
		// The cast needs AreaDao.getAllProvince to return an ArrayList at runtime; otherwise a
		// ClassCastException is thrown here.
		areaOptions.setPicker((ArrayList<ProvinceBean>) provinceBeanList, true, false, true);
		areaOptions.setLabels("省", "市", "区");
		areaOptions.setOnoptionsSelectListener(new AreaOptionsPopupWindow.OnOptionsSelectListener() {

			@Override
			public void onOptionsSelect(String aera, String city, String pro) {
				// Only the first two picked names are kept, joined by a comma, so "X" and "Y" give
				// "X,Y"; the third is ignored.
				et_getDiqu.setText(aera +","+city);
			}

			@Override
			public void onOptionsSelect(int option1, int option2, int option3) {
			}
		});
		et_getDiqu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The keyboard is hidden first, so it is closed before the picker opens at the
				// bottom of the window.
				hidenKeyBoard();
				// 弹出选择器
				areaOptions.showAtLocation(et_getDiqu, Gravity.BOTTOM, 0, 0);
			}
		});
	   
		
	}
	private void hidenKeyBoard(){
		 // Does nothing when no view has focus, because getCurrentFocus() returns null then.
		 View focus = this.getCurrentFocus();
		 if (focus != null) {
			 imm.hideSoftInputFromWindow(focus.getWindowToken(),
					 InputMethodManager.HIDE_NOT_ALWAYS);
		 }
	}
	@Override
	public void initListeners() {
		super.initListeners();
	}
	/** 转义 JSON 字符串值中的特殊字符 */
	private static String escapeJson(String value) {
		// A null value passes through unchanged, and string concatenation in editAddr then writes
		// the text null.
		if (value == null) {
			return null;
		}
		// Backslashes are doubled first. If quotes were escaped first, their new backslashes would
		// be doubled again, so a"b would come out as a\\"b instead of a\"b.
		return value.replace("\\", "\\\\").replace("\"", "\\\"")
				.replace("\n", "\\n").replace("\r", "\\r");
	}
	/** 新增或编辑地址*/
	public void editAddr(String addrId, String consigneeName, String mobile, String code,
			String address, String zhuangtai) {
		// Maps the arguments to fields: consigneeName to fnUserName, address to fnConsigneeArea,
		// zhuangtai to fnConsigneeAddress, code to fnPostCode and mobile to fnMobile.
		// fnConsigneeName is sent empty and fnIsUse is fixed at "0".
		String params = "{\"fnId\":\""+escapeJson(addrId)+"\",\"fnCustomerId\":\""+UserDao.getUserId()+"\",\"fnUserName\":\""+escapeJson(consigneeName)+"\","
				+ "\"fnConsigneeName\":\"\","
				+ "\"fnConsigneeAddress\":\""+escapeJson(zhuangtai)+"\",\""
				+ "fnIsUse\":\"0\",\""
				+ "fnConsigneeArea\":\""+escapeJson(address)+"\","
				+ "\"fnPostCode\":\""+escapeJson(code)+"\",\""
				+ "fnMobile\":\""+escapeJson(mobile)+"\"}";
		MessageTask.editAddress(params, new ApiCallBack2<Msg>() {

			@Override
			public void onMsgFailure(String errMsg) {
				// Failure adds nothing beyond the base callback's handling, and the screen stays
				// open with the entered values.
				super.onMsgFailure(errMsg);
			}
			@Override
			public void onMsgSuccess(Msg arg0) {
				super.onMsgSuccess(arg0);
				PopupUtil.toast("保存成功");
				// -1 equals Activity.RESULT_OK, which tells the caller that an address was saved.
				setResult(-1);
				finish();
			}
			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}
}
