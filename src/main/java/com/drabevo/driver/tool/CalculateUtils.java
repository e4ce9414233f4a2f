/*
 * Money arithmetic on decimal strings using BigDecimal. Each method multiplies an amount by a rate
 * and rounds the product half-up to two places. It then returns the product, or subtracts it from
 * or adds it to the amount, before formatting with formatDecimal. A null input or a string that is
 * not a decimal makes the BigDecimal constructor throw.
 */
package com.drabevo.driver.tool;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class CalculateUtils {
	
	/**
	 * 计算保费
	 * 
	 * @param goodprice
	 * @param rateprice
	 * @return
	 */
	public String calculateInsurance(String goodprice, String rateprice) {
		BigDecimal decimal = new BigDecimal(goodprice);
		BigDecimal price = new BigDecimal(rateprice);
		BigDecimal priceResult = decimal.multiply(price).setScale(2, BigDecimal.ROUND_HALF_UP);
		return formatDecimal(priceResult);
	}
	/**
	 * 计算保费后
	 * 
	 * @param goodprice
	 * @param rateprice
	 * @return
	 */
	public String calculateAfterInsurance(String goodprice, String rateprice) {
		BigDecimal decimal = new BigDecimal(goodprice);
		BigDecimal price = new BigDecimal(rateprice);
		BigDecimal priceResult = decimal.multiply(price).setScale(2, BigDecimal.ROUND_HALF_UP);
		
		// Example: goods 1000 at rate 0.003 give a premium of 3.00, which leaves 997.00.
		BigDecimal Result = decimal.subtract(priceResult);
		return formatDecimal(Result);
	}

	/**
	 * 计算税费
	 * 
	 * @param freight
	 * @return
	 */
	public String calculateTax(String freight, String rateprice) {
		BigDecimal decimal = new BigDecimal(freight);
		BigDecimal price = new BigDecimal(rateprice);
		BigDecimal priceResult = decimal.multiply(price).setScale(2, BigDecimal.ROUND_HALF_UP);
		
		return formatDecimal(priceResult);

	}
	/**
	 * 计算税费后
	 * 
	 * @param freight
	 * @return
	 */
	public String calculateAfterTax(String freight, String rateprice) {
		BigDecimal decimal = new BigDecimal(freight);
		BigDecimal price = new BigDecimal(rateprice);
		BigDecimal priceResult = decimal.multiply(price).setScale(2, BigDecimal.ROUND_HALF_UP);
		
		// Example: freight 1234.5 at rate 0.06 gives a tax of 74.07 and returns "1,308.57".
		BigDecimal Result = decimal.add(priceResult);
		return formatDecimal(Result);
		
	}

	/**
	 * 格式化小数
	 * @return
	 */
	public String formatDecimal(BigDecimal decimal){
		// The pattern adds grouping separators and always shows two decimals, so 1234.5 prints as
		// 1,234.50 and 0 prints as 0.00. The separator characters follow the default locale.
		DecimalFormat format =   new DecimalFormat("#,##0.00");   
		String formatResult = format.format(decimal);
		return formatResult;
	}
}
