/*
 * Converts VND or THD amounts by dividing by a fixed rate and returns other currencies unchanged;
 * negative, NaN or infinite amounts fail isNumeric and also come back as given.
 */
package com.valsalix.gcldvn.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ConvertCurrency {

    public static double convert(String currency, double money) {
        if (currency.equals("VND") && isNumeric(String.valueOf(money))) {
            // For example, 212000 VND gives 10.0.
            return money / 21200.0;
        }
        if (currency.equals("THD") && isNumeric(String.valueOf(money))) {
            return money / 32.30;
        }
        return money;
    }
    /**
     * 判断是不是一个数字
     */
    public static boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("^[0-9]+(\\.[0-9]+)?(E-?[0-9]+)?$");
        Matcher isNum = pattern.matcher(str);
        if (isNum.matches()) {
            return true;
        } else {
            return false;
        }
    }
}
