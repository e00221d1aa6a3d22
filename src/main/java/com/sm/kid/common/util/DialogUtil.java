/*
 * Builds toasts, an alert builder, an unshown progress dialog, a two-button confirm dialog and a
 * one-line text input dialog. The shorter confirm overload delegates with a null cancel listener.
 * The input dialog reads its EditText only when OK is tapped.
 */
package com.sm.kid.common.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

/**
 * 提示框、确认框、进度框
 */
public class DialogUtil {

	/**
	 * 短时间显示一条提示
	 */
	public static void ToastMsg(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * @return 一个新的对话框构造器，由调用方设置标题、按钮并显示
	 */
	public static AlertDialog.Builder AlertDialogMsg(Context context) {
		return new AlertDialog.Builder(context);
	}

	/**
	 * @return 带提示文字的进度框（尚未显示，由调用方 show）
	 */
	public static ProgressDialog ProgressDialogMsg(Context context, String msg) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(msg);
		return dialog;
	}

	/**
	 * 确认框：“确定”执行 okListener，“取消”只关闭对话框
	 */
	public static void showDialog_Confirm(Context context, String msg, DialogInterface.OnClickListener okListener) {
		showDialog_Confirm(context, msg, okListener, null);
	}

	/**
	 * 确认框：“确定”执行 okListener，“取消”执行 cancelListener（为 null 时只关闭对话框）；msg 为 null 时不显示标题
	 */
	public static void showDialog_Confirm(Context context, String msg, DialogInterface.OnClickListener okListener,
			DialogInterface.OnClickListener cancelListener) {
		new AlertDialog.Builder(context).setTitle(msg).setPositiveButton("确定", okListener)
				.setNegativeButton("取消", cancelListener).show();
	}

	/**
	 * 输入框：预先填入 text，“确定”把去掉首尾空格的输入交给 listener，“取消”只关闭对话框
	 */
	public static void showDialog_Edit(Context context, String title, String text, final onDialogDismissListener listener) {
		// Created per call, so each dialog has its own input box.
		final EditText editText = new EditText(context);
		// Single line keeps Enter from putting newlines into the value.
		editText.setSingleLine(true);
		if (text != null) {
			editText.setText(text);
			// Puts the cursor after the prefilled text.
			editText.setSelection(text.length());
		}
		// The EditText is final so the OK callback can read what the user typed after the dialog
		// was built.
		new AlertDialog.Builder(context).setTitle(title).setView(editText)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (listener != null) {
							// An empty or all-space box yields an empty string, not null.
							listener.onEditComplete(editText.getText().toString().trim());
						}
					}
				}).setNegativeButton("取消", null).show();
	}

	/**
	 * 输入框确认后的回调
	 */
	public interface onDialogDismissListener {
		/**
		 * Called only from the OK button, never on cancel or dismiss.
		 */
		void onEditComplete(String text);
	}
}
