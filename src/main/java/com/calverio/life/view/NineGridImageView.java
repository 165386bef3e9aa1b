/*
 * Lays out up to a capped number of image views in a grid of square cells, one cell per data item.
 * setImagesData caps the count, picks rows and columns with calculateGridParam, and adds or
 * removes child views. getImageView takes those views from a cache or gets them from the adapter.
 * onMeasure turns the width and those rows and columns into a cell size and a total height.
 * onLayout places each child by its index and asks the adapter to display its item; the adapter
 * must be set before the first setImagesData, or no views are made.
 */
package com.calverio.life.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calverio.life.R;
import com.calverio.life.listenner.ItemImageClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格图片控件
 */
public class NineGridImageView<T> extends ViewGroup  {
    /**
     * FILL uses fewer columns for 1, 2 or 4 images; GRID always uses three columns.
     */
    public static final int STYLE_FILL = 1;//填充
    public static final int STYLE_GRID = 0;//网格
    private int mGap;
    private int mSingleImgSize;
    private int mShowStyle;
    private NineGridImageViewAdapter<T> mAdapter;
    private List<T> mImgDataList;
    private List<T> mBigImgDataList;
    /**
     * Holds every image view made so far, in creation order; nothing is ever removed from it, so
     * views taken out of the layout are re-added by later calls.
     */
    private List<ImageView> mImageViewList = new ArrayList<>();
    private int mMaxSize;
    /**
     * Rows and columns are set by setImagesData; mGridSize is the side of a square cell in pixels,
     * set by onMeasure and read by the layout.
     */
    private int mRowCount;
    private int mColumnCount;
    private int mGridSize;
    private ItemImageClickListener<T> mItemImageClickListener;

