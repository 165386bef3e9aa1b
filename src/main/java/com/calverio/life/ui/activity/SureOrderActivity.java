/*
 * Order confirmation screen that turns the price shown on the page into a running total and offers
 * a choice of payment method. initData takes the unit price from the text after the "￥" sign. The
 * plus and minus buttons rebuild the item count, goods amount and shipping-inclusive total from
 * that price. The buy button turns the total into cents in totalFee and opens a popup listing
 * three payment methods, where the adapter's radio buttons set payType. onCreate configures
 * BeeCloud and WeChat pay, zfb and payToWeiXin request payments with the shared bcCallback, and
 * that callback shows the outcome and then queries the bill by id.
 */
package com.calverio.life.ui.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.beecloud.BCPay;
import cn.beecloud.BCQuery;
import cn.beecloud.BeeCloud;
import cn.beecloud.async.BCCallback;
import cn.beecloud.async.BCResult;
import cn.beecloud.entity.BCBillOrder;
import cn.beecloud.entity.BCPayResult;
import cn.beecloud.entity.BCQueryBillResult;
import cn.beecloud.entity.BCReqParams;

import com.calverio.life.R;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.util.BillUtils;

import java.sql.Date;
import java.util.HashMap;
import java.util.Map;

public class SureOrderActivity extends BaseTitleActivity {
	
	/**
	 * Log tag used by the payment-result callback and the bill query logging.
	 */
	private static final String TAG = "ShoppingCartActivity";
	
	private TextView tv_gm_button;
	private TextView tv_goods_money,tv_clession_jq,tv_clesson_num;
	/**
	 * Item count starts at the int default of 0, and the minus button never takes it below 0.
	 */
	private int num;
	private int height,width;
	private PopupWindow pw;
	private MyAdapter adapter;
	private ListView mLv;
	/**
	 * Amount in cents, set from sumMoney each time the buy button is pressed.
	 */
	private Integer totalFee;
	/**
	 * Index into zf_name (0, 1 or 2), matching the RadioButton tags in MyAdapter; showPopup resets
	 * it to 1.
	 */
	private int payType;
	private EditText et_mj_ly,et_fp_ly;
	private CheckBox cb_need_fp;
	private String[] zf_name={"支付宝支付","微信支付","银行卡支付"};
	private ImageView img_shop_sp;
	private TextView tv_shop_title,tv_sk_time,tv_class_time,tv_shop_jq,imgBtn_jian,tv_shop_num,imgBtn_add;
	private String dj,sumMoney;
	
