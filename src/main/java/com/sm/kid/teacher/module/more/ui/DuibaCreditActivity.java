/*
 * Reuses the parent credit web screen unchanged; AboutCreditActivity launches it and assigns its
 * static creditsListener.
 */
package com.sm.kid.teacher.module.more.ui;

import android.os.Bundle;

/**
 * 兑吧积分
 * 
 */
public class DuibaCreditActivity extends CreditActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
}
