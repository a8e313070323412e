package com.velderen;

import java.text.DecimalFormat;

/**
 * Shared number formats.
 */
public class NumberFormats {
	/**
	 * two decimal places with grouping, as VeldeRen.formatPrice: 1234.5 becomes "1,234.50"
	 */
	public static DecimalFormat moneyFormat = new DecimalFormat("#,##0.00");
}
