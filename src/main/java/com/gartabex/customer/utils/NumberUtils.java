/*
 * Adds two doubles through their decimal strings, so 0.1 plus 0.2 gives 0.3 instead of
 * 0.30000000000000004.
 */
package com.gartabex.customer.utils;

import java.math.BigDecimal;

public class NumberUtils {

    public static double addPrecise(double d1, double d2){
        BigDecimal bd1 = new BigDecimal(Double.toString(d1));
        BigDecimal bd2 = new BigDecimal(Double.toString(d2));
        return bd1.add(bd2).doubleValue();
    }
}