    public NineGridImageView(Context context) {
        this(context, null);
    }
    public NineGridImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NineGridImageView);
        mGap = (int)a.getDimension(0, 0);
        // -1 means no fixed size for a lone image, and onMeasure then sizes it like any other
        // cell.
        mSingleImgSize = a.getDimensionPixelSize(3, -1);
        mShowStyle = a.getInt(2, STYLE_GRID);
        // Defaults to nine; getNeedShowCount treats zero or less as no cap.
        mMaxSize = a.getInt(1, 9);//最多显示的图片数量
        a.recycle();
    }

    /**
     * Returns {rows, columns}. With FILL, 1 or 2 images make one row of that many columns, 4 make
     * a 2x2 grid, and other counts use three columns, so 5 gives {2, 3}. With GRID, 2 gives {1, 3}
     * and 4 gives {2, 3}.
     */
    protected static int[] calculateGridParam(int length, int style) {

        int[] result = new int[2];//行数,列数
        if (style == STYLE_FILL) {
            if (length < 3) {//1,2张填充
                result[0] = 1;
                result[1] = length;
            } else if (length == 4) {//4张特殊处理
                result[0] = 2;
                result[1] = 2;
            } else {
                // Rounds up: 7 images give 7 / 3 = 2, plus 1 for the remainder, so 3 rows.
                result[0] = length / 3 + (length % 3 == 0 ? 0 : 1);//行数
                result[1] = 3;
            }
        } else {
            result[0] = length / 3 + (length % 3 == 0 ? 0 : 1);//行数
            result[1] = 3;
        }
        return result;
    }
    /**
     * Returns the cached view at this position, or makes one through the adapter, appends it to
     * the cache and attaches a click handler bound to this position. With no adapter it logs and
     * returns null, and setImagesData then stops adding views.
     */
    private ImageView getImageView(final int position) {
        if (position < mImageViewList.size()) {
            return mImageViewList.get(position);
        } else {
            if (mAdapter != null) {
                ImageView iv = mAdapter.generateImageView(getContext());
                mImageViewList.add(iv);
                iv.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Both adapter click overloads are called, so a subclass may override
                        // either one. The lists passed are the ones stored at click time, and the
                        // listener from setItemImageClickListener runs after both.
                        mAdapter.onItemImageClick(getContext(), (ImageView) v, position, mImgDataList, mBigImgDataList);
                        mAdapter.onItemImageClick(getContext(), (ImageView) v, position, mImgDataList);
                        if (mItemImageClickListener!=null){
                            mItemImageClickListener.onItemImageClick(getContext(), (ImageView) v, position, mImgDataList);
                        }
                    }
                });
                return iv;
            } else {
                Log.e("NineGirdImageView", "Your must set a NineGridImageViewAdapter for NineGirdImageView");
                return null;
            }
        }
    }
    /**
     * Caps size at mMaxSize when the cap is positive: a cap of 9 turns 12 images into 9, while a
     * cap of 0 shows all of them.
     */
    private int getNeedShowCount(int size) {
        if (mMaxSize > 0 && size > mMaxSize)
            return mMaxSize;
        return size;
    }

    /**
     * Relies on setImagesData having added one child per shown item. Each cell's top-left corner
     * comes from its index: with 3 columns, index 4 is row 1, column 1, so x = left padding +
     * (cell + gap).
     */
    private void layoutChildrenView() {
        if (mImgDataList == null) return;
        int showCount = getNeedShowCount(mImgDataList.size());
        for (int i = 0; i < showCount; i++) {
            ImageView v = (ImageView) getChildAt(i);
            int x, y;
            // Images are bound here on every layout pass, not when the data is set.
            if (mAdapter != null )
                mAdapter.onDisplayImage(getContext(), v, (mImgDataList.get(i)));
            //根据该 item 的位置，计算它的左上角。
            int row = i / mColumnCount;//行
            int column = i % mColumnCount;//列
            x = getPaddingLeft() + (mGridSize + mGap) * column;
            y = getPaddingTop() + (mGridSize + mGap) * row;
            v.layout(x, y, x + mGridSize, y + mGridSize);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutChildrenView();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measured width is the spec size in both branches; only the height is derived.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int mWidth = width - getPaddingLeft() - getPaddingRight();//实际显示区域
        if(mImgDataList ==null||mImgDataList.size()<=0){
            // With no data, the view is measured as a square as wide as the full width.
            setMeasuredDimension(width, width);
        }else{
            int measureHeight;
            // A single image with a fixed size uses that size, clamped to the content width, as
            // its only cell.
            if (mImgDataList.size() == 1 && mSingleImgSize != -1) {
                mGridSize = mSingleImgSize <= mWidth ? mSingleImgSize : mWidth;
            } else {
                mImageViewList.get(0).setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The content width minus the gaps is shared among the columns: 1000 px with no
                // padding, a gap of 10 and 3 columns gives (1000 - 20) / 3 = 326 by integer
                // division.
                mGridSize = (mWidth - mGap * (mColumnCount - 1)) / mColumnCount;//测量每个格子的尺寸
            }
            // Continuing that example, 2 rows give 326 * 2 + 10 = 662 before the vertical padding
            // is added.
            measureHeight = mGridSize * mRowCount + mGap * (mRowCount - 1);
            measureHeight += getPaddingTop() + getPaddingBottom();
            setMeasuredDimension(width, measureHeight);
        }
    }
    /**
     * Must be called before setImagesData, since getImageView creates views only through the
     * adapter; views already cached stay as they are.
     */
    public void setAdapter(NineGridImageViewAdapter adapter) {
        this.mAdapter = adapter;
    }

    /**
     * No relayout is requested here, so the new gap applies at the next measure.
     */
    public void setGap(int gap) {
        this.mGap = gap;
    }

    /**
     * A null or empty list hides the view and keeps the previous data. Children are added or
     * removed so their count matches the capped new count; oldShowCount is the children the
     * previous call left. The lists are stored only afterwards.
     */
    public void setImagesData(List imgList,List bigImgList) {
        if (imgList == null || imgList.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // When no data was stored before, existing children are not counted.
        int oldShowCount = mImgDataList ==null ?0:getChildCount();
        int newShowCount = getNeedShowCount(imgList.size());
        // Rows and columns change before any view is added, so an early return below leaves them
        // updated while the old lists stay stored.
        int[] result = calculateGridParam(newShowCount, mShowStyle);
        mRowCount = result[0];
        mColumnCount = result[1];
        if ( mImgDataList ==null){
            for (int i = 0; i < newShowCount; i++) {
                ImageView iv = getImageView(i);
                if (iv == null)
                    return;
                addView(iv, generateDefaultLayoutParams());
            }
        }else{
            // With 5 children and 3 new images, children 3 and 4 are removed; with 8 new images,
            // positions 5 to 7 are added from the cache or the adapter.
            int more = oldShowCount - newShowCount;
            if (more > 0) {
                removeViews(newShowCount, more);
            }else if (more < 0) {//增加view
                more = -more;
                int start = oldShowCount;
                int end = start + more;
                for (; start < end; start++) {
                    ImageView iv = getImageView(start);
                    if (iv == null)
                        return;
                    addView(iv, generateDefaultLayoutParams());
                }
            }
        }
        this.mImgDataList = imgList;
        this.mBigImgDataList=bigImgList;
        // The measure and layout that follow resize the grid and bind each image.
        requestLayout();
    }
    /**
     * The same, with no list of big images.
     */
    public void setImagesData(List imgList) {
        setImagesData(imgList, null);
    }
    public void setItemImageClickListener(ItemImageClickListener<T> listener){
        this.mItemImageClickListener=listener;
    }
    public void setMaxSize(int maxSize){
        this.mMaxSize=maxSize;
    }
    /**
     * The style is read only in setImagesData, so it applies from the next call.
     */
    public void setShowStyle(int showStyle) {
        this.mShowStyle = showStyle;
    }
    /**
     * Read only by onMeasure, and only for a single image; -1 turns it off.
     */
    public void setSingleImgSize(int singleImgSize) {
        this.mSingleImgSize = singleImgSize;
    }

}
