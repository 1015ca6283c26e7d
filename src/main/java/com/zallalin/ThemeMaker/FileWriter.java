/*
 * Builds a keyboard skin package from the static fields of ThemeInfo and zips it under
 * SD_PATH/skins. The constructor drives everything, working in a staging folder at
 * MainActivity.FILE_PATH that every method writes into. WriteDrawable puts each image into the
 * staging folder's drawable subfolder, either copying a source stream or generating an Android
 * layer-list shape file. WriteSkinInfoXML then writes skin.xml, which names those files and holds
 * the label colors. Both steps pass the same key constant to getFileName for each image, which is
 * how an entry in skin.xml is tied to its file.
 */
package com.zallalin.ThemeMaker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * An instance keeps no fields, and every method reads ThemeInfo's static fields and writes under
 * MainActivity.FILE_PATH.
 */
public class FileWriter {
	/*
	 * Define values
	 */

	public static final String KEYBOARD_BACKGROUND = "keyboard_background";

	/**
	 * Each image constant is the key passed to getFileName for one image, both when its file is
	 * written and when skin.xml names it.
	 */
	public static final String NORMAL_KEY_NORMAL = "normal_key_normal";
	public static final String NORMAL_KEY_PRESSED = "normal_key_pressed";

	public static final String MOD_KEY_NORMAL = "mod_key_normal";
	public static final String MOD_KEY_PRESSED = "mod_key_pressed";

	public static final String SHIFT_KEY_ON = "shift_key_on";
	public static final String SHIFT_KEY_LOCK = "shift_key_lock";

	public static final String ICON_SHIFT = "icon_shift";
	public static final String ICON_SHIFT_LOCK = "icon_shift_lock";
	public static final String ICON_DELETE = "icon_delete";
	public static final String ICON_MIC = "icon_mic";
	public static final String ICON_SPACE = "icon_space";
	public static final String ICON_ENTER = "icon_enter";
	public static final String ICON_SEARCH = "icon_search";

	public static final String COLOR_NORMAL_KEY_LABEL = "color_normal_key_label";
	public static final String COLOR_MOD_KEY_LABEL = "color_mod_key_label";
	public static final String COLOR_HINT_LABEL = "color_hint_label";
	public static final String COLOR_SHADOW = "color_shadow";

