/*
 * Checks DrawableTool's colour round trip and its decoding of raw nine-patch PNGs and of non-image
 * bytes under Robolectric. rawNinePatch draws the PNG with java.awt so its border marks are exact
 * pixels, and JobsTest reuses it for its image folder.
 */
package com.zallalin.ThemeMaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;

@RunWith(RobolectricTestRunner.class)
public class DrawableToolTest {

	@Test
	public void coloursRoundTripThroughTheirArgbForm() {
		// The six-digit form gets alpha FF, and the empty string gives transparent 0.
		assertEquals(0xFFFFB432, DrawableTool.convertToColorInt("#FFB432"));
		assertEquals(0x40333333, DrawableTool.convertToColorInt("#40333333"));
		assertEquals(0, DrawableTool.convertToColorInt(""));
		assertEquals("#40333333", DrawableTool.convertToARGB(0x40333333));
		// Covers 0, which becomes "#00000000" and parses back, and colours whose top bit makes
		// them negative ints.
		for (int color : new int[] { 0, 0xFFFF0000, 0x806984C5 })
			assertEquals(color, DrawableTool.convertToColorInt(DrawableTool.convertToARGB(color)));
	}

	/** A 10x8 raw nine-patch: stretch marks at x 3..5 and y 2..3, content marks giving padding. */
	static byte[] rawNinePatch() throws Exception {
		// TYPE_INT_ARGB starts fully transparent, so the border pixels left unset are not black
		// and don't count as marks.
		BufferedImage image = new BufferedImage(10, 8, BufferedImage.TYPE_INT_ARGB);
		for (int x = 1; x < 9; x++)
			for (int y = 1; y < 7; y++)
				image.setRGB(x, y, 0xFF3366CC);
		int black = 0xFF000000;
		for (int x = 4; x <= 6; x++)
			image.setRGB(x, 0, black); // top: inner x 3..5
		for (int y = 3; y <= 4; y++)
			image.setRGB(0, y, black); // left: inner y 2..3
		for (int x = 2; x <= 7; x++)
			image.setRGB(x, 7, black); // bottom: inner x 1..6 -> padding left 1, right 8-7=1
		for (int y = 2; y <= 4; y++)
			image.setRGB(9, y, black); // right: inner y 1..3 -> padding top 1, bottom 6-4=2
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	@Test
	public void rawNinePatchLosesItsBorderAndReportsTheMarkedPadding() throws Exception {
		Drawable d = DrawableTool.decodeDrawableFromStream(new ByteArrayInputStream(rawNinePatch()));
		assertTrue(d instanceof NinePatchDrawable);
		// 8 x 6 is the 10 x 8 image less its one-pixel border.
		assertEquals(8, d.getIntrinsicWidth());
		assertEquals(6, d.getIntrinsicHeight());
		Rect padding = new Rect();
		assertTrue(d.getPadding(padding));
		// The Rect holds insets here: left 1, top 1, right 1, bottom 2, as the content marks give
		// them.
		assertEquals(new Rect(1, 1, 1, 2), padding);
	}

	@Test
	public void bytesThatAreNoImageGiveNull() {
		// As on a device: what doesn't decode gives no bitmap.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		// The text bytes give no bitmap, so the method returns null before any chunk work.
		assertNull(DrawableTool.decodeDrawableFromStream(new ByteArrayInputStream("text".getBytes())));
	}
}
