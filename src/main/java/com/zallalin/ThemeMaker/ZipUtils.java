/*
 * Writes a zip whose entries mirror the files under a folder. addFolder walks subfolders
 * recursively and streams each file into its own entry. Only files get entries, so empty
 * subfolders leave no trace in the archive.
 */
package com.zallalin.ThemeMaker;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Packs a folder into a zip archive.
 */
public class ZipUtils {

	/**
	 * Zips every file under folder into zipPath. Each entry is named by its path relative to the
	 * folder, with '/' between parts, for example "drawable/normal_key_normal.xml".
	 */
	public static void zip(String folder, String zipPath) throws IOException {
		ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipPath));
		try {
			addFolder(zos, new File(folder), "");
		} finally {
			// Closing in finally ends the archive even when adding a file throws, and whatever was
			// written so far stays at zipPath.
			zos.close();
		}
	}

	private static void addFolder(ZipOutputStream zos, File dir, String prefix) throws IOException {
		File[] list = dir.listFiles();
		// listFiles gives null for a path that is not a readable directory, which then adds
		// nothing instead of failing.
		if (list == null)
			return;
		byte[] buffer = new byte[1024];
		for (int i = 0; i < list.length; i++) {
			File file = list[i];
			String name = prefix + file.getName();
			if (file.isDirectory()) {
				// The prefix grows by one folder name and a '/' per level, so nested files keep
				// their relative path as the entry name.
				addFolder(zos, file, name + "/");
				continue;
			}
			zos.putNextEntry(new ZipEntry(name));
			InputStream fis = new FileInputStream(file);
			try {
				int length;
				while ((length = fis.read(buffer, 0, 1024)) != -1) {
					zos.write(buffer, 0, length);
				}
			} finally {
				fis.close();
			}
			zos.closeEntry();
		}
	}
}