	/**
	 * Builds a skin package: clears the staging folder at MainActivity.FILE_PATH, writes the
	 * images and skin.xml into it, zips it to SD_PATH/skins/<skinName>.zip, then clears the
	 * staging folder again. Any exception is passed on to the caller, and a failed step may leave
	 * staging files behind.
	 */
	FileWriter(String skinName) throws Exception {
		try {
			File keyboardDir = new File(MainActivity.FILE_PATH);
			// Clearing first stops files from an earlier build from being zipped into this skin,
			// such as an icon whose drawable has since been cleared.
			deleteDir(keyboardDir);

			// Images go first because DrawableInfoWriter's mkdirs on the drawable folder also
			// creates the staging folder itself, which skin.xml is written into next.
			WriteDrawable();

			WriteSkinInfoXML(skinName);

			String filePath = MainActivity.SD_PATH + "/skins/";
			File file = new File(filePath);
			// mkdirs also creates any missing parent folders of SD_PATH/skins.
			if (!file.exists()) {
				file.mkdirs();
			}

			// The zip is named after skinName, so a name of "Dark" gives SD_PATH/skins/Dark.zip.
			ZipUtils.zip(MainActivity.FILE_PATH, filePath + skinName + ".zip");

			File clearDir = new File(MainActivity.FILE_PATH);
			deleteDir(clearDir);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Builds skin.xml in memory as a DOM tree and serializes it to FILE_PATH/skin.xml. Under the
	 * root skin element come background, key-background, mod-key-background, symbols and colors,
	 * in that order. The required entries call ThemeInfo fields with no null check, so those
	 * fields must be set before the build.
	 */
	private void WriteSkinInfoXML(String skinName)
			throws ParserConfigurationException, TransformerException {
		DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
		Document doc = dBuilder.newDocument();

		Element skinElement = doc.createElement("skin");
		skinElement.setAttribute("version", "1.0");
		skinElement.setAttribute("name", skinName);
		doc.appendChild(skinElement);

		Element backgroundElement = doc.createElement("background");
		skinElement.appendChild(backgroundElement);

		Element backgroundImage = doc.createElement("image");
		backgroundImage.setTextContent(ThemeInfo.keyboardBackground
				.getFileName(KEYBOARD_BACKGROUND));
		backgroundElement.appendChild(backgroundImage);

		Element keyBackgroundElement = doc.createElement("key-background");
		skinElement.appendChild(keyBackgroundElement);

		Element normal_Key_Normal = doc.createElement("normal");
		normal_Key_Normal.setTextContent(ThemeInfo.normalKey_Normal
				.getFileName(NORMAL_KEY_NORMAL));
		keyBackgroundElement.appendChild(normal_Key_Normal);

		Element normal_Key_Pressed = doc.createElement("pressed");
		normal_Key_Pressed.setTextContent(ThemeInfo.normalKey_Pressed
				.getFileName(NORMAL_KEY_PRESSED));
		keyBackgroundElement.appendChild(normal_Key_Pressed);

		Element modKeyBackgroundElement = doc
				.createElement("mod-key-background");
		skinElement.appendChild(modKeyBackgroundElement);

		Element modKeyNormal = doc.createElement("normal");
		modKeyNormal.setTextContent(ThemeInfo.modKey_Normal
				.getFileName(MOD_KEY_NORMAL));
		modKeyBackgroundElement.appendChild(modKeyNormal);

		Element modKeyPressed = doc.createElement("pressed");
		modKeyPressed.setTextContent(ThemeInfo.modKey_Pressed
				.getFileName(MOD_KEY_PRESSED));
		modKeyBackgroundElement.appendChild(modKeyPressed);

		// The shift states are stored inside mod-key-background: normal-off takes the shiftKey_On
		// image and normal-on takes the shiftKey_Lock image.
		Element shiftKeyNormalOff = doc.createElement("normal-off");
		shiftKeyNormalOff.setTextContent(ThemeInfo.shiftKey_On
				.getFileName(SHIFT_KEY_ON));
		modKeyBackgroundElement.appendChild(shiftKeyNormalOff);

		// Both pressed-off and pressed-on reuse the mod key's pressed image, so WriteDrawable
		// writes no separate pressed shift files.
		Element shiftKeyPressedOff = doc.createElement("pressed-off");
		shiftKeyPressedOff.setTextContent(ThemeInfo.modKey_Pressed
				.getFileName(MOD_KEY_PRESSED));
		modKeyBackgroundElement.appendChild(shiftKeyPressedOff);

		Element shiftKeyNormalOn = doc.createElement("normal-on");
		shiftKeyNormalOn.setTextContent(ThemeInfo.shiftKey_Lock
				.getFileName(SHIFT_KEY_LOCK));
		modKeyBackgroundElement.appendChild(shiftKeyNormalOn);

		Element shiftKeyPressedOn = doc.createElement("pressed-on");
		shiftKeyPressedOn.setTextContent(ThemeInfo.modKey_Pressed
				.getFileName(MOD_KEY_PRESSED));
		modKeyBackgroundElement.appendChild(shiftKeyPressedOn);

		Element symbolsElement = doc.createElement("symbols");
		skinElement.appendChild(symbolsElement);

		// Each optional icon gets an element under the same null checks WriteDrawable uses before
		// writing its file. As long as ThemeInfo does not change between the two calls, an entry
		// appears here exactly when its file was written.
		if (null != ThemeInfo.icon_Shift
				&& null != ThemeInfo.icon_Shift.getDrawable()) {
			Element keyShift = doc.createElement("shift");
			keyShift.setTextContent(ThemeInfo.icon_Shift
					.getFileName(ICON_SHIFT));
			symbolsElement.appendChild(keyShift);
		}

		if (null != ThemeInfo.icon_Shift_Lock
				&& null != ThemeInfo.icon_Shift_Lock.getDrawable()) {
			Element keyShiftLocked = doc.createElement("shift-locked");
			keyShiftLocked.setTextContent(ThemeInfo.icon_Shift_Lock
					.getFileName(ICON_SHIFT_LOCK));
			symbolsElement.appendChild(keyShiftLocked);
		}

		if (null != ThemeInfo.icon_Delete
				&& null != ThemeInfo.icon_Delete.getDrawable()) {
			Element keyDelete = doc.createElement("delete");
			keyDelete.setTextContent(ThemeInfo.icon_Delete
					.getFileName(ICON_DELETE));
			symbolsElement.appendChild(keyDelete);
		}

		if (null != ThemeInfo.icon_Mic
				&& null != ThemeInfo.icon_Mic.getDrawable()) {
			Element keyMic = doc.createElement("mic");
			keyMic.setTextContent(ThemeInfo.icon_Mic.getFileName(ICON_MIC));
			symbolsElement.appendChild(keyMic);
		}

		if (null != ThemeInfo.icon_Space
				&& null != ThemeInfo.icon_Space.getDrawable()) {
			Element keySpace = doc.createElement("space");
			keySpace.setTextContent(ThemeInfo.icon_Space
					.getFileName(ICON_SPACE));
			symbolsElement.appendChild(keySpace);
		}

		if (null != ThemeInfo.icon_Enter
				&& null != ThemeInfo.icon_Enter.getDrawable()) {
			Element keyReturn = doc.createElement("return");
			keyReturn.setTextContent(ThemeInfo.icon_Enter
					.getFileName(ICON_ENTER));
			symbolsElement.appendChild(keyReturn);
		}

		if (null != ThemeInfo.icon_Search
				&& null != ThemeInfo.icon_Search.getDrawable()) {
			Element keySearch = doc.createElement("search");
			keySearch.setTextContent(ThemeInfo.icon_Search
					.getFileName(ICON_SEARCH));
			symbolsElement.appendChild(keySearch);
		}

		Element colorElement = doc.createElement("colors");
		skinElement.appendChild(colorElement);

		Element colorLabel = doc.createElement("label");
		// Label colors are stored as whatever getRGB returns, not through
		// DrawableTool.convertToARGB as the shape drawables are.
		colorLabel.setTextContent(ThemeInfo.color_NormalKey_Label.getRGB());
		colorElement.appendChild(colorLabel);

		Element colorModLabel = doc.createElement("mod-label");
		colorModLabel.setTextContent(ThemeInfo.color_ModKey_Label.getRGB());
		colorElement.appendChild(colorModLabel);

		// The hint label color is stored under the alt-label tag.
		Element colorAltLabel = doc.createElement("alt-label");
		colorAltLabel.setTextContent(ThemeInfo.color_Hint_Label.getRGB());
		colorElement.appendChild(colorAltLabel);

		Element colorShadow = doc.createElement("shadow");
		colorShadow.setTextContent(ThemeInfo.color_shadow.getRGB());
		colorElement.appendChild(colorShadow);

		Element shadowRadius = doc.createElement("shadow-radius");
		// Concatenating with an empty string gives Java's default text form for the field's type.
		shadowRadius.setTextContent(ThemeInfo.shadow_Radius + "");
		colorElement.appendChild(shadowRadius);

		TransformerFactory transformerFactory = TransformerFactory
				.newInstance();
		Transformer transformer = transformerFactory.newTransformer();
		// INDENT only adds line breaks and indentation; every other output setting is the
		// transformer's default.
		transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		DOMSource domSource = new DOMSource(doc);
		// skin.xml sits in the staging folder next to the drawable folder, and that folder must
		// already exist, which WriteDrawable ensures.
		StreamResult streamResult = new StreamResult(MainActivity.FILE_PATH
				+ "/skin.xml");
		transformer.transform(domSource, streamResult);
	}

	/*
	 * Write Drawable
	 */

	private void WriteDrawable() throws ParserConfigurationException,
			TransformerException, IOException {

		// These seven images are written without any null check, and DrawableInfoWriter calls
		// getFileName on each one, so a null field here throws a NullPointerException.
		DrawableInfoWriter(ThemeInfo.keyboardBackground, KEYBOARD_BACKGROUND);

		DrawableInfoWriter(ThemeInfo.normalKey_Normal, NORMAL_KEY_NORMAL);
		DrawableInfoWriter(ThemeInfo.normalKey_Pressed, NORMAL_KEY_PRESSED);

		DrawableInfoWriter(ThemeInfo.modKey_Normal, MOD_KEY_NORMAL);
		DrawableInfoWriter(ThemeInfo.modKey_Pressed, MOD_KEY_PRESSED);

		DrawableInfoWriter(ThemeInfo.shiftKey_On, SHIFT_KEY_ON);
		DrawableInfoWriter(ThemeInfo.shiftKey_Lock, SHIFT_KEY_LOCK);

		// An icon with no drawable is skipped entirely, and the matching check in WriteSkinInfoXML
		// keeps it out of skin.xml.
		if (null != ThemeInfo.icon_Shift
				&& null != ThemeInfo.icon_Shift.getDrawable()) {
			IconWriter(ThemeInfo.icon_Shift, ICON_SHIFT);
		}

		if (null != ThemeInfo.icon_Shift_Lock
				&& null != ThemeInfo.icon_Shift_Lock.getDrawable()) {
			IconWriter(ThemeInfo.icon_Shift_Lock, ICON_SHIFT_LOCK);
		}

		if (null != ThemeInfo.icon_Delete
				&& null != ThemeInfo.icon_Delete.getDrawable()) {
			IconWriter(ThemeInfo.icon_Delete, ICON_DELETE);
		}

		if (null != ThemeInfo.icon_Mic
				&& null != ThemeInfo.icon_Mic.getDrawable()) {
			IconWriter(ThemeInfo.icon_Mic, ICON_MIC);
		}

		if (null != ThemeInfo.icon_Space
				&& null != ThemeInfo.icon_Space.getDrawable()) {
			IconWriter(ThemeInfo.icon_Space, ICON_SPACE);
		}

		if (null != ThemeInfo.icon_Enter
				&& null != ThemeInfo.icon_Enter.getDrawable()) {
			IconWriter(ThemeInfo.icon_Enter, ICON_ENTER);
		}

		if (null != ThemeInfo.icon_Search
				&& null != ThemeInfo.icon_Search.getDrawable()) {
			IconWriter(ThemeInfo.icon_Search, ICON_SEARCH);
		}

	}

	/**
	 * Copies an icon's source stream into the drawable folder. The copy uses 1024-byte chunks, and
	 * only the count returned by read is written, because the last chunk is usually short. On
	 * failure the error is printed and passed on, so the build stops.
	 */
	private void IconWriter(IconInfo iconInfo, String fileName) throws IOException {
		// The check repeats for every file, but only the first call after deleteDir actually
		// creates the folder.
		File file = new File(MainActivity.FILE_PATH + "/drawable/");
		if (!file.exists()) {
			file.mkdirs();
		}

		// The output name comes from getFileName with the key constant, for example ICON_MIC
		// passes "icon_mic", and IconInfo decides the final name.
		String outPut = MainActivity.FILE_PATH + "/drawable/"
				+ iconInfo.getFileName(fileName);

		FileOutputStream fos = null;
		InputStream fis = null;
		try {
			fis = Util.getInputStream(iconInfo.getSrc());
			fos = new FileOutputStream(outPut);

			byte[] buffer = new byte[1024];
			int length = 0;
			while ((length = fis.read(buffer, 0, 1024)) != -1) {
				fos.write(buffer, 0, length);
			}

		} catch (Exception e) {
			e.printStackTrace();
			// Rethrowing the caught Exception compiles under the IOException clause because of
			// Java's precise rethrow: only the checked exceptions the try body can throw are
			// counted.
			throw e;
		} finally {
			try {
				// If opening the input throws, fos and fis are still null here. The
				// NullPointerException from close is caught and printed, so the first exception is
				// still the one passed on, and the separate try blocks let fis close even when
				// fos.close fails.
				fos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				fis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Writes one required image into the drawable folder under the name getFileName gives for the
	 * key. A plain image is copied from its source. An XML drawable is generated by
	 * WriteXmlDrawable from its padding, gradient, stroke and corner values.
	 */
	private void DrawableInfoWriter(DrawableInfo drawableInfo, String fileName)
			throws ParserConfigurationException, TransformerException, IOException {

		File file = new File(MainActivity.FILE_PATH + "/drawable/");
		if (!file.exists()) {
			file.mkdirs();
		}

		String outPut = MainActivity.FILE_PATH + "/drawable/"
				+ drawableInfo.getFileName(fileName);

		// Copy path. It has the same chunked copy and print-and-pass-on error handling as
		// IconWriter.
		if (!drawableInfo.isXmlDrawable()) {
			FileOutputStream fos = null;
			InputStream fis = null;

			try {

				fis = Util.getInputStream(drawableInfo.getSrc());
				fos = new FileOutputStream(outPut);

				byte[] buffer = new byte[1024];
				int length = 0;
				while ((length = fis.read(buffer, 0, 1024)) != -1) {
					fos.write(buffer, 0, length);
				}

			} catch (Exception e) {
				e.printStackTrace();
				throw e;
			} finally {
				try {
					fos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					fis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			// The generated shape goes to the same outPut path a copied file would use, so
			// skin.xml needs no separate case for XML drawables.
			WriteXmlDrawable(outPut, drawableInfo.getPadding(),
					drawableInfo.getShapePadding(),
					drawableInfo.getGradientStartColor(),
					drawableInfo.getGradientEndColor(),
					drawableInfo.getStrokeWidth(),
					drawableInfo.getStrokeColor(),
					drawableInfo.getCornersRadius());
		}

	}

	/**
	 * Produces an Android layer-list holding one rectangle shape. The item is inset by padding on
	 * all four sides, and the shape has shapePadding as inner padding. It has a gradient from the
	 * start color to the end color, then a stroke and rounded corners. The double values are
	 * turned to text by concatenation, so a padding of 4.0 becomes the attribute text "4.0" with
	 * no unit added.
	 */
	private void WriteXmlDrawable(String fileName, double padding,
			double shapePadding, int gradientStartColor, int gradientEndColor,
			double strokeWidth, int strokeColor, double cornersRadius)
			throws ParserConfigurationException, TransformerException {

		String paddingText = padding + "";
		String shapePaddingText = shapePadding + "";
		// Each packed int color goes through DrawableTool.convertToARGB to get the text written
		// into the color attributes.
		String gradientStartColorText = DrawableTool
				.convertToARGB(gradientStartColor);
		String gradientEndColorText = DrawableTool
				.convertToARGB(gradientEndColor);
		String strokeWidthText = strokeWidth + "";
		String strokeColorText = DrawableTool.convertToARGB(strokeColor);
		String cornersRadiusText = cornersRadius + "";

		DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
		Document doc = dBuilder.newDocument();

		Element rootElement = doc.createElement("layer-list");
		// The document is built without namespace awareness, so the android prefix is declared
		// here as a plain attribute. The later android: attributes are plain names that resolve
		// through this declaration only when the file is parsed.
		rootElement.setAttribute("xmlns:android",
				"http://schemas.android.com/apk/res/android");
		doc.appendChild(rootElement);

		Element itemElement = doc.createElement("item");
		itemElement.setAttribute("android:left", paddingText);
		itemElement.setAttribute("android:right", paddingText);
		itemElement.setAttribute("android:top", paddingText);
		itemElement.setAttribute("android:bottom", paddingText);
		rootElement.appendChild(itemElement);

		Element shapeElement = doc.createElement("shape");
		shapeElement.setAttribute("android:shape", "rectangle");
		itemElement.appendChild(shapeElement);

		Element paddingElement = doc.createElement("padding");
		paddingElement.setAttribute("android:top", shapePaddingText);
		paddingElement.setAttribute("android:bottom", shapePaddingText);
		paddingElement.setAttribute("android:left", shapePaddingText);
		paddingElement.setAttribute("android:right", shapePaddingText);
		shapeElement.appendChild(paddingElement);

		Element gradientElement = doc.createElement("gradient");
		// In an Android gradient, angle 270 runs from top to bottom, so startColor is at the top
		// edge and endColor at the bottom.
		gradientElement.setAttribute("android:angle", "270");
		gradientElement.setAttribute("android:startColor", gradientStartColorText);
		gradientElement.setAttribute("android:endColor", gradientEndColorText);
		shapeElement.appendChild(gradientElement);

		Element strokeElement = doc.createElement("stroke");
		strokeElement.setAttribute("android:width", strokeWidthText);
		strokeElement.setAttribute("android:color", strokeColorText);
		shapeElement.appendChild(strokeElement);

		Element cornersElement = doc.createElement("corners");
		cornersElement.setAttribute("android:radius", cornersRadiusText);
		shapeElement.appendChild(cornersElement);

		TransformerFactory transformerFactory = TransformerFactory
				.newInstance();
		Transformer transformer = transformerFactory.newTransformer();
		transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		DOMSource domSource = new DOMSource(doc);
		// fileName here is the full output path built by DrawableInfoWriter, not a bare name.
		StreamResult streamResult = new StreamResult(fileName);
		transformer.transform(domSource, streamResult);
	}

	/**
	 * Deletes a file or a whole folder tree depth-first, because File.delete removes a directory
	 * only when it is empty. A path that does not exist is left alone, and the boolean result of
	 * delete is not checked.
	 */
	private void deleteDir(File delFile) {
		if (delFile.exists()) {
			if (delFile.isDirectory()) {
				File[] list = delFile.listFiles();
				for (int i = 0; i < list.length; i++) {
					File file = list[i];
					deleteDir(file);
				}
			}
			// This runs after the recursive calls have emptied the folder, so folders are removed
			// from the bottom up.
			delFile.delete();
		}
	}
}
