/*
 * Trims the input before matching, so " 13812345678 " passes and "12812345678" fails.
 */
package com.calverio.life.util;

import java.util.regex.Pattern;

/**
 * 输入校验
 */
public class ValidateUtil {

	/** 手机号：1 开头，第二位 3-9，共 11 位数字 */
	private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

	public static boolean isPhoneNumberValid(String phoneNumber) {
		return phoneNumber != null && PHONE.matcher(phoneNumber.trim()).matches();
	}
}
