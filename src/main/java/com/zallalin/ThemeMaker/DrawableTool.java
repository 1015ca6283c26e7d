/*
 * Turns theme settings into Android drawables and colour text. Colours are ints inside the app and
 * "#AARRGGBB" text in files, and the first two methods convert between the two. Shape settings
 * reach MakeDrawable either directly or through decodeDrawableFromXml, which reads them from a
 * shape file. Image files go through decodeDrawableFromStream: for a raw nine-patch it reads the
 * border with readMarks, derives padding with contentRange, builds the binary chunk with makeChunk
 * and regionCount, and then crops the border away. Every method is static, and nothing is shared
 * between calls but two constants.
 */
package com.zallalin.ThemeMaker;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextUtils;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Colour conversions and the drawables of a theme: shapes, raw nine-patch files and shape XML
 * files as FileWriter writes them.
 */
class DrawableTool {
	/** Colour of the nine-patch border marks. */
	private static final int MARK_COLOR = Color.BLACK;
	/** Chunk colour hint meaning "this region has no single colour". */
	private static final int NO_COLOR = 1;

	/**
	 * Reads "#RRGGBB" (opaque) or "#AARRGGBB". An empty or null string gives 0, transparent.
	 */
	static int convertToColorInt(String color) {
		// TextUtils.isEmpty covers both null and "", so neither reaches parseColor, which throws
		// IllegalArgumentException on text it can't read.
		if (TextUtils.isEmpty(color))
			return 0;
		// Example: "#FFB432" gives 0xFFFFB432, because the six-digit form gets alpha FF.
		return Color.parseColor(color);
	}

	/**
	 * Gives "#AARRGGBB", the form convertToColorInt reads back to the same int.
	 */
	static String convertToARGB(int color) {
		// %08X prints the int's 32 bits as unsigned hex padded to eight digits. So a negative int
		// like 0xFFFF0000 gives "#FFFF0000", and 0 gives "#00000000", which convertToColorInt
		// parses back to 0.
		return String.format("#%08X", color);
	}

	/**
	 * Builds the shape that FileWriter.WriteXmlDrawable describes: a layer list with one rectangle
	 * inset by padding on every side, a top-to-bottom gradient, a stroke, rounded corners and an
	 * inner padding of shapePadding, which the drawable reports. The numbers are in the app's
	 * measure units.
	 */
	static Drawable MakeDrawable(double padding, double shapePadding, int gradientStartColor,
			int gradientEndColor, double strokeWidth, int strokeColor, double cornersRadius) {
		// Every size below is multiplied by this factor. The int casts truncate to whole pixels,
		// but the corner radius keeps its fraction as a float.
		double measure = MainActivity.sDefault_Measure;

		// The two colours run from top to bottom, as android:angle 270 does in shape XML.
		GradientDrawable shape = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
				new int[] { gradientStartColor, gradientEndColor });
		shape.setShape(GradientDrawable.RECTANGLE);
		shape.setStroke((int) (strokeWidth * measure), strokeColor);
		shape.setCornerRadius((float) (cornersRadius * measure));

