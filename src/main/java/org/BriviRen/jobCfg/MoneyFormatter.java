package org.BriviRen.jobCfg;

public class MoneyFormatter {

    /**
     * Two decimals with grouping, e.g. 150000 gives "150,000.00".
     */
    public static String format(double amount) {
        // Grouping and decimal marks follow the JVM default locale, so a German locale gives
        // 150.000,00.
        return String.format("%,.2f", amount);
    }
}
