/*
 * Shows the user's shipping addresses, fetched with MessageTask.getAddrList, in a ListView backed
 * by the inner MyAdapter, and reloads that list whenever the manage screen (request 200) or the
 * new-address screen (request 220) returns RESULT_OK. Each row shows name, phone, area plus
 * address, a marker when fnIsUse is "1", and a radio button; the adapter keeps a single checked
 * index. When the activity was started with the extra CHOICE equal to "1", checking a radio button
 * stores the position with UserDao.setAddr, returns the matching AddressEntity as the result and
 * closes the screen. The field entities holds the last non-empty server list that result is taken
 * from, while the adapter keeps its own list of rows filled from that same list.
 */
package com.calverio.life.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.base.BaseTitleActivity;
import com.calverio.life.bean.AddressEntity;
import com.calverio.life.model.UserDao;
import com.calverio.life.net.MessageTask;
import com.calverio.life.net.callback.ApiCallBack2;
import com.calverio.life.net.utils.ApiResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @ClassName: GoodsRecepAddrActivity
 * @Description: 选择收货地址
 *
 */
public class GoodsRecepAddrActivity
  extends BaseTitleActivity
{
  /**
   * Request code for the manage-address screen; initData passes the literal 200, and
   * onActivityResult matches that value.
   */
  public static final int DEFAULT_CODE = 200;
  /**
   * Request code for the new-address and edit-address screens; a RESULT_OK return with it reloads
   * the list.
   */
  public static final int EDIT_ADDR = 220;
  public static final String FONTPATH = "fonts/FZLTXHJW.ttf";
  public static final String FONTPATHLIGHT = "fonts/CODELIGHT.ttf";
  private MyAdapter adapter;
  private Typeface face;
  /**
   * Counts radio checks; it is incremented on every check, before the CHOICE test reads it.
   */
  private int flag;
  private ImageView img_btn_newaddr;
  private ListView lv_goods_address;
  /**
   * Position of the previously selected radio button, which MyRbClickListener looks up by its view
   * tag.
   */
  private int p;
  private RadioButton rb_header_address;
  private TextView tv_header_address;
  private TextView tv_header_user;
  private View v;
  /**
   * Set from each non-empty server response. Results are read from it by position, which matches
   * the adapter rows because the adapter is cleared and refilled from the same list.
   */
  List<AddressEntity> entities;
  
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_goodsaddr);
  }
  
  public void initView()
  {
    super.initView();
    // Starts the address request; its callback fills the adapter.
    getClassAddr();
    this.face = Typeface.createFromAsset(getAssets(), "fonts/FZLTXHJW.ttf");
    // Passing null gives the adapter an empty backing list; rows arrive later through addList.
    this.adapter = new MyAdapter(this, null);
    findViewById(R.id.in);
    this.tv_header_user = ((TextView)findViewById(R.id.tv_header_user));
    this.tv_header_user.setTypeface(this.face);
    this.tv_header_address = ((TextView)findViewById(R.id.tv_header_address));
    this.tv_header_address.setTypeface(this.face);
    this.rb_header_address = ((RadioButton)findViewById(R.id.rb_header_address));
    this.lv_goods_address = ((ListView)findViewById(R.id.lv_goods_address));
    this.lv_goods_address.setAdapter(this.adapter);
    this.img_btn_newaddr = ((ImageView)findViewById(R.id.img_btn_newaddr));
  }
  
  public void initData()
  {
    setTopTxt("收货地址");
    super.initData();
    setRightTxt("管理", new View.OnClickListener()
    {
      public void onClick(View v)
      {
        Intent i = new Intent(GoodsRecepAddrActivity.this, AdminAddrListActivity.class);
        // Uses request code 200, so onActivityResult reloads the addresses when the manage screen
        // finishes with RESULT_OK.
        startActivityForResult(i, 200);
      }
    });
  }
  
  public void initListeners()
  {
    super.initListeners();
    this.img_btn_newaddr.setOnClickListener(this);
  }
  
  public void onClick(View view)
  {
    super.onClick(view);
    switch (view.getId())
    {
    case R.id.img_btn_newaddr:
      Intent intent = new Intent(this, NewAddAddrActivity.class);
      // Uses request code 220, so a saved new address triggers a reload in onActivityResult.
      startActivityForResult(intent, 220);
      break;
    default: 
      break;
    }
  }
  
  public void getClassAddr()
  {
    MessageTask.getAddrList(new ApiCallBack2<List<AddressEntity>>()
    {
      public void onMsgFailure(String errMsg)
      {
        super.onMsgFailure(errMsg);
      }
      
      public void onMsgSuccess(List<AddressEntity> param)
      {
        super.onMsgSuccess(param);
        // A null or empty response leaves the current rows and entities untouched here.
        if ((param != null) && (param.size() > 0))
        {
          GoodsRecepAddrActivity.this.entities = param;
          // The list is cleared first because addList appends; without it, every reload would
          // duplicate all rows.
          GoodsRecepAddrActivity.this.adapter.clear();
          GoodsRecepAddrActivity.this.adapter.addList(param);
        }
      }
      
      // An empty list (all addresses deleted) arrives here, not in onMsgSuccess.
      public void onResultNullOrEmptyList(ApiResult<List<AddressEntity>> result)
      {
        super.onResultNullOrEmptyList(result);
        // Empties the adapter so addresses deleted on the server also disappear from the screen.
        GoodsRecepAddrActivity.this.adapter.clear();
      }
      
      public void onFinish()
      {
        super.onFinish();
      }
    });
  }
  
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // -1 is Activity.RESULT_OK; cancelled returns do not reload the list.
    if (resultCode == -1) {
      switch (requestCode)
      {
      default: 
        break;
      case 200: 
        getClassAddr();
        break;
      case 220: 
        getClassAddr();
      }
    }
  }
  
  public class MyAdapter
    extends BaseAdapter
  {
    private Context context;
    private List<AddressEntity> strs;
    /**
     * Position of the checked row, where -1 means none; getView checks a row only when its
     * position equals this.
     */
    private int index = -1;
    
    public MyAdapter(Context context, List<AddressEntity> newStrs)
    {
      this.context = context;
      // A non-empty list is used as given, otherwise a new ArrayList, so strs is never null and
      // addList, clear and remove can act on it directly.
      if ((newStrs != null) && (newStrs.size() > 0)) {
        this.strs = newStrs;
      } else {
        this.strs = new ArrayList();
      }
    }
    
    public void addList(List<AddressEntity> newStrs)
    {
      // A null or empty input is ignored and causes no redraw.
      if ((newStrs != null) && (newStrs.size() > 0))
      {
        this.strs.addAll(newStrs);
        notifyDataSetChanged();
      }
    }
    
    public void clear()
    {
      this.strs.clear();
      notifyDataSetChanged();
    }
    
    public void remove(int position)
    {
      this.strs.remove(position);
      notifyDataSetChanged();
    }
    
    public int getCount()
    {
      // Returns 0 for an empty list, so the ListView shows no rows.
      if ((this.strs != null) && (this.strs.size() > 0)) {
        return this.strs.size();
      }
      return 0;
    }
    
    public Object getItem(int position)
    {
      return this.strs.get(position);
    }
    
    public long getItemId(int position)
    {
      // The id is the position itself, so list item ids equal indexes into strs.
      return position;
    }
    
    public View getView(final int position, View convertView, ViewGroup parent)
    {
      ViewHolder viewHolder;
      // Inflates a row and caches its views in a ViewHolder only for new views; recycled views
      // reuse the holder stored in their tag.
      if (convertView == null)
      {
        convertView = View.inflate(this.context, R.layout.goods_address_item, null);
        viewHolder = new ViewHolder();
        viewHolder.linear_item = ((LinearLayout)convertView.findViewById(R.id.linear_item));
        viewHolder.tv = ((TextView)convertView.findViewById(R.id.tv_class_address));
        viewHolder.tv_mrts = ((TextView)convertView.findViewById(R.id.tv_mrts));
        viewHolder.tv_shouhuo_phone = ((TextView)convertView.findViewById(R.id.tv_shouhuo_phone));
        viewHolder.tv_shouhuo_user = ((TextView)convertView.findViewById(R.id.tv_shouhuo_user));
        viewHolder.rb = ((RadioButton)convertView.findViewById(R.id.rb_goods_address));
        convertView.setTag(viewHolder);
      }
      else
      {
        viewHolder = (ViewHolder)convertView.getTag();
      }
      viewHolder.tv.setTypeface(GoodsRecepAddrActivity.this.face);
      viewHolder.tv_mrts.setTypeface(GoodsRecepAddrActivity.this.face);
      viewHolder.tv_shouhuo_phone.setTypeface(GoodsRecepAddrActivity.this.face);
      viewHolder.tv_shouhuo_user.setTypeface(GoodsRecepAddrActivity.this.face);
      
      viewHolder.tv_shouhuo_user.setText(((AddressEntity)this.strs.get(position)).fnUserName);
      viewHolder.tv_shouhuo_phone.setText(((AddressEntity)this.strs.get(position)).fnMobile);
      
      // Area and street address are joined with a comma, for example area "A" and address "B"
      // display as "A,B".
      viewHolder.tv.setText(((AddressEntity)this.strs.get(position)).fnConsigneeArea + "," + ((AddressEntity)this.strs.get(position)).fnConsigneeAddress);
      
      // Tags the radio button with its position so MyRbClickListener can find it through
      // findViewWithTag.
      viewHolder.rb.setTag(Integer.valueOf(position));
      // The old listener is removed before setChecked, so restoring a recycled row's state does
      // not trigger the listener of the row it showed before and change index.
      viewHolder.rb.setOnCheckedChangeListener(null);
      viewHolder.rb.setChecked(position == this.index);
      viewHolder.rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
      {
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
        {
          if (isChecked)
          {
            // Records the new selection; the notifyDataSetChanged below redraws every row, so the
            // previously checked row is unchecked because only this position now matches index.
            GoodsRecepAddrActivity.MyAdapter.this.index = position;
            GoodsRecepAddrActivity.this.flag = (GoodsRecepAddrActivity.this.flag + 1);
            // Only with CHOICE equal to "1" does a check act as a pick: the position goes to
            // UserDao, the entity at that position in entities is returned with RESULT_OK, and the
            // activity finishes.
            if ((GoodsRecepAddrActivity.this.getIntent().getStringExtra("CHOICE") != null) && (GoodsRecepAddrActivity.this.flag >= 1) && (GoodsRecepAddrActivity.this.getIntent().getStringExtra("CHOICE").equals("1")))
            {
              UserDao.setAddr(position);
              Intent data = new Intent(GoodsRecepAddrActivity.this, GoodSureOrderActivity.class);
              data.putExtra("ENTITY", GoodsRecepAddrActivity.this.entities.get(position));
              GoodsRecepAddrActivity.this.setResult(-1, data);
              GoodsRecepAddrActivity.this.finish();
            }
          }
          GoodsRecepAddrActivity.MyAdapter.this.notifyDataSetChanged();
        }
      });
      if (GoodsRecepAddrActivity.this.getIntent().getStringExtra("CHOICE") != null) {
      }
      // fnIsUse is concatenated with an empty string so the comparison works whatever its type;
      // the view is hidden in the other case because recycled rows may still show it.
      if((this.strs.get(position).fnIsUse+"").equals("1")){
        viewHolder.tv_mrts.setVisibility(View.VISIBLE);
      }else {
        viewHolder.tv_mrts.setVisibility(View.GONE);
      }
      return convertView;
    }
    
    /**
     * Row click handler: with CHOICE "1" it returns the entity at its position as the result, and
     * with any other CHOICE value or no CHOICE it opens EditAddressActivity with request code 220.
     */
    public class MyItemClickListener
      implements View.OnClickListener
    {
      private int position;
      private List<AddressEntity> entities;
      
      public MyItemClickListener(int position, List<AddressEntity> e)
      {
        this.position = position;
        this.entities = e;
      }
      
      public void onClick(View v)
      {
        if (GoodsRecepAddrActivity.this.getIntent().getStringExtra("CHOICE") != null)
        {
          if (GoodsRecepAddrActivity.this.getIntent().getStringExtra("CHOICE").equals("1"))
          {
            Intent data = new Intent(GoodsRecepAddrActivity.this, GoodSureOrderActivity.class);
            data.putExtra("ENTITY", this.entities.get(this.position));
            GoodsRecepAddrActivity.this.setResult(-1, data);
            GoodsRecepAddrActivity.this.finish();
          }
          else
          {
            Intent i = new Intent(GoodsRecepAddrActivity.this, EditAddressActivity.class);
            i.putExtra("ENTITY", this.entities.get(this.position));
            GoodsRecepAddrActivity.this.startActivityForResult(i, 220);
          }
        }
        else
        {
          Intent i = new Intent(GoodsRecepAddrActivity.this, EditAddressActivity.class);
          i.putExtra("ENTITY", this.entities.get(this.position));
          GoodsRecepAddrActivity.this.startActivityForResult(i, 220);
        }
      }
    }
    
    /**
     * Radio click handler that unchecks the button tagged with p and resets its background, then
     * makes the clicked button current by storing its position in p and setting the selected
     * background.
     */
    public class MyRbClickListener
      implements View.OnClickListener
    {
      private int position;
      private List<AddressEntity> list;
      
      public MyRbClickListener(int position, List<AddressEntity> list1)
      {
        this.position = position;
        this.list = list1;
      }
      
      public void onClick(View v)
      {
        RadioButton mRb = (RadioButton)v;
        RadioButton mRb1 = (RadioButton)GoodsRecepAddrActivity.this.lv_goods_address.findViewWithTag(Integer.valueOf(GoodsRecepAddrActivity.this.p));
        mRb1.setBackgroundResource(R.drawable.addrbtn_normal);
        mRb1.setChecked(false);
        GoodsRecepAddrActivity.this.p = this.position;
        mRb.setBackgroundResource(R.drawable.addrbtn_select);
        mRb.setChecked(true);
      }
    }
    
    /**
     * Caches one row's views so getView avoids repeated findViewById calls on recycled rows.
     */
    public class ViewHolder
    {
      RadioButton rb;
      TextView tv;
      TextView tv_mrts;
      TextView tv_shouhuo_phone;
      TextView tv_shouhuo_user;
      LinearLayout linear_item;
      
      public ViewHolder() {}
    }
  }
}
