/*
 * Callback that receives a chosen birthday as text plus its year, month and day.
 */
package com.sm.kid.teacher.common.view;

public interface SelectBirthdayDao {
	public void getBirthday(String birthday, int year, int month, int day);

}
