/*
 * Provides a recursive directory clear and two byte-size formatters that step through B, KB, MB
 * and GB at powers of 1024.
 */
package com.calverio.life.util;

import java.io.File;
import java.util.Locale;

/**
 * 文件工具
 */
public class FileUtil {

	/** 删除目录下的所有文件（含子目录内容），目录本身保留 */
	public static void clearFileWithPath(String dirPath) {
		File dir = new File(dirPath);
		if (!dir.exists() || !dir.isDirectory()) {
			return;
		}
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				// Subdirectories are emptied first because File.delete does not remove a non-empty
				// directory. Failed deletes are ignored.
				clearFileWithPath(f.getAbsolutePath());
			}
			f.delete();
		}
	}

	/** 字节数格式化，如 1.50MB */
	public static String formatFileSize(long size) {
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			// Two decimals, so 1,536 bytes gives "1.50KB".
			return String.format(Locale.CHINA, "%.2fKB", size / 1024.0);
		} else if (size < 1024L * 1024 * 1024) {
			return String.format(Locale.CHINA, "%.2fMB", size / 1024.0 / 1024);
		}
		return String.format(Locale.CHINA, "%.2fGB", size / 1024.0 / 1024 / 1024);
	}

	/** 字节数格式化为整数，如 15MB */
	public static String formatFileSizeOfInt(long size) {
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return size / 1024 + "KB";
		} else if (size < 1024L * 1024 * 1024) {
			// Integer division truncates, so 1,572,864 bytes gives "1MB".
			return size / 1024 / 1024 + "MB";
		}
		return size / 1024 / 1024 / 1024 + "GB";
	}
}
