/*
 * Edits the shape drawable of one keyboard theme slot, which is chosen by the id extra from the
 * launching intent. init copies that slot's stored values from ThemeInfo into the activity fields.
 * Those fields are the single working copy: the seek bars and color dialogs write them, and each
 * write calls setPreview, which rebuilds a drawable and pushes it to the three preview views and
 * back into the controls. OK copies the fields into a new DrawableInfo, installs it in ThemeInfo
 * and persists it to the default shared preferences. Cancel only finishes, so ThemeInfo stays as
 * it was.
 */
package com.zallalin.ThemeMaker;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import de.devmil.common.ui.color.ColorSelectorDialog;

/**
 * The activity is the listener for all three seek bars and every clickable view; onProgressChanged
 * tells bars apart by identity and onClick tells views apart by id.
 */
public class MakeShapeDrawableActivity extends Activity implements
        SeekBar.OnSeekBarChangeListener, View.OnClickListener {
    /**
     * Id of the launching button, which selects the ThemeInfo slot in both init and save; an id
     * matching no case leaves every working value at zero, and save then changes no slot.
     */
    int mId;

    TextView mTextView_Preview1;
    TextView mTextView_Preview2;
    TextView mTextView_Preview3;

    SeekBar mSeekBar_Padding;
    SeekBar mSeekBar_Corners_Radius;
    SeekBar mSeekBar_Stroke_Width;

    TextView mTextView_Stroke_Color;
    TextView mTextView_GradientStartColor;
    TextView mTextView_GradientEndColor;

    Button mButton_OK;
    Button mButton_Cancel;

    float mDefault_Measure;

    /**
     * Working values, edited in place until OK; the three measures move in half steps because
     * their seek bars hold twice the value.
     */
    double mPadding;
    int mGradientStartColor;
    int mGradientEndColor;
    double mStrokeWidth;
    int mStrokeColor;
    double mCornersRadius;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.makeshapedrawable);
        getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

        Intent intent = getIntent();
        // The launcher must put the id under the key named by R.string.extra_id; if the intent has
        // no extras, getExtras returns null and this line throws.
        mId = intent.getExtras().getInt(getResources().getString(R.string.extra_id));
        mDefault_Measure = getResources().getDimension(R.dimen.default_measure);
        mTextView_Preview1 = (TextView) findViewById(R.id.preview1);
        mTextView_Preview2 = (TextView) findViewById(R.id.preview2);
        mTextView_Preview3 = (TextView) findViewById(R.id.preview3);

        mSeekBar_Padding = (SeekBar) findViewById(R.id.seekBar_padding);
        // Listeners are attached before init and setPreview run, so the setProgress calls in the
        // first setPreview already reach onProgressChanged; a loaded padding of 4.3 becomes
        // progress 8 and is snapped to 4.0 there.
        mSeekBar_Padding.setOnSeekBarChangeListener(this);
        mSeekBar_Corners_Radius = (SeekBar) findViewById(R.id.seekBar_coners_radius);
        mSeekBar_Corners_Radius.setOnSeekBarChangeListener(this);
        mSeekBar_Stroke_Width = (SeekBar) findViewById(R.id.seekBar_stroke_width);
        mSeekBar_Stroke_Width.setOnSeekBarChangeListener(this);

        mTextView_Stroke_Color = (TextView) findViewById(R.id.textView_key_storke_color);
        mTextView_Stroke_Color.setOnClickListener(this);

        mTextView_GradientStartColor = (TextView) findViewById(R.id.textView_key_gradient_start_color);
        mTextView_GradientStartColor.setOnClickListener(this);

        mTextView_GradientEndColor = (TextView) findViewById(R.id.textView_key_gradient_end_color);
        mTextView_GradientEndColor.setOnClickListener(this);

        mButton_OK = (Button) findViewById(R.id.ok);
        mButton_OK.setOnClickListener(this);
        mButton_Cancel = (Button) findViewById(R.id.cancel);
        mButton_Cancel.setOnClickListener(this);

        // init must run before setPreview, or the preview and controls would show the zero
        // defaults instead of the stored slot.
        init();
        setPreview();
    }

    /**
     * Maps the launching id to its ThemeInfo slot and copies that slot's six values; the slot
     * object is only read here, so edits reach ThemeInfo only when save replaces it.
     */
    private void init() {
        DrawableInfo drawableInfo = null;
        switch (mId) {
            case R.id.button_keyboard_background:
                drawableInfo = ThemeInfo.keyboardBackground;
                break;
            case R.id.button_normal_key_normal:
                drawableInfo = ThemeInfo.normalKey_Normal;
                break;
            case R.id.button_normal_key_pressed:
                drawableInfo = ThemeInfo.normalKey_Pressed;
                break;
            case R.id.button_mod_key_normal:
                drawableInfo = ThemeInfo.modKey_Normal;
                break;
            case R.id.button_mod_key_pressed:
                drawableInfo = ThemeInfo.modKey_Pressed;
                break;
            case R.id.button_shift_key_on:
                drawableInfo = ThemeInfo.shiftKey_On;
                break;
            case R.id.button_shift_key_lock:
                drawableInfo = ThemeInfo.shiftKey_Lock;
                break;
        }
        if (drawableInfo != null) {
            mPadding = drawableInfo.mPadding;
            mGradientStartColor = drawableInfo.mGradientStartColor;
            mGradientEndColor = drawableInfo.mGradientEndColor;
            mStrokeWidth = drawableInfo.mStrokeWidth;
            mStrokeColor = drawableInfo.mStrokeColor;
            mCornersRadius = drawableInfo.mCornersRadius;
        }
    }

    /**
     * Single refresh point: builds one drawable from the working fields, shares that instance
     * among the three previews, and writes each value back to its control. Progress is twice the
     * value truncated to an int, so a radius of 3.5 gives progress 7.
     */
    private void setPreview() {
        // The padding field is passed as both of the first two arguments, so one slider drives
        // both.
        Drawable d = DrawableTool.MakeDrawable(
                mPadding, mPadding,
                mGradientStartColor,
                mGradientEndColor,
                mStrokeWidth,
                mStrokeColor,
                mCornersRadius
        );
        mTextView_Preview1.setBackgroundDrawable(d);
        mTextView_Preview2.setBackgroundDrawable(d);
        mTextView_Preview3.setBackgroundDrawable(d);
        mSeekBar_Padding.setProgress((int) (mPadding * 2));
        mSeekBar_Corners_Radius.setProgress((int) (mCornersRadius * 2));
        mSeekBar_Stroke_Width.setProgress((int) (mStrokeWidth * 2));
        mTextView_Stroke_Color.setBackgroundColor(mStrokeColor);
        mTextView_GradientStartColor.setBackgroundColor(mGradientStartColor);
        mTextView_GradientEndColor.setBackgroundColor(mGradientEndColor);
    }

    /**
     * Each color row opens a ColorSelectorDialog seeded with that field's current color; its
     * callback overwrites the field and refreshes at once, while OK or Cancel still decides
     * whether the change is kept.
     */
    @Override
    public void onClick(View v) {
        int initColor;
        ColorSelectorDialog csd;
        switch (v.getId()) {
            case R.id.textView_key_gradient_start_color:
                initColor = mGradientStartColor;
                ColorSelectorDialog.OnColorChangedListener listener = new ColorSelectorDialog.OnColorChangedListener() {
                    public void colorChanged(int color) {
                        mGradientStartColor = color;
                        setPreview();
                    }
                };
                csd = new ColorSelectorDialog(this, listener, initColor);
                csd.show();
                break;
            case R.id.textView_key_gradient_end_color:
                initColor = mGradientEndColor;
                listener = new ColorSelectorDialog.OnColorChangedListener() {
                    public void colorChanged(int color) {
                        mGradientEndColor = color;
                        setPreview();
                    }
                };
                csd = new ColorSelectorDialog(this, listener, initColor);
                csd.show();
                break;
            // save runs before finish so ThemeInfo and the preferences hold the new drawable by
            // the time the activity closes.
            case R.id.ok:
                save();
                finish();
                break;
            // Edits are discarded simply by dropping the working fields, since nothing has been
            // written to ThemeInfo yet.
            case R.id.cancel:
                finish();
                break;
            case R.id.textView_key_storke_color:
                initColor = mStrokeColor;
                listener = new ColorSelectorDialog.OnColorChangedListener() {
                    public void colorChanged(int color) {
                        mStrokeColor = color;
                        setPreview();
                    }
                };
                csd = new ColorSelectorDialog(this, listener, initColor);
                csd.show();
                break;
        }
    }

    /**
     * Builds a fresh DrawableInfo from the working fields, replaces the slot's static ThemeInfo
     * reference with it and saves it under a fixed key per slot. NinePatchChooserActivity uses the
     * same keys, so whichever screen saved last owns the slot.
     */
    private void save() {
        DrawableInfo drawableInfo = new DrawableInfo(
                mPadding, mPadding,
                mGradientStartColor,
                mGradientEndColor,
                mStrokeWidth,
                mStrokeColor,
                mCornersRadius);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        switch (mId) {
            case R.id.button_keyboard_background:
                ThemeInfo.keyboardBackground = drawableInfo;
                ThemeInfo.keyboardBackground.savePreference(prefs, "keyboard_background");
                break;
            case R.id.button_normal_key_normal:
                ThemeInfo.normalKey_Normal = drawableInfo;
                ThemeInfo.normalKey_Normal.savePreference(prefs, "normal_key_normal");
                break;
            case R.id.button_normal_key_pressed:
                ThemeInfo.normalKey_Pressed = drawableInfo;
                ThemeInfo.normalKey_Pressed.savePreference(prefs, "normal_key_pressed");
                break;
            case R.id.button_mod_key_normal:
                ThemeInfo.modKey_Normal = drawableInfo;
                ThemeInfo.modKey_Normal.savePreference(prefs, "mod_key_normal");
                break;
            case R.id.button_mod_key_pressed:
                ThemeInfo.modKey_Pressed = drawableInfo;
                ThemeInfo.modKey_Pressed.savePreference(prefs, "mod_key_pressed");
                break;
            case R.id.button_shift_key_on:
                ThemeInfo.shiftKey_On = drawableInfo;
                ThemeInfo.shiftKey_On.savePreference(prefs, "shift_key_on");
                break;
            case R.id.button_shift_key_lock:
                ThemeInfo.shiftKey_Lock = drawableInfo;
                ThemeInfo.shiftKey_Lock.savePreference(prefs, "shift_key_lock");
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
            boolean fromUser) {
        // Called for user drags and for setProgress from setPreview alike; fromUser is ignored,
        // and the progress is read back from the bar.
        if (seekBar == mSeekBar_Padding) {
            // The stored value is half the progress, so progress 9 gives 4.5.
            mPadding = seekBar.getProgress() / 2.0;
        } else if (seekBar == mSeekBar_Corners_Radius) {
            mCornersRadius = seekBar.getProgress() / 2.0;
        } else if (seekBar == mSeekBar_Stroke_Width) {
            mStrokeWidth = seekBar.getProgress() / 2.0;
        }
        // setPreview writes the progress back, and every progress maps back to the same value.
        setPreview();
    }

    /**
     * Nothing is needed at touch start or stop, because every change is already applied in
     * onProgressChanged.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
