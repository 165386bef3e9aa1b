/*
 * Drives up to three WheelView columns for province, city and area, built from a list of
 * ProvinceBean. setPicker finds the wheels in the held view and fills the province wheel. When
 * enabled, it also fills the city and area wheels from the first province and its first city. It
 * hides disabled columns and can attach linkage listeners that refill the lower columns when an
 * upper one turns. currentProv, currentCity and currentArea are shared by setPicker, those
 * listeners and getCurrentItemsName, so the lower wheels' sublists stay matched to the upper
 * choice. All other methods use the wheel fields that setPicker assigns, so it must run first.
 */
package com.zennovio.lib;

import android.view.View;

import com.calverio.life.R;
import com.calverio.life.ui.city.CityBean;
import com.calverio.life.ui.city.ProvinceBean;

import java.util.ArrayList;
import java.util.List;

public class AreaWheelOptions {

    private View view;

    private WheelView wv_option1;

    private WheelView wv_option2;

    private WheelView wv_option3;

    private List<ProvinceBean> provincelist;
    private ProvinceBean currentProv;
    private CityBean      currentCity;
    private String        currentArea;
    boolean isShowCity = false;
    boolean isShowArea = false;
    /**
     * This must be assigned before setPicker, because the text size is derived from it.
     */
    public int screenheight;
    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public AreaWheelOptions(View view) {
        super();
        this.view = view;
        setView(view);
    }

    /**
     * 设置省市区选项数据
     *
     * @param provinceBeans
     */
    public void setPicker(List<ProvinceBean> provinceBeans) {
        setPicker(provinceBeans, false, false, false);
    }

