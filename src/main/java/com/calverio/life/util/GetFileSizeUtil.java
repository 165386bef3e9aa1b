/*
 * Sums file sizes recursively through one lazily created shared instance. It also formats a byte
 * count with a space before the unit letter and parentheses around it.
 */
package com.calverio.life.util;

import java.io.File;
import java.util.Locale;

/**
 * 计算文件/目录大小并格式化
 */
public class GetFileSizeUtil {

	private static GetFileSizeUtil instance;

	public static synchronized GetFileSizeUtil getInstance() {
		if (instance == null) {
			instance = new GetFileSizeUtil();
		}
		return instance;
	}

	/** 文件或目录（递归）的字节数；不存在时为 0 */
	public long getFileSize(File f) {
		if (f == null || !f.exists()) {
			return 0;
		}
		if (f.isFile()) {
			return f.length();
		}
		long size = 0;
		File[] list = f.listFiles();
		// A directory whose listFiles returns null counts as 0 bytes.
		if (list != null) {
			for (File child : list) {
				size += getFileSize(child);
			}
		}
		return size;
	}

	/** 格式化为 "(0.00 M)" 形式（按大小用 B/K/M/G） */
	public String FormetFileSize(long size) {
		String s;
		if (size < 1024) {
			s = size + " B";
		} else if (size < 1024 * 1024) {
			s = String.format(Locale.CHINA, "%.2f K", size / 1024.0);
		} else if (size < 1024L * 1024 * 1024) {
			s = String.format(Locale.CHINA, "%.2f M", size / 1024.0 / 1024);
		} else {
			s = String.format(Locale.CHINA, "%.2f G", size / 1024.0 / 1024 / 1024);
		}
		// For example, 2,048 bytes gives "(2.00 K)".
		return "(" + s + ")";
	}
}
