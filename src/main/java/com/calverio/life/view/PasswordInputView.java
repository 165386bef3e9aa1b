/*
 * Draws an input field as a row of fixed-width boxes, one per expected character, with a caret
 * line in the next empty box and either the typed characters or dots. The constructor converts the
 * sp defaults to pixels, lets layout attributes override them and sets up the two paints.
 * onTextChanged keeps the text and its length for onDraw and calls the finish listener once the
 * length reaches passwordLength.
 */
package com.calverio.life.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.calverio.life.R;
import com.hyphenate.util.DensityUtil;

public class PasswordInputView extends MyEditTextView {

	private int borderColor = 0xffcccccc;
	/**
	 * These sizes start in sp and are converted to pixels in the constructor.
	 */
	private float borderWidth = 5;
	private float borderRadius = 3;

	private int passwordLength = 6;
	private int passwordColor = 0;
	private float passwordWidth = 8;
	private float passwordRadius = 3;
	private OnTextFinishListener onTextFinishListener;

	private static final int defaultSplitLineWidth = 2;//分隔符
	private static final int defaultContMargin = 2;//边界之间的间隙

	/**
	 * text and textLength mirror the field's content after each change, and onDraw reads both.
	 */
	private int textLength;
	private Paint passwordPaint, borderPaint;
	private String text;
	/**
	 * True draws the typed characters; false draws one dot per character.
	 */
	private boolean isText = true;
	/**
	 * Size in dp of the drawn characters, set through setTextSize.
	 */
	private float textSize = 18;
	public PasswordInputView(Context context, AttributeSet attrs) {
		super(context, attrs);

		passwordPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		// The cast drops fractions, so each default becomes whole pixels; for example, 5 sp at a
		// scale of 2 gives 10.
		borderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, borderWidth, dm);
		borderRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, borderRadius, dm);
		passwordWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, passwordWidth, dm);
		passwordRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, passwordRadius, dm);

		TypedArray a = context.getTheme().obtainStyledAttributes(
				attrs,
				com.calverio.life.R.styleable.PasswordInputView,
				0, 0);

		//初始化边框
		borderColor = a.getColor(0, borderColor);
		// Attributes that are present replace the converted defaults; absent ones keep them.
		borderWidth = a.getDimension(2, borderWidth);
		borderRadius = a.getDimension(1, borderRadius);

		//初始化password
		passwordLength = a.getInt(4, passwordLength);
		passwordColor = a.getColor(3, passwordColor);
		passwordWidth = a.getDimension(6, passwordWidth);
		passwordRadius = a.getDimension(5, passwordRadius);

		a.recycle();

		borderPaint.setStrokeWidth(borderWidth);
		borderPaint.setColor(borderColor);

		passwordPaint.setStrokeWidth(passwordWidth);
		// Dots are filled circles with a radius of passwordWidth.
		passwordPaint.setStyle(Paint.Style.FILL);
		passwordPaint.setColor(passwordColor);
		passwordPaint.setAntiAlias(true);

	}

	public int getBorderColor() {
		return borderColor;
	}

	public float getBorderRadius() {
		return borderRadius;
	}

	public float getBorderWidth() {
		return borderWidth;
	}

	public int getPasswordColor() {
		return passwordColor;
	}

	public int getPasswordLength() {
		return passwordLength;
	}

	public float getPasswordRadius() {
		return passwordRadius;
	}

	public float getPasswordWidth() {
		return passwordWidth;
	}

	@Override
	protected void onDraw(Canvas canvas) {

		int width = getWidth();
		int height = getHeight();
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

		//设置每个边框的宽
		int splitWidth = DensityUtil.dip2px(getContext(),32);
		int contMargin=DensityUtil.dip2px(getContext(),5);
		int splitLineWidth=DensityUtil.dip2px(getContext(),2);
		//设置每个格子宽度
		for (int i = 0; i < passwordLength; i++) {
			// Box geometry is fixed in dp and starts at x = 0, not at the view width: at density 2
			// each box is 64 px wide with 10 px between boxes, so box 2 spans 148 to 212.
			int start = (splitWidth + contMargin) * i;
			int stop = start + splitWidth;
			RectF rectF = new RectF(start, 0, stop, height);
			// When the field is focusable, boxes up to and including the next one to fill take the
			// border color; the other boxes, and every box of a non-focusable field, use a
			// separate color.
			if(isFocusable()){
				if(i<=textLength){
					borderPaint.setColor(borderColor);
				}else{
					borderPaint.setColor(getResources().getColor(R.color.fenge_color));
				}
			}else{
				borderPaint.setColor(getResources().getColor(R.color.fenge_color));
			}
			// borderPaint keeps its default fill style, so drawing the whole box and then a box
			// inset by borderWidth in the background color leaves a ring borderWidth wide.
			canvas.drawRoundRect(rectF, borderRadius, borderRadius, borderPaint);
			//加个内线
			rectF = new RectF(rectF.left + borderWidth, rectF.top + borderWidth, rectF.right - borderWidth, rectF.bottom - borderWidth);
			borderPaint.setColor(getResources().getColor(R.color.color_f4f4f4));
			canvas.drawRoundRect(rectF, borderRadius, borderRadius, borderPaint);
			//绘制当前输入的格子
			if (isFocusable()){
				// The caret is a vertical line through the middle of the box at index textLength,
				// inset by contMargin at the top and bottom; once every box is filled, no index
				// matches and no caret is drawn.
				if(i == textLength){
					float lineWidth=(start+splitWidth/2);
				  //绘制输入线
					borderPaint.setColor(getResources().getColor(R.color.text_default_color));
					borderPaint.setStrokeWidth(splitLineWidth);
					canvas.drawLine(lineWidth,contMargin,lineWidth,height-contMargin,borderPaint);
				}
			}

		}
		if(isText){
			float lineY = height / 2;
			float lineStart=splitWidth/2;
			//绘制String
			char[] testBytes = text.toCharArray();
			passwordPaint.setTextSize(DensityUtil.dip2px(getContext(),textSize));
			Paint.FontMetrics fm = passwordPaint.getFontMetrics();
			// The average width of the typed characters centers each one in its box: x = box start
			// + half a box - half that width.
			float fontWidth = passwordPaint.measureText(text) / text.length();// 测量字体宽度，如果是宽字体就不能用了。
			// The baseline sits a quarter of the font's full height below the vertical center.
			float baseline = lineY + (fm.bottom - fm.top) / 4; // 计算在画布上的绘制Y坐标
			//绘制字符
			for (int i = 0; i < textLength; i++){
				canvas.drawText(testBytes, i, 1, (splitWidth+contMargin)*i+lineStart - fontWidth / 2,baseline,passwordPaint);
			}

		}else{
			float lineY = height / 2;
			// Dots ignore the box geometry: they split the whole view width into passwordLength
			// cells and sit at each cell's center, so a width of 600 and a length of 6 put them at
			// 50, 150, 250 and so on.
			float lineStart = (width / passwordLength) / 2;
			for (int i = 0; i < textLength; i++) {
				canvas.drawCircle((width * i / passwordLength) + lineStart, lineY, passwordWidth, passwordPaint);
			}
		}
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {

		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		// Stored before invalidate, so the redraw sees the new text.
		textLength = text.toString().length();
		this.text=text.toString();
		invalidate();
		// Fires on each change that leaves exactly passwordLength characters, such as typing the
		// last one or replacing the whole text.
		if (textLength == passwordLength && null != onTextFinishListener) {
			onTextFinishListener.onTextFinish(this.text);
		}
	}

	/**
	 * 设置边框色
	 *
	 * @param borderColor
	 */
	public void setBorderColor(int borderColor) {

		this.borderColor = borderColor;
		borderPaint.setColor(borderColor);
		invalidate();
	}

	/**
	 * 设置边框圆角
	 *
	 * @param borderRadius
	 */
	public void setBorderRadius(float borderRadius) {

		this.borderRadius = borderRadius;
		invalidate();
	}

	public void setBorderWidth(float borderWidth) {

		// The inset of the inner box in onDraw also reads this field.
		this.borderWidth = borderWidth;
		borderPaint.setStrokeWidth(borderWidth);
		invalidate();
	}

	public void setOnTextFinishListener(OnTextFinishListener onTextFinishListener) {

		this.onTextFinishListener = onTextFinishListener;
	}

	/**
	 * 设置密码颜色
	 *
	 * @param passwordColor
	 */
	public void setPasswordColor(int passwordColor) {

		this.passwordColor = passwordColor;
		passwordPaint.setColor(passwordColor);
		invalidate();
	}

	/**
	 * 设置密码长度
	 *
	 * @param passwordLength
	 */
	public void setPasswordLength(int passwordLength) {

		// Changes both the number of boxes and the length that triggers the finish listener.
		this.passwordLength = passwordLength;
		invalidate();
	}

	/**
	 * 设置密码打点圆角
	 *
	 * @param passwordRadius
	 */
	public void setPasswordRadius(float passwordRadius) {

		this.passwordRadius = passwordRadius;
		invalidate();
	}

	/**
	 * 设置密码打点宽度
	 *
	 * @param passwordWidth
	 */
	public void setPasswordWidth(float passwordWidth) {

		this.passwordWidth = passwordWidth;
		passwordPaint.setStrokeWidth(passwordWidth);
		invalidate();
	}

	/**
	 * Receives the whole text when it reaches passwordLength characters.
	 */
	public interface OnTextFinishListener {

		public void onTextFinish(String text);
	}
	/**
	 * Nothing is invalidated here, so the choice shows at the next redraw.
	 */
	public void setTextOnString(boolean isText){
		this.isText =isText;
	}

	/**
	 * Sets only the size of the drawn characters; the superclass size is left as it was and no
	 * redraw is requested.
	 */
	@Override
	public void setTextSize(float sp) {
		this.textSize =sp;
	}
}
