/*
 * Turns a double into a whole-number string. Values above Long.MAX_VALUE are rebuilt from their
 * scientific-notation digits, padded with random digits, so the result can differ between calls.
 */
package com.lantanex.resolve;

import java.util.Random;

public class Utils {

	public static String toStr(double value) {
	       	StringBuilder str = new StringBuilder();
	    	if(value > Long.MAX_VALUE) {
	    		String toStr = String.valueOf(value);  //科学计数法，如 4.52859576645647E23
	      		String[] dStrs = toStr.split("E");    //[0]是 4.52859576645647，[1]是 23
	      		String[] after_dStr0 = dStrs[0].replace(".", "").split("");   //去掉小数点后的各位数字
	      		for(String s : after_dStr0) {
	      			str.append(s);
	         	}
	      		int len = Integer.parseInt(dStrs[1]) + 1 - str.length();   //整数总位数为指数+1，缺少的位数
	      		Random random = new Random();
	      		for(int j = 0;j<len;j++){           //用随机数字补足位数
	      			str.append(random.nextInt(10));
	         	}
	      		return str.toString();
	         	}
	     	else {   //没有超过范围，直接转换成Long类型即可
	      		// The cast truncates toward zero: 12.9 gives "12" and -3.7 gives "-3".
	      		return String.valueOf((long) value);
	        }	
	}
	
}
