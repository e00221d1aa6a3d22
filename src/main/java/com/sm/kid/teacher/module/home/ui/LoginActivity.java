package com.sm.kid.teacher.module.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.sm.kid.common.util.Md5Util;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.net.HttpCommand;
import com.sm.kid.teacher.common.task.AsyncTaskWithProgressT;
import com.sm.kid.teacher.common.ui.BaseActivity;
import com.sm.kid.teacher.factory.UserSingleton;
import com.sm.kid.teacher.module.home.entity.LoginRqt;
import com.sm.kid.teacher.module.home.entity.TeacherUserInfo;

/**
 * 登录页面：用户名和密码登录，成功后保存用户并进入首页。
 * The password is sent and stored as its lower-case MD5, the form UpdatePasswdActivity stores
 * after a change, so MainActivity can log in again with the stored userPwd on every start.
 */
public class LoginActivity extends BaseActivity {

    private EditText edtUserName;
    private EditText edtPasswd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, which calls initView.
        setContentView(R.layout.activity_login);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();
        title.setText("登录");
        edtUserName = (EditText) findViewById(R.id.edtUserName);
        edtPasswd = (EditText) findViewById(R.id.edtPasswd);
        findViewById(R.id.btnLogin).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btnLogin:
                // The user name is trimmed but the password is not, so spaces count in the
                // password. Only the MD5 is sent.
                userLogin(edtUserName.getText().toString().trim(), Md5Util.md5lower(edtPasswd.getText().toString()));
                break;
        }
    }

    private void userLogin(final String userName, final String userPwd) {
        final LoginRqt param = new LoginRqt();
        param.setUserName(userName);
        param.setPasswd(userPwd);

        new AsyncTaskWithProgressT<TeacherUserInfo>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setMessageText(MSG_TIP_LOGIN);
            }

            @Override
            protected TeacherUserInfo doInBackground(Void... params) {
                // The activity is passed as the context, so HttpCommand toasts the server's
                // message when the login fails.
                return HttpCommand.genericMethod(LoginActivity.this, param, "https://service.example/kid4/teacher/login", TeacherUserInfo.class);
            }

            @Override
            protected void onPostExecute(TeacherUserInfo result) {
                super.onPostExecute(result);
                // The user may have left before the answer came, so nothing is stored then.
                if (isFinishing()) {
                    return;
                }
                // On failure the user stays on this page. HttpCommand has already shown the
                // server's message.
                if (result != null && result.isSuc() && result.getData() != null) {
                    TeacherUserInfo.UserInfo userInfo = result.getData();
                    // Stored the same way MainActivity.userLogin stores a repeated login, except
                    // that the user type comes from the new user, as no user is stored yet.
                    userInfo.setClassId4Master(userInfo.getClassId());
                    userInfo.setClassName4Master(userInfo.getClassName());
                    userInfo.setUserName(userName);
                    userInfo.setUserPwd(userPwd);
                    // For app type 0 the login class is also the queried and current class.
                    // Otherwise current_classId replaces classId and the queried class.
                    if (userInfo.getAppType() == 0) {
                        userInfo.setQueryClassId(userInfo.getClassId());
                        userInfo.setQueryClassName(userInfo.getClassName());

                        userInfo.setCurrent_classId(userInfo.getClassId());
                        userInfo.setCurrent_className(userInfo.getClassName());
                    } else {
                        userInfo.setClassId(userInfo.getCurrent_classId());
                        userInfo.setClassName(userInfo.getCurrent_className());

                        userInfo.setQueryClassId(userInfo.getCurrent_classId());
                        userInfo.setQueryClassName(userInfo.getCurrent_className());
                    }
                    // Stored before MainActivity starts, because it reads the user from
                    // UserSingleton.
                    UserSingleton.setInstance(userInfo);

                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                    // Finished so Back from the main page does not return here.
                    finish();
                }
            }
        }.setContext(this).executeImmediately();
    }
}
