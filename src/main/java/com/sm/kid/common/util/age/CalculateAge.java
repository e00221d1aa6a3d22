/*
 * Builds Chinese display text from two epoch-millisecond times. Both methods split the
 * dash-separated output of DurationFormatUtils.formatPeriod, using the default time zone. getAge
 * writes years, months and days. getTimeDisString measures against the current time and returns
 * only the largest non-zero unit followed by "ago".
 */
package com.sm.kid.common.util.age;

import android.text.TextUtils;

import org.apache.commons.lang3.time.DurationFormatUtils;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * 计算年龄
 */
public class CalculateAge {

	/**
	 * 计算年龄
	 * 
	 * @param birthTime
	 *            出生时间
	 * @param todayTime
	 *            结束时间
	 * @return 年龄文本，时间无效时为空字符串
	 */
	public static String getAge(long birthTime, long todayTime) {
		// A zero on either side, or a birth time after the end time, gives an empty string.
		if (birthTime == 0 || todayTime == 0 || birthTime > todayTime) {
			return "";
		}

		// Fields are not zero-padded, so 3 years, 2 months and 0 days gives "3-2-0".
		String age=DurationFormatUtils.formatPeriod(birthTime, todayTime, "y-M-d", false,TimeZone.getDefault());
		
		String[] array=age.split("-");
		StringBuilder ageStringBuilder=new StringBuilder();	
		//年
		if(!array[0].equals("0")){
			ageStringBuilder.append(array[0]+"岁");	
		}
		
		//月
		if(!array[1].equals("0")){
			ageStringBuilder.append(array[1]+"个月");	
		}
		
		//天
		if(!array[2].equals("0")){
			// "零" is added only after a year or month part, so "3-0-5" gives "3岁零5天". An all-zero
			// "0-0-0" gives an empty string.
			if(ageStringBuilder.toString().equals("")){
				ageStringBuilder.append(array[2]+"天");	
			}else{
				ageStringBuilder.append("零"+array[2]+"天");	
			}
		}
		
		return ageStringBuilder.toString();
	}
	
	/**
	 * 时间差值显示
	 * @param birthTime
	 * @return
	 */
	public static String getTimeDisString(long birthTime){
		
		if (birthTime == 0) {
			return "";
		}
		Calendar nowCalendar=Calendar.getInstance();
		long todayTime=nowCalendar.getTimeInMillis();
		
		// A time in the future shows as "just now" instead of a negative period.
		if (birthTime > todayTime) {
			return "刚刚";
		}
		String ageString=DurationFormatUtils.formatPeriod(birthTime, todayTime, "y-M-d-H-m", false,TimeZone.getDefault());
		
		String[] array=ageString.split("-");
		
		// Checks run from years down to minutes, and the first non-zero field wins, so
		// "0-0-2-5-10" gives "2天前".
		if (!TextUtils.isEmpty(array[0])&&!array[0].equals("0")) {
			return array[0]+"年前";
		}
		
		if (!TextUtils.isEmpty(array[1])&&!array[1].equals("0")) {
			return array[1]+"个月前";
		}
		
		if (!TextUtils.isEmpty(array[2])&&!array[2].equals("0")) {
			return array[2]+"天前";
		}
		
		if(!TextUtils.isEmpty(array[3])&&!array[3].equals("0")){
			return array[3]+"小时前";
		}else{
			// Less than a minute, with hours also zero, shows as "just now".
			if (TextUtils.isEmpty(array[4])||array[4].equals("0")) {
				return "刚刚";
			}
		}
		
		return array[4]+"分钟前";
	}

}
