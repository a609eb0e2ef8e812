// Stand-in for com.weavey.loading.lib.Utils of the app's LoadingLayout fork, which is not served:
// the number formats that the statistics screens show (InventoryDataFragment, RealTimeDataFragment).
// Written from those callers, not from the library.
package com.weavey.loading.lib;

import java.text.DecimalFormat;

public class Utils {

    /** A count with thousands separators: 1234567 gives "1,234,567". */
    public static String thousandsSeparator(Integer number) {
        return new DecimalFormat("#,##0").format(number);
    }

    /** An amount with thousands separators and two decimals: 1234.5 gives "1,234.50". */
    public static String thousandsSeparatorByDouble(double number) {
        return new DecimalFormat("#,##0.00").format(number);
    }
}
