/*
 * Both doubles go through BigDecimal.valueOf, which keeps their shortest decimal form, so each
 * result is exact before it is rounded back to double.
 */
package com.lorvivan.mapoper.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Decimal arithmetic rounded half up to the given number of decimals.
 */
public class BigDecimalManager {

    public static double divisionDouble(double a, double b, int scale) {
        // A zero divisor throws ArithmeticException; 1 by 3 at scale 2 gives 0.33.
        return BigDecimal.valueOf(a).divide(BigDecimal.valueOf(b), scale, RoundingMode.HALF_UP).doubleValue();
    }

    public static double multiplicationDouble(double a, double b, int scale) {
        return BigDecimal.valueOf(a).multiply(BigDecimal.valueOf(b)).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    public static double subtractionDouble(double a, double b, int scale) {
        // 0.3 minus 0.1 at scale 2 gives 0.2.
        return BigDecimal.valueOf(a).subtract(BigDecimal.valueOf(b)).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }
}
