/*
 * Shows a bottom selection sheet in one chained builder call, using the iOS7-style theme.
 */
package com.sm.kid.common.view.actionsheet;

import android.content.Context;

import com.sm.kid.common.R;
import com.sm.kid.common.view.actionsheet.baoyz.ActionSheet;

/**
 * ActionSheet
 */
public class ActionSheetUtil {
	/**
	 * 显示底部选择弹窗
	 * 
	 * @param context
	 * @param tipsArray
	 * @param itemClickListener
	 * @param cancelTip
	 * @param cancelListener
	 */
	public static void showFromBottom(Context context, String[] tipsArray,
			ActionSheet.ItemClikListener itemClickListener, String cancelTip,
			ActionSheet.CancelListener cancelListener) {
		// The given item texts, item click listener, and cancel text with its listener are applied
		// before show.
		ActionSheet.init(context).setTheme(R.style.ActionSheetStyleIOS7)
				.setItemTexts(tipsArray).setItemClickListener(itemClickListener)
				.setCancelText(cancelTip, cancelListener).show();
	}
	
}