		// Wrapping the shape in a one-layer list gives it an outer inset and a separate inner
		// padding; the inset area around the rectangle stays undrawn.
		LayerDrawable layer = new LayerDrawable(new Drawable[] { shape });
		int inset = (int) (padding * measure);
		layer.setLayerInset(0, inset, inset, inset, inset);
		int inner = (int) (shapePadding * measure);
		// This padding is what the drawable reports through getPadding, so a view's content sits
		// shapePadding units inside the layer's bounds.
		layer.setPadding(inner, inner, inner, inner);
		return layer;
	}

	/**
	 * Reads a plain-text shape file, as FileWriter writes it, into a shape drawable. Gives null when
	 * the file can't be read.
	 */
	static Drawable decodeDrawableFromXml(InputStream is) {
		// Any failure, whether from the factory, the stream or XmlDrawableParser, lands in the
		// catch below and yields null instead of an exception, so callers must check for null.
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			// With namespace awareness, prefixed attributes such as android:left are resolved by
			// their namespace URI rather than by the literal prefix.
			factory.setNamespaceAware(true);
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(is, "utf-8");
			XmlDrawableParser element = new XmlDrawableParser(parser);
			return MakeDrawable(element.getPadding(), element.getShapePadding(),
					element.getGradientStartColor(), element.getGradientEndColor(),
					element.getStrokeWidth(), element.getStrokeColor(), element.getCornersRadius());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Decodes a nine-patch PNG. A compiled one is used as it is. A raw one has a one-pixel border:
	 * black marks on the top and left give the stretchable areas, on the bottom and right the
	 * content area. The border is cut off, and the marks become the drawable's stretch areas and
	 * padding. Gives null when the bytes are no image.
	 */
	static Drawable decodeDrawableFromStream(InputStream is) {
		Rect padding = new Rect();
		// For a compiled nine-patch, BitmapFactory fills padding from the image's own padding
		// data; for a raw image the Rect is replaced below.
		Bitmap bitmap = BitmapFactory.decodeStream(is, padding, null);
		if (bitmap == null)
			return null;
		byte[] chunk = bitmap.getNinePatchChunk();
		// A chunk that is present but fails isNinePatchChunk is treated like no chunk, and the
		// image is then read as a raw nine-patch with a border.
		if (chunk == null || !NinePatch.isNinePatchChunk(chunk)) {
			// The border takes one pixel on each side, so the inner area is two pixels smaller
			// each way: the test's 10 x 8 image yields 8 x 6.
			int width = bitmap.getWidth() - 2;
			int height = bitmap.getHeight() - 2;
			// An image 2 pixels or fewer wide or high has nothing inside its border and gives
			// null.
			if (width < 1 || height < 1)
				return null;
			// Each scan starts one pixel in from the corner, so indices count from the inner
			// area's first column or row. The rows and columns scanned are: top row y = 0, left
			// column x = 0, bottom row y = height + 1, right column x = width + 1. In the test
			// image, top marks at x 4..6 give {3, 6} and left marks at y 3..4 give {2, 4}.
			int[] xDivs = readMarks(bitmap, 1, 0, 1, 0, width);
			int[] yDivs = readMarks(bitmap, 0, 1, 0, 1, height);
			int[] xContent = readMarks(bitmap, 1, height + 1, 1, 0, width);
			int[] yContent = readMarks(bitmap, width + 1, 1, 0, 1, height);
			// Without content marks, the first stretch area gives the content area.
			int[] xPad = contentRange(xContent.length > 0 ? xContent : xDivs, width);
			int[] yPad = contentRange(yContent.length > 0 ? yContent : yDivs, height);
			// The four values are insets, not coordinates: left, top, right and bottom padding.
			// The test image's bottom marks {1, 7} and right marks {1, 4} give Rect(1, 1, 1, 2).
			padding = new Rect(xPad[0], yPad[0], xPad[1], yPad[1]);
			// The chunk is built against the cropped size, which is why the divs were measured
			// from the inner area.
			chunk = makeChunk(xDivs, yDivs, padding, width, height);
			// Cropping comes after the marks are read; without it, the border pixels would be
			// drawn as part of the image.
			bitmap = Bitmap.createBitmap(bitmap, 1, 1, width, height);
		}
		return new NinePatchDrawable(null, bitmap, chunk, padding, null);
	}

	/**
	 * Scans length border pixels from (x, y) in steps of (dx, dy) and gives the black runs as
	 * start, end pairs (end exclusive), counted from the first pixel scanned.
	 */
	private static int[] readMarks(Bitmap bitmap, int x, int y, int dx, int dy, int length) {
		// Each of the length pixels can add at most one transition entry, and a run reaching the
		// end adds one closing entry, so length + 1 slots always suffice.
		int[] marks = new int[length + 1];
		int count = 0;
		boolean inside = false;
		for (int i = 0; i < length; i++) {
			// getPixel returns full ARGB, so only fully opaque black (0xFF000000) counts as a
			// mark; a half-transparent black pixel is read as unmarked.
			boolean marked = bitmap.getPixel(x + dx * i, y + dy * i) == MARK_COLOR;
			if (marked != inside) {
				marks[count++] = i;
				inside = marked;
			}
		}
		// A run still open at the end is closed at length, so the result always holds start, end
		// pairs: marks on the last two of 8 pixels give {6, 8}.
		if (inside)
			marks[count++] = length;
		return Arrays.copyOf(marks, count);
	}

	/** Padding before and after the first marked run; none without marks. */
	private static int[] contentRange(int[] marks, int length) {
		// Fewer than two entries can only mean no marks, since readMarks gives pairs. Example:
		// marks {1, 7} on length 8 give {1, 1}, one pixel before the run and 8 - 7 after it.
		if (marks.length < 2)
			return new int[] { 0, 0 };
		return new int[] { marks[0], length - marks[1] };
	}

	/** Number of regions that the divs cut a side of the given length into. */
	private static int regionCount(int[] divs, int length) {
		// Each div adds a boundary between regions, but a div at 0 or at length sits on an edge
		// and adds none. So {3, 6} on 8 gives 3 regions and {0, 3} on 8 gives 2.
		int count = divs.length + 1;
		if (divs.length > 0 && divs[0] == 0)
			count--;
		if (divs.length > 0 && divs[divs.length - 1] == length)
			count--;
		return count;
	}

	/**
	 * Serializes the nine-patch chunk that NinePatch takes: a header of four counts, the divs'
	 * offsets, the padding and the colours' offset, then the x divs, y divs and one colour hint a
	 * region, all in the platform's byte order.
	 */
	private static byte[] makeChunk(int[] xDivs, int[] yDivs, Rect padding, int width, int height) {
		// One colour hint per region of the grid. For the test image, xDivs {3, 6} and yDivs {2,
		// 4} give 3 * 3 = 9 hints. The buffer then holds a 32-byte header (four count bytes and
		// seven ints) plus 4 * (2 + 2 + 9) = 84 bytes in all.
		int numColors = regionCount(xDivs, width) * regionCount(yDivs, height);
		ByteBuffer buffer = ByteBuffer.allocate(32 + 4 * (xDivs.length + yDivs.length + numColors))
				.order(ByteOrder.nativeOrder());
		buffer.put((byte) 0).put((byte) xDivs.length).put((byte) yDivs.length).put((byte) numColors);
		buffer.putInt(0).putInt(0);
		// In the chunk the padding order is left, right, top, bottom, unlike Rect's left, top,
		// right, bottom.
		buffer.putInt(padding.left).putInt(padding.right).putInt(padding.top).putInt(padding.bottom);
		buffer.putInt(0);
		for (int div : xDivs)
			buffer.putInt(div);
		for (int div : yDivs)
			buffer.putInt(div);
		// NO_COLOR is written for every region, so no region is marked as one solid colour.
		for (int i = 0; i < numColors; i++)
			buffer.putInt(NO_COLOR);
		// allocate gives a heap buffer, so array() returns the whole backing array, which is
		// exactly the computed size.
		return buffer.array();
	}
}
