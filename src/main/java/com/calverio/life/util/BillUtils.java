/*
 * Builds a 20-digit number: 17 digits of local time to the millisecond, then a random value from
 * 000 to 999 padded to three digits.
 */
package com.calverio.life.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 支付流水号
 */
public class BillUtils {

    /** 时间 (到毫秒) 加三位随机数, 如 20261217103015123042 */
    public static String genBillNum() {
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA).format(new Date())
                + String.format(Locale.ROOT, "%03d", (int) (Math.random() * 1000));
    }
}
