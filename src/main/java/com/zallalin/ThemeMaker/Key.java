/*
 * A Button that paints its own label, hint label and icon over its background. Label and hint
 * colours start at 0, which is fully transparent, until their setters are called. The shadow
 * starts from ThemeInfo values read at construction. Sizes come from a dimension resource and from
 * the display size stored in CreatorListActivity. The icon is scaled by a whole factor of 1 or 2
 * and centred within the background padding. It can be tinted with the label colour and given a
 * blurred outer shadow in the shadow colour.
 */
package com.zallalin.ThemeMaker;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

public class Key extends Button {
    /**
     * Pixel size from getDimension; single-character labels use it directly, and the scaled
     * variants are derived from it.
     */
    private float mKeyLabelTextSize;
    private float mKeyLabelTextSize_Small;
    private float mKeyLabelTextSize_Medium;
    
	/** Label to display */
	private String mLabel;
	/** Hint label to display on the key in conjunction with the label */
	private final String mHintLabel;
	/** Text color of mLabel */
	private int mLabelColor = 0;
	/** Text color of mHintLabel */
	private int mHintLabelColor = 0; 
	/** Icon to display on the key */
	private Drawable mIcon;
	/** Shadow color for label and icon */
	private int mShadowColor = 0;
	/** Shadow radius for label and icon */
	private int mShadowRadius = 0;
	/** Recolor icon */
	private boolean mRecolorSymbols = false;

	
    public Key(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        // Attribute indices: 0 = label, 1 = hint label, 2 = icon
        TypedArray keyAttrs = context.obtainStyledAttributes(attrs, R.styleable.Key);
        mLabel = keyAttrs.getString(0);
        mHintLabel = keyAttrs.getString(1);
        mIcon = keyAttrs.getDrawable(2);
        // Every value is read before recycle, which returns the TypedArray for reuse.
        keyAttrs.recycle();
        
        mKeyLabelTextSize = getResources().getDimension(R.dimen.default_key_label_text_size);
        mKeyLabelTextSize_Small = mKeyLabelTextSize * 0.7f;
        mKeyLabelTextSize_Medium = mKeyLabelTextSize * 0.85f;
        
	    // Copied once, so later changes to ThemeInfo reach this key only through setShadowColor
	    // and setShadowRadius.
	    mShadowColor = ThemeInfo.color_shadow.getColor();
	    mShadowRadius = ThemeInfo.shadow_Radius;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent e) {
    	return super.onTouchEvent(e);
    }
    
    /**
     * These setters, unlike setLabel, don't call invalidate, so a change shows only on the next
     * redraw.
     */
    public void setLabelColor(int color){
    	mLabelColor = color;
    }
    
    public void setHintLabelColor(int color){
    	mHintLabelColor = color;
    }
    
    public void setIcon(Drawable icon){
    	mIcon = icon;
    }
    
    public void setRecolor(boolean recolor){
    	mRecolorSymbols = recolor;
    }
    
    public void setLabel(String label) {
        mLabel = label;
        invalidate();
    }
    
    public String getLabel(){
    	return mLabel;
    }

    public void setShadowRadius(int radius) {
    	mShadowRadius = radius;
    }
    
    public void setShadowColor(int color) {
    	mShadowColor = color;
    }
    
