/*
 * Describes one theme drawable either as a shape spec (padding, gradient colours, stroke and
 * corner radius) or as a path to an image or XML source, and turns it into an Android Drawable on
 * demand. A source ending in .xml is parsed once at construction into shape values. Other paths
 * are kept and decoded each time getDrawable runs. The type field selects every branch, and the
 * same fields round-trip through SharedPreferences as one comma-separated string that begins with
 * the type.
 */
package com.zallalin.ThemeMaker;

import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import java.io.InputStream;
import java.util.StringTokenizer;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Drawable Information
 */
class DrawableInfo implements Info {
    static final int TYPE_XML = 1;
    static final int TYPE_FILE = 2;

    /**
     * Stays 0 until a constructor or loadPreference sets it; while it is 0, getDrawable returns
     * null and isXmlDrawable returns false.
     */
    int mThemeType = 0;

    double mPadding;
    double mShapePadding;
    int mGradientStartColor;
    int mGradientEndColor;
    double mStrokeWidth;
    int mStrokeColor;
    double mCornersRadius;

    /**
     * Set only on the file path, by the string constructor or by loadPreference.
     */
    String mSrc;

    DrawableInfo(double padding, double shapePadding, int gradientStartColor, int gradientEndColor,
                 double stroke, int strokeColor, double cornersRadius) {
        mThemeType = TYPE_XML;
        mPadding = padding;
        mShapePadding = shapePadding;
        mGradientStartColor = gradientStartColor;
        mGradientEndColor = gradientEndColor;
        mStrokeWidth = stroke;
        mStrokeColor = strokeColor;
        mCornersRadius = cornersRadius;
    }

    /**
     * Same as the int constructor, except that the three colours are converted from strings by
     * DrawableTool.
     */
    DrawableInfo(double padding, double shapePadding, String gradientStartColor, String gradientEndColor,
                 double stroke, String strokeColor, double cornersRadius) {
        mThemeType = TYPE_XML;
        mPadding = padding;
        mShapePadding = shapePadding;
        mGradientStartColor = DrawableTool.convertToColorInt(gradientStartColor);
        mGradientEndColor = DrawableTool.convertToColorInt(gradientEndColor);
        mStrokeWidth = stroke;
        mStrokeColor = DrawableTool.convertToColorInt(strokeColor);
        mCornersRadius = cornersRadius;
    }

    DrawableInfo(String src) {

        // An .xml source becomes a shape spec: its values are copied out and the path is not kept.
        // If reading or parsing throws, the trace is printed and the shape fields stay 0.
        if (src.endsWith(".xml")) {
            mThemeType = TYPE_XML;
            InputStream is = null;
            try {
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                XmlPullParser parser = factory.newPullParser();
                is = Util.getInputStream(src);
                parser.setInput(is, "utf-8");
                XmlDrawableParser element = new XmlDrawableParser(parser);
                is.close();
                mPadding = element.getPadding();
                mShapePadding = element.getShapePadding();
                mGradientStartColor = element.getGradientStartColor();
                mGradientEndColor = element.getGradientEndColor();
                mStrokeWidth = element.getStrokeWidth();
                mStrokeColor = element.getStrokeColor();
                mCornersRadius = element.getCornersRadius();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            mThemeType = TYPE_FILE;
            mSrc = src;
        }

    }

    public Drawable getDrawable() {
        Drawable result = null;
        switch (mThemeType) {
            // Shape specs are rebuilt by DrawableTool from the stored fields on every call.
            case TYPE_XML:
                result = DrawableTool.MakeDrawable(mPadding, mShapePadding, mGradientStartColor, mGradientEndColor,
                        mStrokeWidth, mStrokeColor, mCornersRadius);
                break;
            // File drawables are read from the stored path on every call, and the decoder is
            // chosen by suffix: .9.png first, then .xml, then Drawable.createFromStream for any
            // other format. If decoding throws, the trace is printed and null is returned.
            case TYPE_FILE:
                InputStream is = Util.getInputStream(mSrc);
                try {
                    if (mSrc.endsWith(".9.png")) {
                        result = DrawableTool.decodeDrawableFromStream(is);
                    } else if (mSrc.endsWith(".xml")) {
                        result = DrawableTool.decodeDrawableFromXml(is);
                    } else {
                        result = Drawable.createFromStream(is, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        is.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
        return result;
    }

    public boolean isXmlDrawable() {
        return (mThemeType == TYPE_XML);
    }

    @Override
    public String getSrc() {
        return mSrc;
    }

    public int getGradientEndColor() {
        return mGradientEndColor;
    }

    public int getGradientStartColor() {
        return mGradientStartColor;
    }

    public double getCornersRadius() {
        return mCornersRadius;
    }

    public double getStrokeWidth() {
        return mStrokeWidth;
    }

    public int getStrokeColor() {
        return mStrokeColor;
    }

    public double getPadding() {
        return mPadding;
    }

    public double getShapePadding() {
        return mShapePadding;
    }

    @Override
    public String getFileName(String prefix) {
        // For example, the prefix "key_normal" gives "key_normal.xml" for a shape and
        // "key_normal.9.png" for a file; only "keyboard_background" gets a plain ".png".
        if (isXmlDrawable())
            return prefix + ".xml";
        else {
            if (TextUtils.equals(prefix, "keyboard_background"))
                return prefix + ".png";
            else
                return prefix + ".9.png";
        }
    }

    @Override
    public void loadPreference(SharedPreferences sharedPref, final String key) {
        String info = sharedPref.getString(key, null);
        if (info != null) {
            // The first token is the type. The tokens after it must follow the order
            // savePreference writes: seven numbers for a shape, or one path for a file.
            StringTokenizer st = new StringTokenizer(info, ",");
            mThemeType = Integer.parseInt(st.nextToken());
            if (isXmlDrawable()) {
                mPadding = Double.parseDouble(st.nextToken());
                mShapePadding = Double.parseDouble(st.nextToken());
                mGradientStartColor = Integer.parseInt(st.nextToken());
                mGradientEndColor = Integer.parseInt(st.nextToken());
                mStrokeWidth = Double.parseDouble(st.nextToken());
                mStrokeColor = Integer.parseInt(st.nextToken());
                mCornersRadius = Double.parseDouble(st.nextToken());
            } else {
                mSrc = st.nextToken();
                // A file that no longer decodes falls back to the shape type, which then draws
                // with whatever shape fields this object already holds.
                if (getDrawable() == null)
                    mThemeType = TYPE_XML;
            }

        }
    }

    @Override
    public void savePreference(SharedPreferences sharedPref, final String key) {
        SharedPreferences.Editor editor = sharedPref.edit();
        String info;
        if (isXmlDrawable()) {

            // Doubles print with a decimal point. For example, a shape with padding 2, shape
            // padding 1, colours -1 and -16777216, stroke 1.5 in colour -16777216 and radius 4 is
            // saved as "1,2.0,1.0,-1,-16777216,1.5,-16777216,4.0".
            info = "" + mThemeType +
                    "," + mPadding +
                    "," + mShapePadding +
                    "," + mGradientStartColor +
                    "," + mGradientEndColor +
                    "," + mStrokeWidth +
                    "," + mStrokeColor +
                    "," + mCornersRadius;
        } else {
            // A file drawable is saved as its type and path, for example "2,bg.9.png".
            info = "" + mThemeType + "," + mSrc;
        }
        editor.putString(key, info);
        editor.commit();
    }
}
