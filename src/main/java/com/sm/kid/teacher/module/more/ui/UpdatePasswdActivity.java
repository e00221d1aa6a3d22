/*
 * Lets the user change their password and, optionally, their account name. initView gathers the
 * three password fields into listEditText. onClick checks the input in a fixed order: every field
 * filled, old password not blank after trimming, both new entries equal, then length and forbidden
 * characters, then the optional account change. It stops at the first failure with a toast or
 * dialog. Only when every check passes does submit get both passwords through Md5Util.md5lower and
 * post them on a background task. On success the task stores the new value in UserSingleton and
 * closes the screen.
 */
package com.sm.kid.teacher.module.more.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.common.util.Md5Util;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.model.BaseResponse;
import com.sm.kid.teacher.common.net.HttpCommand;
import com.sm.kid.teacher.common.task.AsyncTaskWithProgressT;
import com.sm.kid.teacher.common.ui.BaseActivity;
import com.sm.kid.teacher.factory.UserSingleton;
import com.sm.kid.teacher.module.more.entity.UpdatePasswdReq;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 修改密码
 *
 */
public class UpdatePasswdActivity extends BaseActivity {

	private EditText txtOldPasswd;
	private EditText txtNewPasswd1;
	private EditText txtNewPasswd2;

	/**
	 * Holds the old password field and the two new ones, in that order, so onClick can reject the
	 * form if any of them is empty.
	 */
	private List<EditText> listEditText;
	private EditText txtUsername;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_update_passwd);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		super.initView();

		findViewById(R.id.lyWrapper).setOnTouchListener(mDismissKeyBoard);

		txtOldPasswd = (EditText) findViewById(R.id.txtOldPasswd);
		txtNewPasswd1 = (EditText) findViewById(R.id.txtNewPasswd1);
		txtNewPasswd2 = (EditText) findViewById(R.id.txtNewPasswd2);

		listEditText = new ArrayList<EditText>(3);
		listEditText.add(txtOldPasswd);
		listEditText.add(txtNewPasswd1);
		listEditText.add(txtNewPasswd2);

		title.setText("修改密码");
		back.setVisibility(View.VISIBLE);
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.updatePwdBtn:
				for (EditText et : listEditText) {
					// Tests the raw, untrimmed text, so a field of only spaces passes here. The
					// old password is caught again below after trimming, but the new passwords are
					// never trimmed.
					if (TextUtils.isEmpty(et.getText().toString())) {
						DialogUtil.ToastMsg(this, "您还有未填写的内容!");
						return;
					}
				}

				String oldPasswd = txtOldPasswd.getText().toString().trim();
				if (TextUtils.isEmpty(oldPasswd)) {
					DialogUtil.ToastMsg(this, "旧密码不能为空!");
					break;
				}
				String newPasswd1 = txtNewPasswd1.getText().toString();
				String newPasswd2 = txtNewPasswd2.getText().toString();
				// Compared exactly, spaces included, so "abc123" and "abc123 " count as different.
				if (!newPasswd1.equals(newPasswd2)) {
					DialogUtil.ToastMsg(this, "新密码不一致!");
					break;
				}

				// A length of 6 or more passes: "abc12" is rejected, "abc123" is accepted, and
				// "abc@123" is rejected because of the @.
				if (newPasswd1.length() < 6 || newPasswd1.contains("*") || newPasswd1.contains("#") || newPasswd1.contains("@")) {
					DialogUtil.AlertDialogMsg(this).setTitle("密码长度大于6位,且不包含*,#,@ 等特殊字符。").show();
					break;
				}

				String userNameOld = null;
				String userNameNew = null;

				CheckBox cbUpdateUserName = (CheckBox) findViewById(R.id.cbUpdateUserName);
				// When the box is unchecked, both account names stay null and submit sends only
				// the password change.
				if (cbUpdateUserName.isChecked()) {
					userNameOld = ((EditText)findViewById(R.id.txtUsernameOld)).getText().toString().trim();
					if (TextUtils.isEmpty(userNameOld)) {
						DialogUtil.ToastMsg(this, "旧账号不能为空!");
						break;
					}
					userNameNew = ((EditText)findViewById(R.id.txtUsernameNew)).getText().toString().trim();
					// The whole trimmed text must be exactly 11 digits, so "12345" and
					// "a2345678901" both fail.
					if (!Pattern.matches("^\\d{11}$", userNameNew)) {
						DialogUtil.AlertDialogMsg(this).setTitle("帐号应该为11位手机号码。").show();
						break;
					}
				}
				submit(Md5Util.md5lower(oldPasswd), Md5Util.md5lower(newPasswd1), userNameOld, userNameNew);
				break;
		}
	}

	private void submit(final String passwdOld, final String passwdNew, String userNameOld, String userNameNew) {
		final UpdatePasswdReq param = new UpdatePasswdReq();
		param.setTeacherId(UserSingleton.getInstance().getTeacherId());
		param.setPasswdOld(passwdOld);
		param.setPasswdNew(passwdNew);
		// Both names are non-null only when the checkbox was checked and both account checks
		// passed.
		if (userNameOld != null && userNameNew != null) {
			param.setUserNameOld(userNameOld);
			param.setUserNameNew(userNameNew);
		}

		AsyncTaskWithProgressT<BaseResponse> task = new AsyncTaskWithProgressT<BaseResponse>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				setMessageText("数据保存中，请等待...");
			}
			@Override
			protected BaseResponse doInBackground(Void... voids) {
				return HttpCommand.genericMethod(UpdatePasswdActivity.this, param, "https://appservice.example/kid4/teacher/updPasswd", BaseResponse.class);
			}

			@Override
			protected void onPostExecute(BaseResponse baseResponse) {
				super.onPostExecute(baseResponse);
				// Skips all UI work if the screen is already closing while the request was
				// running.
				if (isFinishing())
					return;
				if (baseResponse != null && baseResponse.isSuc()) {
					// Stores the value passed to submit, not the typed text, so the saved password
					// matches what was sent.
					UserSingleton.getInstance().setUserPwd(passwdNew);
					UserSingleton.saveUserInfo();
					finish();
					DialogUtil.ToastMsg(UpdatePasswdActivity.this, "修改成功");
				} else if (baseResponse != null) {
					DialogUtil.ToastMsg(UpdatePasswdActivity.this, baseResponse.getMsg());
				}
			}
		};
		task.setContext(this).executeImmediately();
	}
}
