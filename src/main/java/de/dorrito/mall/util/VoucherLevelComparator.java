/*
 * Raw Comparator ordering Vouchers by level ascending, then by points within a level. For example
 * level 1 with 500 points sorts before level 2 with 100, which sorts before level 2 with 300.
 */
package de.dorrito.mall.util;

import de.dorrito.mall.models.Voucher;

import java.util.Comparator;

public class VoucherLevelComparator implements Comparator {

    @Override
    public int compare(Object a, Object b) {
        return compareLevelThenPoints((Voucher) a, (Voucher) b);
    }

    public int compareLevelThenPoints(Voucher a, Voucher b) {
        if (a.getLevel() < b.getLevel()) {
            return -1;
        } else if (a.getLevel() == b.getLevel() && a.getPoints() < b.getPoints()) {
            return -1;
        } else if (a.getLevel() == b.getLevel() && a.getPoints() == b.getPoints()) {
            return 0;
        }
        return 1;
    }
}
