/*
 * Reads a whole asset file into a string, copying it 4 KB at a time and decoding it as UTF-8; the
 * stream is closed on every path, and a read error is printed and gives null.
 */
package com.calverio.life.ui.city;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 读取 assets 中的文本文件（省市区 json）
 */
public class FileUtil {

	/** 读取 assets 下的文件内容（UTF-8）；读取失败返回 null */
	public static String readAssets(Context context, String fileName) {
		InputStream is = null;
		try {
			is = context.getAssets().open(fileName);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			while ((len = is.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			return out.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					// ignore
				}
			}
		}
	}
}