    @Override
    protected void onDraw(Canvas canvas) {

        int keyHeight = getHeight();
        int keyWidth = getWidth();
        
		// super.onDraw isn't called, so Button's own text is never painted; the background is
		// drawn by View.draw before this method.
		if (mLabel != null) {
			Paint fontPaint = new Paint();

			fontPaint.setColor(mLabelColor);
			fontPaint.setAntiAlias(true);
			fontPaint.setTypeface(Typeface.DEFAULT_BOLD);
			if(mShadowRadius > 0){
				fontPaint.setShadowLayer(mShadowRadius, 0, 0, mShadowColor);
			}

			// E.g. "A" uses the full size and "Del" 70% of it.
			if(mLabel.length() > 1)
				fontPaint.setTextSize(mKeyLabelTextSize_Small);
			else
				fontPaint.setTextSize(mKeyLabelTextSize);

			int labelWidth = (int) fontPaint.measureText(mLabel);
			int labelHeight = Util.getLabelHeight(fontPaint, (int) fontPaint.getTextSize());
			int labelLeft = (keyWidth - labelWidth) / 2;
			// labelTop is the text baseline, from labelHeight as given by Util.getLabelHeight.
			// E.g. key height 100 and label height 30 give a baseline of 65, so the text spans 35
			// to 65, centred.
			int labelTop = (keyHeight + labelHeight) / 2;
			
			canvas.drawText(mLabel, labelLeft, labelTop, fontPaint);
		}

    	Rect padding = new Rect(0, 0, 0, 0);
    	// The background padding keeps the hint and icon inside the background's content area.
    	getBackground().getPadding(padding);

		if (mHintLabel != null) {
			Paint hintFontPaint = new Paint();
			hintFontPaint.setColor(mHintLabelColor);
			hintFontPaint.setTypeface(Typeface.DEFAULT_BOLD);
			hintFontPaint.setAntiAlias(true);
			hintFontPaint.setTextAlign(Paint.Align.RIGHT);
			hintFontPaint.setAlpha(255);

			hintFontPaint.setTextSize((float) (mKeyLabelTextSize * 0.5));

			// The hint is right-aligned, so X is the right edge of its text. Only Y depends on
			// orientation: display height / 50 in portrait, / 30 otherwise. E.g. height 1280 in
			// portrait gives 25 plus padding.top.
			int hintTextX = this.getWidth() - CreatorListActivity.sDisplayWidth / 90 - padding.right; 
			int hintTextY = CreatorListActivity.sDisplayHeight / 50 + padding.top;

			if(CreatorListActivity.isPortrait()){
				hintTextX = this.getWidth() - CreatorListActivity.sDisplayWidth / 90 - padding.right; 
				hintTextY = CreatorListActivity.sDisplayHeight / 50 + padding.top;
    		}
    		else{
				hintTextX = this.getWidth() - CreatorListActivity.sDisplayWidth / 90 - padding.right; 
				hintTextY = CreatorListActivity.sDisplayHeight / 30 + padding.top;
    		}
			
			canvas.drawText(mHintLabel, hintTextX, hintTextY, hintFontPaint);
		}

		if(mIcon != null){
			// Integer division picks the scale. E.g. a key 120 high with an icon 48 high gives 2;
			// a 64-high icon gives 1. An icon taller than the key gives 0, which is raised to 1.
			int divide = getHeight() / mIcon.getIntrinsicHeight();
			if(divide > 2) // maximum 2
				divide = 2;
			if(divide < 1) // minimum 1
				divide = 1;
			int dw = mIcon.getIntrinsicWidth() * divide;
			int dh = mIcon.getIntrinsicHeight() * divide;
			// Centres the icon in the padded area. E.g. width 100, padding 10 each side and dw 48
			// give dx 26.
			int dx = (getWidth() + padding.left - padding.right - dw) / 2;
			int dy = (getHeight() + padding.top - padding.bottom - dh) / 2;
			// The translation comes after the label and hint are drawn, so it moves only the icon
			// and its shadow.
			canvas.translate(dx, dy);
			mIcon.setBounds(0, 0, dw, dh);

			ColorFilter iconColorFilter = null;
			if(mRecolorSymbols){
				// SRC_ATOP keeps the icon's alpha but replaces its colours with the label colour.
				iconColorFilter = new PorterDuffColorFilter(mLabelColor, PorterDuff.Mode.SRC_ATOP);
			}

			if(mShadowRadius > 0){
				BlurMaskFilter blurMaskFilter = new BlurMaskFilter(mShadowRadius, BlurMaskFilter.Blur.OUTER);
				Paint shadowPaint = new Paint();
				shadowPaint.setMaskFilter(blurMaskFilter);

				// The icon is drawn into a key-sized bitmap at its bounds. extractAlpha with the
				// blur mask returns a glow around its shape, plus the offset where that glow
				// starts. That glow is painted in the shadow colour before the icon, so the icon
				// sits on top.
				Bitmap alpha = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
				Canvas c = new Canvas(alpha);
				mIcon.draw(c);
				int[] offsetXY = new int[2];
				Bitmap b = alpha.extractAlpha(shadowPaint, offsetXY);

				Paint shadowColorPaint = new Paint();
				ColorFilter shadowColorFilter = new PorterDuffColorFilter(mShadowColor, PorterDuff.Mode.SRC_ATOP);
				shadowColorPaint.setColorFilter(shadowColorFilter);
				canvas.drawBitmap(b, offsetXY[0], offsetXY[1], shadowColorPaint);
			}
			mIcon.setColorFilter(iconColorFilter);
			mIcon.draw(canvas);
			
			// Clears the tint so the drawable carries no filter after each draw.
			mIcon.setColorFilter(null);
		}
    }
}
