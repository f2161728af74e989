/*
 * Does decimal arithmetic on amounts held as strings: each operand goes through toDecimal, where
 * null or blank counts as zero, and each BigDecimal result comes back through toPlainString, so it
 * never uses exponent notation.
 */
package com.admin.sole.raiskid.utils;

import java.math.BigDecimal;

/**
 * 以字符串表示的金额运算（BigDecimal），空串按 0 计
 */
public class NumberUtils {

    public static String add(String v1, String v2) {
        return toDecimal(v1).add(toDecimal(v2)).toPlainString();
    }

    public static String subtract(String v1, String v2) {
        return toDecimal(v1).subtract(toDecimal(v2)).toPlainString();
    }

    public static String multiply(String v1, String v2) {
        return toDecimal(v1).multiply(toDecimal(v2)).toPlainString();
    }

    /**
     * 相乘后保留 scale 位小数（四舍五入）
     */
    public static String multiply(String v1, String v2, int scale) {
        // Rounding happens only after the full product, e.g. "19.99" × "0.85" = 16.9915, which
        // with scale 2 gives "16.99".
        return toDecimal(v1).multiply(toDecimal(v2)).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * 打折：总价 × 折扣（如 0.8），保留 scale 位小数
     */
    public static String applyDiscount(String total, String discount, int scale) {
        return multiply(total, discount, scale);
    }

    private static BigDecimal toDecimal(String value) {
        if (value == null || value.trim().length() == 0) {
            return BigDecimal.ZERO;
        }
        // Trimming first lets " 1.5 " parse; any other non-numeric text makes the BigDecimal
        // constructor throw NumberFormatException.
        return new BigDecimal(value.trim());
    }
}