    public void setPicker(final List<ProvinceBean> provinceBeans, boolean isShowCity, boolean isShowArea, boolean linkage) {
        this.provincelist = provinceBeans;
        this.isShowCity = isShowCity;
        this.isShowArea = isShowArea;
        // 选项1
        wv_option1 = (WheelView)view.findViewById(R.id.options1);
        // The list is cast to ArrayList, so a List of another kind fails this cast.
        wv_option1.setAdapter(new ArrayWheelAdapter<ProvinceBean>((ArrayList)provincelist, 12));
        wv_option1.setCurrentItem(0);
        // The list must hold at least one province, since the first entry becomes the starting
        // selection.
        currentProv = provincelist.get(0);
        wv_option2 = (WheelView)view.findViewById(R.id.options2);
        if (isShowCity && currentProv.getCity() != null && currentProv.getCity().size() > 0) {
            wv_option2.setAdapter(new ArrayWheelAdapter<CityBean>((ArrayList)currentProv.getCity()));
            wv_option2.setCurrentItem(0);
            currentCity = currentProv.getCity().get(0);
        }
        wv_option3 = (WheelView)view.findViewById(R.id.options3);
        // The area column is filled from currentCity, which the city block above sets.
        if (isShowArea   && currentCity.getArea() != null && currentCity.getArea().size() > 0) {
            wv_option3.setAdapter(new ArrayWheelAdapter<String>((ArrayList)currentCity.getArea()));
            wv_option3.setCurrentItem(0);
            currentArea = currentCity.getArea().get(0);
        }

        // Integer division, for example screenheight 1920 gives listSize 19 and a text size of 57.
        // A height of 0 gives a text size of 0.
        int listSize = screenheight / 100;
        wv_option1.TEXT_SIZE = listSize * 3;
        wv_option2.TEXT_SIZE = listSize * 3;
        wv_option3.TEXT_SIZE = listSize * 3;
        // Hidden columns are only set to GONE, so getCurrentItems still reads their indices.
        if (!isShowCity) {
            wv_option2.setVisibility(View.GONE);
        }
        if (!isShowArea) {
            wv_option3.setVisibility(View.GONE);
        }
        // 联动监听器
        OnWheelChangedListener wheelListener_option1 = new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // The province is taken from the wheel's current item rather than from newValue.
                currentProv = provincelist.get(wv_option1.getCurrentItem());
                if(isShowCity && currentProv.getCity() != null && currentProv.getCity().size() > 0){
                    wv_option2.setAdapter(new ArrayWheelAdapter<CityBean>((ArrayList)currentProv.getCity()));
                    wv_option2.setCurrentItem(0);
                    currentCity = currentProv.getCity().get(0);
                }
                // Refills the area wheel from the city just chosen and resets it to the top.
                if(isShowArea && currentCity.getArea() != null ){
                    wv_option3.setAdapter(new ArrayWheelAdapter<String>((ArrayList)currentCity.getArea()));
                    wv_option3.setCurrentItem(0);
                    currentArea = currentCity.getArea().get(0);
                }
            }
        };

        OnWheelChangedListener wheelListener_option2 = new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // The city is found by using the second wheel's index within the current
                // province's cities.
                currentCity = currentProv.getCity().get(wv_option2.getCurrentItem());
                if(isShowArea && currentCity.getArea() != null ){
                    wv_option3.setAdapter(new ArrayWheelAdapter<String>((ArrayList)currentCity.getArea()));
                    wv_option3.setCurrentItem(0);
                    currentArea = currentCity.getArea().get(0);
                }
            }
        };


        // Listeners are attached only when linkage is on and the lower level is shown. Otherwise
        // the lower wheels keep the first province's lists.
        if(isShowCity && linkage) {
            wv_option1.addChangingListener(wheelListener_option1);
        }
        if(isShowArea && linkage) {
            wv_option2.addChangingListener(wheelListener_option2);
        }
    }



    /**
     * 设置选项的单位
     *
     * @param label1
     * @param label2
     * @param label3
     */
    public void setLabels(String label1, String label2, String label3) {
        if (label1 != null)
            wv_option1.setLabel(label1);
        if (label2 != null)
            wv_option2.setLabel(label2);
        if (label3 != null)
            wv_option3.setLabel(label3);
    }

    /**
     * 设置是否循环滚动
     *
     * @param cyclic
     */
    public void setCyclic(boolean cyclic) {
        wv_option1.setCyclic(cyclic);
        wv_option2.setCyclic(cyclic);
        wv_option3.setCyclic(cyclic);
    }

    /**
     * 返回当前选中的结果对应的位置数组 因为支持三级联动效果，分三个级别索引，0，1，2。
     *
     * @return
     */
    public int[] getCurrentItems() {
        // The array always has three entries, one for each wheel, whether the wheel is shown or
        // not.
        int[] currentItems = new int[3];
        currentItems[0] = wv_option1.getCurrentItem();
        currentItems[1] = wv_option2.getCurrentItem();
        currentItems[2] = wv_option3.getCurrentItem();
        return currentItems;
    }

    /**
     * Sets the wheels in order: province, then city, then area.
     */
    public void setCurrentItems(int option1,int option2,int option3) {
         wv_option1.setCurrentItem(option1);
         wv_option2.setCurrentItem(option2);
         wv_option3.setCurrentItem(option3);
    }

    public String[] getCurrentItemsName(){
        String[] currentItems = new String[3];
        // Province names are read from provincelist, while city and area names are read through
        // currentProv and currentCity.
        currentItems[0] = provincelist.get(wv_option1.getCurrentItem()).getName();
        // When the city level is off or the current province has no cities, this is an empty
        // string, for example isShowCity false gives "".
        currentItems[1] = isShowCity && currentProv.getCity() != null && currentProv.getCity().size() > 0 ? currentProv.getCity().get(wv_option2.getCurrentItem()).getName():"";
        // The area is an empty string unless the area level is on and currentCity has at least one
        // area.
        currentItems[2] = isShowArea  && currentCity.getArea() != null   && currentCity.getArea().size() > 0 ? currentCity.getArea().get(wv_option3.getCurrentItem()):"";
        return currentItems;
    }
}
