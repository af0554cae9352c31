/*
 * Turns an integer cent amount into a decimal string: 1999 gives 19.99, 500 gives 5, and 50 gives
 * 0.5.
 */
package com.lemon.google.util;

import java.math.BigDecimal;

public class PriceFormatter {

    public static String formatCents(int amountInCents) {
        return BigDecimal.valueOf(amountInCents)
                .divide(
                        new BigDecimal(100)
                )
                .toString();
    }
}
