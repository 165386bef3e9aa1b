/*
 * Binds a sorted list of SortModel rows to a pinned-header list. Rows whose sort letters are one
 * ASCII letter use a single-city layout; any other rows, such as the current-location and
 * recently-visited rows, use a second layout with up to two city buttons and a locate prompt. A
 * group is identified by the char code of a row's first sort letter, and getSectionForPosition and
 * getPositionForSection drive both the inline group titles in getView and the push-up state given
 * to the pinned header. Tapping a city shifts the stored recent cities in UserDao, saves the
 * choice as the shop city and starts MainActivity. Tapping the locate prompt starts a location
 * client whose listener writes the city back into the row and refreshes.
 */
package com.calverio.life.ui.shop.location;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.calverio.life.R;
import com.calverio.life.app.AppConfig;
import com.calverio.life.bean.CityList;
import com.calverio.life.model.UserDao;
import com.calverio.life.ui.activity.MainActivity;
import com.calverio.life.util.Logger;
import com.calverio.life.util.NetUtil;
import com.calverio.life.view.MyTextViewBlack;

import java.util.List;

public class CityAdapter extends BaseAdapter implements AbsListView.OnScrollListener, SectionIndexer,
        PinnedHeaderListView.PinnedHeaderAdapter {

    /**
     * Held by reference, so clear() empties the list the caller passed in, while updateListView
     * swaps in a different list.
     */
    List<SortModel> mCities;
    Intent intent;
    Context context;
    /**
     * Shared across calls and reassigned on every getView, so these only describe the row
     * currently being bound.
     */
    ViewHolder viewHolder = null;
    ViewHolder1 viewHolder1 = null;
    private LayoutInflater inflater;
    /**
     * View type ids; BaseAdapter needs them to lie in 0..getViewTypeCount()-1.
     */
    public static final int ITEM_ONE = 0;
    public static final int ITEM_TWO = 1;

    /**
     * A new client is created on every locate tap, and each listener stops the client it was
     * registered with.
     */
    public LocationClient mLocationClient = null;

    /**
     * cities must be non-null, because getCount and the section lookups use it without a check.
     */
    public CityAdapter(Context context, List<SortModel> cities) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.mCities = cities;
    }

    /**
     * A null list is ignored and the current rows stay.
     */
    public void updateListView(List<SortModel> cities) {
        if (cities != null) {
            this.mCities = cities;
            notifyDataSetChanged();
        }
    }

    public void clear() {
        if (null != mCities) {
            mCities.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mCities.size();
    }

    @Override
    public SortModel getItem(int position) {
        return mCities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Exactly one ASCII letter selects the single-city layout; for example "B" gives ITEM_ONE,
        // while "#" or "当前定位城市" gives ITEM_TWO.
        return mCities.get(position).getSortLetters().matches("[a-zA-Z]") ? ITEM_ONE : ITEM_TWO;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType returns, so a recycled view is
        // only handed back to a row of the same layout.
        return 2;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // 当前组第一次出现的位置
        final int sectionStart = getPositionForSection(getSectionForPosition(position));
        int itemType = getItemViewType(position);
        SortModel model = mCities.get(position);
        String name = model.getSortLetters();
        String city = model.getCity();

        // The list recycles views per type, so a convertView reaching this branch carries a
        // ViewHolder tag.
        if (itemType == ITEM_ONE) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_city_list, null);
                viewHolder = new ViewHolder();
                viewHolder.groupTitle = (TextView) convertView.findViewById(R.id.group_title);
                viewHolder.columnTitle = (TextView) convertView.findViewById(R.id.tvName);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.groupTitle.setTypeface(AppConfig.FACE_FANG_BLACK);
            viewHolder.columnTitle.setTypeface(AppConfig.FACE_FANG_BLACK);

            // 每组的第一项才显示字母标题
            if (sectionStart == position) {
                viewHolder.groupTitle.setVisibility(View.VISIBLE);
                viewHolder.groupTitle.setText(name);
            } else {
                viewHolder.groupTitle.setVisibility(View.GONE);
            }
            // The listener is replaced on every bind and captures position, so the city is read
            // from mCities when the click happens.
            viewHolder.columnTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The previous most recent city moves to the second slot before being
                    // overwritten, keeping a two-entry history; for example recent [X, Y] followed
                    // by a tap on Z becomes [Z, X].
                    String twoZuijin = UserDao.getFirstZuijin();
                    if (!TextUtils.isEmpty(twoZuijin)) {
                        UserDao.setTwoZuijin(twoZuijin);
                    }
                    String locCity = mCities.get(position).getCity();
                    Logger.e("条目:" + position + locCity);
                    UserDao.setFirstZuijin(locCity);
                    UserDao.setShopCity(locCity);
                    intent = new Intent(context, MainActivity.class);
                    context.startActivity(intent);
                }
            });
            viewHolder.columnTitle.setText(city);

        } else {
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_city_list2, null);
                viewHolder1 = new ViewHolder1();
                viewHolder1.groupTitleTwo = (TextView) convertView.findViewById(R.id.group_title2);
                viewHolder1.columnTitleTwo = (TextView) convertView.findViewById(R.id.tvName2);
                viewHolder1.columnTitle1 = (TextView) convertView.findViewById(R.id.tvName2_1);
                viewHolder1.tvLocationState = (MyTextViewBlack) convertView.findViewById(R.id.tvLocationState);

                convertView.setTag(viewHolder1);
            } else {
                viewHolder1 = (ViewHolder1) convertView.getTag();
            }

            viewHolder1.groupTitleTwo.setTypeface(AppConfig.FACE_FANG_BLACK);
            viewHolder1.columnTitle1.setTypeface(AppConfig.FACE_FANG_BLACK);
            viewHolder1.columnTitleTwo.setTypeface(AppConfig.FACE_FANG_BLACK);

            if (sectionStart == position) {
                viewHolder1.groupTitleTwo.setVisibility(View.VISIBLE);
                viewHolder1.groupTitleTwo.setText(name);
            } else {
                viewHolder1.groupTitleTwo.setVisibility(View.GONE);
            }

            // All three optional views are hidden first because a recycled view may still show
            // them from another header row; the branches below show again only what applies to
            // this row.
            viewHolder1.columnTitleTwo.setVisibility(View.GONE);
            viewHolder1.columnTitle1.setVisibility(View.GONE);
            viewHolder1.tvLocationState.setVisibility(View.GONE);


            // The current-location row shows the located city when cityFirst is filled, and
            // otherwise shows the locate prompt.
            if ("当前定位城市".equals(name)) {
                String locCity = model.cityList.cityFirst;
                if (!TextUtils.isEmpty(locCity)) {
                    viewHolder1.columnTitle1.setVisibility(View.VISIBLE);
                    viewHolder1.columnTitle1.setText(locCity);
                } else {
                    viewHolder1.tvLocationState.setVisibility(View.VISIBLE);
                    // 使用本行的ViewHolder，字段viewHolder1可能已指向其他行
                    final ViewHolder1 holder = viewHolder1;
                    viewHolder1.tvLocationState.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            holder.tvLocationState.setText("定位中...");
                            // position is passed on so that the listener writes the result into
                            // this row's model.
                            initLocation(holder.columnTitle1, holder.tvLocationState, position);
                        }
                    });
                }
            } else if ("最近访问城市".equals(name)) {
                CityList cityList = model.cityList;
                String twoCity = cityList.cityFirst;
                String threeCity = cityList.cityTwo;
                // The second recent city is shown only when a first one exists.
                if (!TextUtils.isEmpty(twoCity)) {
                    viewHolder1.columnTitle1.setVisibility(View.VISIBLE);
                    viewHolder1.columnTitle1.setText(twoCity);
                    if (!TextUtils.isEmpty(threeCity)) {
                        viewHolder1.columnTitleTwo.setVisibility(View.VISIBLE);
                        viewHolder1.columnTitleTwo.setText(threeCity);
                    }
                }
            }

            // Attached even while the view is hidden; on the current-location row, cityFirst holds
            // the located city, so tapping it selects that city.
            viewHolder1.columnTitle1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String twoZuijin = UserDao.getFirstZuijin();
                    if (!TextUtils.isEmpty(twoZuijin)) {
                        UserDao.setTwoZuijin(twoZuijin);
                    }
                    String firstZuijin = mCities.get(position).cityList.cityFirst;
                    UserDao.setFirstZuijin(firstZuijin);
                    UserDao.setShopCity(firstZuijin);
                    intent = new Intent(context, MainActivity.class);
                    context.startActivity(intent);
                }
            });


            viewHolder1.columnTitleTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String twoZuijin = UserDao.getFirstZuijin();
                    if (!TextUtils.isEmpty(twoZuijin)) {
                        UserDao.setTwoZuijin(twoZuijin);
                    }

                    // columnTitleTwo is only made visible on the recently-visited row, so cityTwo
                    // here is the older of the two recent cities.
                    String threeZuijin = mCities.get(position).cityList.cityTwo;
                    UserDao.setFirstZuijin(threeZuijin);
                    UserDao.setShopCity(threeZuijin);
                    intent = new Intent(context, MainActivity.class);
                    context.startActivity(intent);
                }
            });
        }

        return convertView;
    }

    final void initLocation(TextView view, MyTextViewBlack black, int position) {
        mLocationClient = new LocationClient(context);// 定位的功能实现
        MyLocationListener listener = new MyLocationListener(view, black, position);
        // Set before start() so the callback can stop this client even after mLocationClient
        // points to a newer one.
        listener.mClient = mLocationClient;
        mLocationClient.registerLocationListener(listener);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
        option.setCoorType("bd09ll");
        // Address data is requested because the listener reads getCity and getProvince.
        option.setIsNeedAddress(true);
        option.setLocationNotify(true);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);
        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // Only a PinnedHeaderListView can move its header; other list types are ignored.
        if (view instanceof PinnedHeaderListView) {
            ((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
        }
    }

    @Override
    public int getPinnedHeaderState(int position) {
        // Returns 0 when the position is out of range, 2 when the position is the last row of its
        // group and 1 otherwise.
        if (position < 0 || position >= getCount()) {
            return 0;
        }
        // 拿到当前position下name的首字母的ascii码
        int section = getSectionForPosition(position);
        // 下一组第一次出现的位置，默认为“最近访问城市”组（26368 = '最'）
        int nextSectionPos = getPositionForSection(26368);
        // Every next-group lookup goes through getPositionForSection, which returns -1 for a
        // letter with no rows, and -1 turns off push-up below; the branches therefore jump past
        // letters that have no group.
        if (nextSectionPos != -1) {
            // 24403 = '当'，“当前定位城市”组的下一组就是“最近访问城市”
            if (section != 24403) {
                if (section == 26368) {
                    // 下一组为A
                    nextSectionPos = getPositionForSection(65);
                } else if (section == 78) {
                    // N之后跳过O
                    nextSectionPos = getPositionForSection(section + 2);
                } else if (section == 84) {
                    // T之后跳过U、V
                    nextSectionPos = getPositionForSection(section + 3);
                } else if (section == 72) {
                    // H之后跳过I
                    nextSectionPos = getPositionForSection(section + 2);
                } else {
                    nextSectionPos = getPositionForSection(section + 1);
                }
            }
        } else if (section == 24403) {
            // With no recently-visited group, the current-location group is followed directly by
            // the A group.
            nextSectionPos = getPositionForSection(65);
        } else if (section == 78) {
            nextSectionPos = getPositionForSection(section + 2);
        } else if (section == 84) {
            nextSectionPos = getPositionForSection(section + 3);
        } else if (section == 72) {
            nextSectionPos = getPositionForSection(section + 2);
        } else {
            nextSectionPos = getPositionForSection(section + 1);
        }

        // 当前项是本组最后一项时，头部被推上去
        if (nextSectionPos != -1 && position == nextSectionPos - 1) {
            return 2;
        }

        return 1;
    }

    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {
        // Relies on the header view using the same group_title id as the single-city row layout.
        TextView textView = (TextView) header.findViewById(R.id.group_title);
        String title = mCities.get(position).getSortLetters();
        textView.setText(title);
    }

    @Override
    public Object[] getSections() {
        // No section array is given, so groups are handled as char codes rather than as indices.
        return null;
    }

    /**
     * 根据ListView的当前位置获取分类的首字母的Char ascii值
     */
    @Override
    public int getSectionForPosition(int position) {
        // Returns the raw first char without uppercasing it, while getPositionForSection compares
        // the uppercased char; for example "B" gives 66.
        return mCities.get(position).getSortLetters().charAt(0);
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    @Override
    public int getPositionForSection(int section) {
        // Linear scan from the top, so the first matching row wins, and it runs on every getView
        // and on every scroll; the result is -1 if no row matches.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = mCities.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Keeps the row position and the two views captured at tap time; success updates the model and
     * refreshes, and failure writes straight to the captured views.
     */
    public class MyLocationListener implements BDLocationListener {
        private TextView mTv;
        private MyTextViewBlack mTvLo;
        private int position;
        private LocationClient mClient;

        public MyLocationListener(TextView mTv, MyTextViewBlack mTvLo, int position) {
            this.mTv = mTv;
            this.mTvLo = mTvLo;
            this.position = position;
        }

        @Override
        public void onReceiveLocation(BDLocation location) {
            // This text is only passed to Logger.
            StringBuffer sb = new StringBuffer(256);
            sb.append("time : ");
            sb.append(location.getTime());
            sb.append("\nerror code : ");
            int loctype = location.getLocType();
            sb.append(loctype);
            sb.append("\nlatitude : ");
            sb.append(location.getLatitude());
            sb.append("\nlontitude : ");
            sb.append(location.getLongitude());
            sb.append("\nradius : ");
            sb.append("province:" + location.getProvince());
            String cityNameWithCity = location.getCity();
            sb.append("city:" + cityNameWithCity);

            // Only a network fix counts as success; any other location type takes the failure
            // branch.
            if (loctype == BDLocation.TypeNetWorkLocation) {
                // The city from getCity goes through NetUtil.getCityJian before it is stored and
                // shown.
                String cityName = NetUtil.getCityJian(cityNameWithCity);
                UserDao.setLocCity(cityName);

                String province = location.getProvince();
                UserDao.setLocProvince(province);

                double la = location.getLatitude();
                double lo = location.getLongitude();
                UserDao.setLatitude((float) la);
                UserDao.setLontitude((float) lo);
                // Filling cityFirst and then refreshing makes getView show the city instead of the
                // prompt on this row.
                mCities.get(position).cityList.cityFirst = cityName;
                notifyDataSetChanged();

            } else {
                mTv.setVisibility(View.GONE);
                mTvLo.setVisibility(View.VISIBLE);
                mTvLo.setText("请检查网络或者权限");

            }
            Logger.i("定位：" + sb.toString());
            // Stopped after the first result, so this client does not keep sending callbacks.
            mClient.stop();
        }
    }

    /**
     * Cached views of one single-city row, kept in the row view's tag.
     */
    public class ViewHolder {
        TextView groupTitle, columnTitle;
    }

    /**
     * Cached views of one header row: columnTitle1 shows the first city, columnTitleTwo the second
     * city and tvLocationState the locate prompt.
     */
    public class ViewHolder1 {
        TextView groupTitleTwo, columnTitleTwo, columnTitle1;
        MyTextViewBlack tvLocationState;
    }
}
