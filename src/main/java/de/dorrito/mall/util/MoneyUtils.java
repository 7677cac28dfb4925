/*
 * Rounds amounts to cents, half-even: 2.345 becomes 2.34, 2.355 becomes 2.36.
 */
package de.dorrito.mall.util;

import java.math.BigDecimal;

public final class MoneyUtils {

    public static BigDecimal roundToCents(BigDecimal amount) {
        return amount.setScale(2, BigDecimal.ROUND_HALF_EVEN);
    }

}
