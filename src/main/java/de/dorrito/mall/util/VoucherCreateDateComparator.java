/*
 * Raw Comparator ordering Vouchers by creation date, oldest first, with 0 for equal dates. Both
 * arguments must be Vouchers with non-null create dates, or the cast or the date call throws.
 */
package de.dorrito.mall.util;

import de.dorrito.mall.models.Voucher;

import java.util.Comparator;

public class VoucherCreateDateComparator implements Comparator {

    @Override
    public int compare(Object a, Object b) {
        return compareCreateDate((Voucher) a, (Voucher) b);
    }

    public int compareCreateDate(Voucher a, Voucher b) {
        if (a.getCreateDate().before(b.getCreateDate())) {
            return -1;
        }
        if (b.getCreateDate().before(a.getCreateDate())) {
            return 1;
        }
        return 0;
    }
}