	private LinearLayout linear3;
	private TextView tv_sum,tv_yunfei,tv_class_address;
	
	
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sure_order);
        
        // Passing false selects live mode instead of the sandbox.
        BeeCloud.setSandbox(false);
    
	    // 设置Bee Cloud的appId与Secret
	    BeeCloud.setAppIdAndSecret("YOUR_BEECLOUD_APP_ID", "YOUR_BEECLOUD_APP_SECRET");
	    
	    // 初始化微信支付
	    String weixinError = BCPay.initWechatPay(this, "YOUR_WECHAT_APP_ID");
	    // initWechatPay returns null on success or an error message; a failure is only shown as a
	    // toast and the screen keeps running.
	    if (weixinError != null) {
	        Toast.makeText(this, "微信初始化失败：" + weixinError, Toast.LENGTH_LONG).show();
	    }
        
	}
	
	@Override
	public void initView() {
		super.initView();
		setTitle("确认订单");
		adapter=new MyAdapter();
		
		DisplayMetrics mDm=new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(mDm);
	    width = mDm.widthPixels;
	    // One third of the screen height; showPopup doubles it, so the payment popup covers two
	    // thirds.
	    height = mDm.heightPixels/3;
	    et_mj_ly= (EditText) findViewById(R.id.et_mj_ly);
	    cb_need_fp= (CheckBox) findViewById(R.id.cb_need_fp);
	    et_fp_ly= (EditText) findViewById(R.id.et_fp_ly);
	    tv_clesson_num= (TextView) findViewById(R.id.tv_clesson_num);
	    tv_clession_jq= (TextView) findViewById(R.id.tv_clession_jq);
	    tv_yunfei= (TextView) findViewById(R.id.tv_yunfei);
	    tv_sum= (TextView) findViewById(R.id.tv_sum);
	    tv_goods_money= (TextView) findViewById(R.id.tv_goods_money);
		tv_gm_button= (TextView) findViewById(R.id.tv_gm_button);
		img_shop_sp= (ImageView) findViewById(R.id.img_shop_sp);//商品图
		tv_shop_title = (TextView) findViewById(R.id.tv_shop_title);//商品名字
		tv_class_time= (TextView) findViewById(R.id.tv_class_time);//商品生产时间
		tv_shop_jq= (TextView) findViewById(R.id.tv_shop_jq);//商品金额
		imgBtn_jian= (TextView) findViewById(R.id.imgBtn_jian);//减少
		tv_shop_num= (TextView) findViewById(R.id.tv_shop_num);//数量
		imgBtn_add= (TextView) findViewById(R.id.imgBtn_add);//增加
		tv_class_address = (TextView) findViewById(R.id.tv_class_address);//商品提货地址
		tv_sk_time = (TextView) findViewById(R.id.tv_sk_time);//商品提货、收款、到期时间
		
		linear3 = (LinearLayout) findViewById(R.id.linear3);
	
	}
	
	@Override
	public void initData() {
		super.initData();
		
		cb_need_fp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked){
					linear3.setVisibility(View.VISIBLE);
				} else {
					// INVISIBLE hides the invoice section but keeps its space in the layout.
					linear3.setVisibility(View.INVISIBLE);
				}

			}
		});
		tv_gm_button.setOnClickListener(this);
		imgBtn_add.setOnClickListener(this);
		imgBtn_jian.setOnClickListener(this);
		
		// Both totals start as a copy of the product price text, before any quantity change.
		tv_sum.setText(tv_shop_jq.getText().toString());
		tv_clession_jq.setText(tv_shop_jq.getText().toString());
		
		// The price text must contain "￥" followed by a number, otherwise index 1 is out of bounds
		// or the later parseFloat fails; for example "￥12.5" gives dj "12.5".
		dj = tv_shop_jq.getText().toString().split("￥")[1];
		sumMoney = dj;
	}
	
	@Override
	public void initListeners() {
		super.initListeners();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_gm_button:
			// Converts yuan to cents, e.g. "12.5" becomes 1250; the int cast drops any fraction
			// left by float arithmetic instead of rounding it.
			totalFee = (int)(Float.parseFloat(sumMoney)*100);
			showPopup(tv_goods_money.getText().toString());
			//确认购买
			break;
		case R.id.imgBtn_jian:
			// At zero the count stays unchanged, and the labels are still refreshed below.
			if (num > 0) {
				num--;
				tv_shop_num.setText("" + num);  
			} else {
				tv_shop_num.setText("" + num);
			}
			tv_clesson_num.setText("共" + num + "件商品");
			// Total is unit price times count plus the shipping parsed after "￥"; e.g. dj "10",
			// num 2 and shipping "￥5" give "￥25.0".
			tv_clession_jq.setText("￥" + ((Float.parseFloat(dj) * num) + Float.parseFloat(tv_yunfei.getText().toString().split("￥")[1])));
			tv_sum.setText("￥" + ((Float.parseFloat(dj) * num) + Float.parseFloat(tv_yunfei.getText().toString().split("￥")[1])));
			// sumMoney is the same total, shipping included, and the buy button converts it to cents.
			sumMoney = ((Float.parseFloat(dj) * num) + Float.parseFloat(tv_yunfei.getText().toString().split("￥")[1])) + "";
			// Goods amount excludes shipping, unlike the two total labels above.
			tv_goods_money.setText("￥" + Float.parseFloat(dj) * num);
			break;
		case R.id.imgBtn_add:
			// No upper limit is applied to the count.
			num++;
			tv_shop_num.setText("" + num); 
			tv_clesson_num.setText("共" + num + "件商品");
			tv_clession_jq.setText("￥" + ((Float.parseFloat(dj) * num) + Float.parseFloat(tv_yunfei.getText().toString().split("￥")[1])));
			tv_sum.setText("￥" + ((Float.parseFloat(dj) * num) + Float.parseFloat(tv_yunfei.getText().toString().split("￥")[1])));
			sumMoney = ((Float.parseFloat(dj) * num) + Float.parseFloat(tv_yunfei.getText().toString().split("￥")[1])) + "";
			tv_goods_money.setText("￥" + Float.parseFloat(dj) * num);
			break;
		
		default:
			break;
		}
	}


	
	/*showAtLocation的参数：
	第一个参数 父控件
	第二个参数 重力
	第三个参数   X坐标(正数右负数左)
	第四个参数   Y坐标(正数下负数上)
	*/
	public void showPopup(String yuan) {
		View v = View.inflate(this, R.layout.show_pw_zhifu, null);
		View v_header=View.inflate(this, R.layout.zhifu_lv_header, null);
		// Width is the full screen and height is two thirds of it; the last argument makes the
		// popup focusable.
		pw = new PopupWindow(v, width, height * 2, true);
		
		pw.setContentView(v);
		mLv = (ListView) v.findViewById(R.id.lv_zhifu);
		mLv.setAdapter(adapter);
		mLv.addHeaderView(v_header);
		// Matches getView, which pre-checks the row at position 1.
		payType=1;
		TextView tv_zjshow = (TextView) v_header.findViewById(R.id.tv_zjshow);
		tv_zjshow.setText(yuan);
		// Dims the activity window to 60% while the popup is open; the dismiss listener restores
		// alpha 1.
		final WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.6f;
		getWindow().setAttributes(lp);
		// 获取焦点首先设置一个背景
		pw.setFocusable(true);
		// With a background set, the focusable popup can be dismissed by touching outside it or by
		// pressing back.
		pw.setBackgroundDrawable(new BitmapDrawable());
		// 显示
		pw.showAtLocation(v, Gravity.BOTTOM, 0, 0);

		pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});
		
	}
	
	/**
	 * Supplies one row per entry of zf_name and also handles clicks on every row's RadioButton,
	 * keeping a single method checked.
	 */
	public class MyAdapter extends BaseAdapter implements View.OnClickListener {

		@Override
		public int getCount() {
			return zf_name.length;
		}

		@Override
		public Object getItem(int position) {
			// Rows rely only on their position, so no item object is returned.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh = null;
			if (convertView == null) {
				convertView = View.inflate(SureOrderActivity.this,
						R.layout.zhifu_pw_item, null);
				vh = new ViewHolder();
				vh.mCb = (RadioButton) convertView.findViewById(R.id.cb_zhifu);
				vh.mContent = (TextView) convertView
						.findViewById(R.id.tv_zhifu_content);
				vh.mTitle = (TextView) convertView
						.findViewById(R.id.tv_zhifu_name);
				vh.mIcon = (ImageView) convertView
						.findViewById(R.id.img_zhifu_icon);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			if(position==1){
				vh.mCb.setChecked(true);
			}
			vh.mCb.setOnClickListener(this);
			// Tagging the button with its position lets onClick read the method index and find the
			// sibling buttons with findViewWithTag.
			vh.mCb.setTag(position);
			return convertView;
		}

		@Override
		public void onClick(View v) {
			RadioButton mRb = (RadioButton) v;
			int p = (Integer) mRb.getTag();
			// Each case checks the clicked button, unchecks the other two found by tag, and
			// records that index in payType.
			switch (p) {
			case 0:
				RadioButton wx_rb = (RadioButton) mLv.findViewWithTag(1);
				RadioButton yl_rb = (RadioButton) mLv.findViewWithTag(2);
				mRb.setChecked(true);
				wx_rb.setChecked(false);
				yl_rb.setChecked(false);
				payType=0;
				break;
			case 1:
				RadioButton zfb_rb = (RadioButton) mLv.findViewWithTag(0);
				RadioButton yl1_rb = (RadioButton) mLv.findViewWithTag(2);
				mRb.setChecked(true);
				zfb_rb.setChecked(false);
				yl1_rb.setChecked(false);
				payType=1;
				break;
			case 2:
				RadioButton zfb2_rb = (RadioButton) mLv.findViewWithTag(0);
				RadioButton wx2_rb = (RadioButton) mLv.findViewWithTag(1);
				mRb.setChecked(true);
				zfb2_rb.setChecked(false);
				wx2_rb.setChecked(false);
				payType=2;
				break;
			default:
				break;
			}
		}

		public class ViewHolder {
			RadioButton mCb;
			TextView mTitle, mContent;
			ImageView mIcon;
		}
	}
	
	/**
	 * 根据订单id查询订单信息并输出日志
	 */
	void getBillInfoByID(String billID) {
	    // Asynchronous lookup; the result is cast to BCQueryBillResult and only logged.
	    BCQuery.getInstance().queryBillByIDAsync(billID, new BCCallback() {
	        @Override
	        public void done(final BCResult result) {
	            BCQueryBillResult billResult = (BCQueryBillResult) result;
	            Log.d(TAG, "------ response info ------");
	            Log.d(TAG, "------getResultCode------" + billResult.getResultCode());
	            Log.d(TAG, "------getResultMsg------" + billResult.getResultMsg());
	            Log.d(TAG, "------getErrDetail------" + billResult.getErrDetail());

	            // Result code 0 means the query succeeded; only then is the bill detail read and
	            // logged.
	            if (billResult.getResultCode() == 0)
	            {
	                Log.d(TAG, "------- bill info ------");
	                BCBillOrder billOrder = billResult.getBill();
	                Log.d(TAG, "订单唯一标识符：" + billOrder.getId());
	                Log.d(TAG, "订单号:" + billOrder.getBillNum());
	                Log.d(TAG, "订单金额, 单位为分:" + billOrder.getTotalFee());
	                Log.d(TAG, "渠道类型:" + BCReqParams.BCChannelTypes.getTranslatedChannelName(billOrder.getChannel()));
	                Log.d(TAG, "子渠道类型:" + BCReqParams.BCChannelTypes.getTranslatedChannelName(billOrder.getSubChannel()));
	                Log.d(TAG, "订单是否成功:" + billOrder.getPayResult());
	                if (billOrder.getPayResult())
	                {
	                    //交易成功时记录渠道返回的交易号
	                    Log.d(TAG, "渠道返回的交易号，未支付成功时，是不含该参数的:" + billOrder.getTradeNum());
	                }
	                else
	                {
	                    //订单是否被撤销
	                    Log.d(TAG, "订单是否被撤销，该参数仅在线下产品（例如二维码和扫码支付）有效:" +
	                            billOrder.getRevertResult());
	                }
	                // The creation time is passed straight to java.sql.Date, which takes
	                // milliseconds since the epoch.
	                Log.d(TAG, "订单创建时间:" + new Date(billOrder.getCreatedTime()));
	                Log.d(TAG, "扩展参数:" + billOrder.getOptional());
	                Log.w(TAG, "订单是否已经退款成功(用于后期查询): " + billOrder.getRefundResult());
	                Log.w(TAG, "渠道返回的详细信息，按需处理: " + billOrder.getMessageDetail());
	            }
	        }
	    });
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 释放支付相关资源
		BCPay.clear();
		BCPay.detachWechat();
		BCPay.detachBaiduPay();
	}
	
	/**
	 * Shared completion handler passed to both zfb and payToWeiXin.
	 */
	BCCallback bcCallback = new BCCallback() {
	    @Override
	    public void done(final BCResult result) {

	        //该回调不在主线程中执行，需要使用runOnUiThread在主线程中更新UI
	        final BCPayResult bcPayResult = (BCPayResult) result;
	        runOnUiThread(new Runnable() {
	            @Override
	            public void run() {
	                String toastMsg = null;
	                String payResult = bcPayResult.getResult();
	                // Handles the result strings SUCCESS, CANCEL, FAIL and UNKNOWN; any other
	                // value shows "invalid return".
	                if (payResult.equals("SUCCESS")) {
	                    Toast.makeText(SureOrderActivity.this, "用户支付成功", Toast.LENGTH_LONG).show();
	                } else if (payResult.equals("CANCEL")) {
	                    Toast.makeText(SureOrderActivity.this, "用户取消支付", Toast.LENGTH_LONG).show();
	                } else if (payResult.equals("FAIL")) {
	                    toastMsg = "支付失败, 原因: " + bcPayResult.getErrCode() +
	                            " # " + bcPayResult.getErrMsg() +
	                            " # " + bcPayResult.getDetailInfo();
	                    // An Alipay PAY_FACTOR_NOT_SET failure whose detail starts with the
	                    // Alipay-parameter prefix replaces the generic failure text.
	                    if (bcPayResult.getErrMsg().equals("PAY_FACTOR_NOT_SET") &&
	                            bcPayResult.getDetailInfo().startsWith("支付宝参数")) {
	                        toastMsg = "支付失败：由于支付宝政策原因，故不再提供支付宝支付的测试功能，给您带来的不便，敬请谅解";
	                    }
	                    Toast.makeText(SureOrderActivity.this, toastMsg, Toast.LENGTH_LONG).show();
	                    Log.e(TAG, toastMsg);
	                    if (bcPayResult.getErrMsg().equals("FAIL_PLUGIN_NOT_INSTALLED")) {
	                        // 支付控件未安装
	                    } else if (bcPayResult.getErrMsg().equals("FAIL_PLUGIN_NEED_UPGRADE")) {
	                        // 支付控件需要升级
	                    }
	                } else if (payResult.equals("UNKNOWN")) {
	                    Toast.makeText(SureOrderActivity.this, "订单状态未知", Toast.LENGTH_LONG).show();
	                } else {
	                    Toast.makeText(SureOrderActivity.this, "invalid return", Toast.LENGTH_LONG).show();
	                }

	                //根据订单id查询订单信息
	                if (bcPayResult.getId() != null) {
	                    Log.w(TAG, "bill id retrieved : " + bcPayResult.getId());
	                    getBillInfoByID(bcPayResult.getId());
	                }
	        }
	        });

	    }
	};
	
	
	public void zfb(Integer totalFee) {
        
    	//选择性参数
        Map<String, String> mapOptional = new HashMap<String, String>();
        // Extra key/value pairs sent with the Alipay request; the "money" entry is a fixed string
        // and does not depend on totalFee.
        mapOptional.put("客户端", "安卓");
        mapOptional.put("consumptioncode", "consumptionCode");
        mapOptional.put("money","2");

        //发起支付
        BCPay.getInstance(SureOrderActivity.this).reqAliPaymentAsync(
        		
        		"安卓支付宝支付测试",				//订单标题
                totalFee,						//订单金额(分)
                BillUtils.genBillNum(),				//订单流水号
                mapOptional,                  //扩展参数(可以null)
                bcCallback);                  //支付完成后回调入口

    }
	
	
	public void payToWeiXin(Integer totalFee) { 
        Map<String, String> mapOptional = new HashMap<String, String>();
        mapOptional.put("testkey1","测试value值1");

        // The request goes out only when WeChat is installed and supports payment; otherwise only
        // a toast is shown.
        if (BCPay.isWXAppInstalledAndSupported() &&
                BCPay.isWXPaySupported()) {
            BCPay.getInstance(SureOrderActivity.this).reqWXPaymentAsync(
            		"安卓微信支付测试",			//订单标题
                    totalFee,						//订单金额(分)
                    BillUtils.genBillNum(),             //订单流水号
                    mapOptional,                    //扩展参数(可以null)
                    bcCallback);                    //支付完成后回调入口

        } else {
            Toast.makeText(SureOrderActivity.this, "您尚未安装微信或者安装的微信版本不支持", Toast.LENGTH_LONG).show();
        }
    }
	
}
