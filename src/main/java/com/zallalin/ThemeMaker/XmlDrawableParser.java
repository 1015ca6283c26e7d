/*
 * Reads a drawable described in XML (a layer-list of items, a shape, padding, stroke, corners and
 * a gradient) in one pass of a pull parser inside the constructor, and keeps a few numbers and
 * colors for later reads through the getters. Tags are matched by name alone, whatever their
 * nesting, so a value found twice is either overwritten by the later tag or, for the two paddings,
 * widened to the largest seen. Colors are turned into ints by DrawableTool.convertToColorInt, and
 * anything absent stays 0.
 */
package com.zallalin.ThemeMaker;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class XmlDrawableParser {
	private final static String TAG_LAYER_LIST = "layer-list";
	private final static String TAG_ITEM = "item";
	private final static String TAG_SHAPE = "shape";
	private final static String TAG_PADDING = "padding";
	private final static String TAG_STROKE = "stroke";
	private final static String TAG_CORNERS = "corners";
	private final static String TAG_GRADIENT = "gradient";
	
	private final static String ATT_LEFT = "left";
	private final static String ATT_TOP = "top";
	private final static String ATT_RIGHT = "right";
	private final static String ATT_BOTTOM = "bottom";
	
	private final static String ATT_COLOR = "color";
	private final static String ATT_SHAPE = "shape";
	private final static String ATT_WIDTH = "width";
	private final static String ATT_RADIUS = "radius";
	
	private final static String ATT_STARTCOLOR = "startColor";
	private final static String ATT_ENDCOLOR = "endColor";
	private final static String ATT_ANGLE = "angle";

	/**
	 * Largest left, top, right or bottom value across all item tags; for example, item left="4"
	 * top="10" and then item right="6" leaves 10.
	 */
	private double mPadding = 0.0;
	/**
	 * Same rule as mPadding, but for padding tags inside the shape.
	 */
	private double mShapePadding = 0.0;
	/**
	 * Value of the shape attribute from the last shape tag; stays null when no shape tag carries
	 * one.
	 */
	String type;

	/**
	 * Stroke, corner and gradient fields keep the last value read.
	 */
	private int mStrokeColor = 0;
	private double mStrokeWidth = 0.0;
	private double mCornersRadius = 0.0;
	private int mGradientStartColor = 0;
	private int mGradientEndColor = 0;

	/**
	 * Calls next() before looking at any event, so the event the parser is on when passed in is
	 * skipped; it then reads to END_DOCUMENT. Numbers go through Double.valueOf, so a value with a
	 * unit such as "4dp" throws NumberFormatException and no object is built.
	 */
	XmlDrawableParser(XmlPullParser xpp) throws NumberFormatException, XmlPullParserException, IOException {
		int eventType = xpp.next();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.START_TAG) {
				String name = xpp.getName();

				if (name.equals(TAG_LAYER_LIST)) {
					// the layer-list tag itself carries nothing to read
				} else if (name.equals(TAG_ITEM)) {
					int attrAmount = xpp.getAttributeCount();
					for (int i = 0; attrAmount > i; i++) {
						String attrName = xpp.getAttributeName(i);
						String attrValue = xpp.getAttributeValue(i);

						// Because the maximum starts at 0.0, negative insets never lower mPadding
						// below zero.
						if (attrName.equals(ATT_LEFT))
							mPadding = Math.max(mPadding, Double.valueOf(attrValue));
						else if (attrName.equals(ATT_RIGHT))
							mPadding = Math.max(mPadding, Double.valueOf(attrValue));
						else if (attrName.equals(ATT_TOP))
							mPadding = Math.max(mPadding, Double.valueOf(attrValue));
						else if (attrName.equals(ATT_BOTTOM))
							mPadding = Math.max(mPadding, Double.valueOf(attrValue));

					}
				}else if (name.equals(TAG_SHAPE)) {
					int attrAmount = xpp.getAttributeCount();
					for (int i = 0; attrAmount > i; i++) {
						String attrName = xpp.getAttributeName(i);
						String attrValue = xpp.getAttributeValue(i);

						if (attrName.equals(ATT_SHAPE))
							type = attrValue;

					}

				} else if (name.equals(TAG_PADDING)) {
					int attrAmount = xpp.getAttributeCount();
					for (int i = 0; attrAmount > i; i++) {
						String attrName = xpp.getAttributeName(i);
						String attrValue = xpp.getAttributeValue(i);

						if (attrName.equals(ATT_LEFT))
							mShapePadding = Math.max(mShapePadding, Double.valueOf(attrValue));
						else if (attrName.equals(ATT_RIGHT))
							mShapePadding = Math.max(mShapePadding, Double.valueOf(attrValue));
						else if (attrName.equals(ATT_TOP))
							mShapePadding = Math.max(mShapePadding, Double.valueOf(attrValue));
						else if (attrName.equals(ATT_BOTTOM))
							mShapePadding = Math.max(mShapePadding, Double.valueOf(attrValue));

					}
				} else if (name.equals(TAG_STROKE)) {

					int attrAmount = xpp.getAttributeCount();
					for (int i = 0; attrAmount > i; i++) {
						String attrName = xpp.getAttributeName(i);
						String attrValue = xpp.getAttributeValue(i);

						// A later stroke tag overwrites both color and width, but only for the
						// attributes it actually carries.
						if (attrName.equals(ATT_COLOR))
							mStrokeColor = DrawableTool.convertToColorInt(attrValue);
						else if (attrName.equals(ATT_WIDTH))
							mStrokeWidth = Double.valueOf(attrValue);
					}

				} else if (name.equals(TAG_CORNERS)) {

					int attrAmount = xpp.getAttributeCount();
					for (int i = 0; attrAmount > i; i++) {
						String attrName = xpp.getAttributeName(i);
						String attrValue = xpp.getAttributeValue(i);

						// Only a single radius is read; corner attributes other than radius do not
						// change it.
						if (attrName.equals(ATT_RADIUS))
							mCornersRadius = Double.valueOf(attrValue);

					}

				} else if (name.equals(TAG_GRADIENT)) {

					int attrAmount = xpp.getAttributeCount();
					for (int i = 0; attrAmount > i; i++) {
						String attrName = xpp.getAttributeName(i);
						String attrValue = xpp.getAttributeValue(i);

						if (attrName.equals(ATT_ANGLE)) {
							// the angle is ignored
						} else if (attrName.equals(ATT_STARTCOLOR))
							mGradientStartColor = DrawableTool.convertToColorInt(attrValue);
						else if (attrName.equals(ATT_ENDCOLOR))
							mGradientEndColor = DrawableTool.convertToColorInt(attrValue);
					}

				}

			}

			// Advancing at the loop's end lets text, end tags and unknown tags pass through
			// untouched until END_DOCUMENT.
			eventType = xpp.next();
		}
	}
	
	public int getGradientEndColor(){
		return mGradientEndColor;
	}
	
	public int getGradientStartColor(){
		return mGradientStartColor;
	}
	
	public double getCornersRadius(){
		return mCornersRadius;
	}
	
	public double getStrokeWidth(){
		return mStrokeWidth;
	}
	
	public int getStrokeColor(){
		return mStrokeColor;
	}
	
	/**
	 * One value stands for all four sides of the item inset, because the sides were merged by
	 * their maximum.
	 */
	public double getPadding(){
		return mPadding;
	}
	
	public double getShapePadding(){
		return mShapePadding;
	}
}
