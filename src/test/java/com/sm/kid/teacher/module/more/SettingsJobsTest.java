/*
 * Robolectric tests for the settings screens against the stub server and its store. They cover
 * logging out, the about screen, changing password and account, the password form's checks, and
 * editing the nickname with a picked and cropped avatar. Results are checked both in the store,
 * through teacher, and in the UserSingleton the app keeps in memory. Activities started for
 * results are fed back to the screen by hand with receiveResult, since no real picker or cropper
 * runs.
 */
package com.sm.kid.teacher.module.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.photoselector.model.PhotoModel;
import com.sm.kid.common.util.Md5Util;
import com.sm.kid.stub.server.Store;
import com.sm.kid.teacher.AppTestBase;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.ui.HTMLActivity;
import com.sm.kid.teacher.common.view.crop.CropImageActivity;
import com.sm.kid.teacher.factory.UserSingleton;
import com.sm.kid.teacher.module.home.ui.LoginActivity;
import com.sm.kid.teacher.module.home.ui.MainActivity;
import com.sm.kid.teacher.module.more.ui.AboutAppActivity;
import com.sm.kid.teacher.module.more.ui.PrivateInfoActivity;
import com.sm.kid.teacher.module.more.ui.SettingActivity;
import com.sm.kid.teacher.module.more.ui.UpdatePasswdActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** Settings (logout, about), password change and the personal info with a cropped avatar. */
public class SettingsJobsTest extends AppTestBase {

    /**
     * The logged-in teacher's record in the stub store, looked up fresh on each call so it shows
     * the latest saved values.
     */
    private JsonObject teacher() {
        return server.store().find("teachers", "userId", "1001");
    }

    /** Logging out unbinds push, forgets the stored user, opens the login and closes the main screen. */
    @Test
    public void logoutReturnsToLoginAndForgetsTheUser() {
        loginAsTeacher();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Opening MainActivity binds push for the user; the wait makes sure the binding exists
        // before logout should remove it.
        waitUntil(() -> server.store().find("pushBindings", "userId", "1001") != null);
        SettingActivity settings = show(SettingActivity.class);
        settings.findViewById(R.id.lyLogout).performClick();
        assertEquals("是否退出APP ?", dialogTitle());
        confirmDialog();
        waitUntil(() -> server.store().find("pushBindings", "userId", "1001") == null);
        assertTrue(settings.isFinishing());
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        // Logout resets the user held in memory, so the id reads 0.
        assertEquals(0, UserSingleton.getInstance().getUserId());
        String stored = RuntimeEnvironment.getApplication().getSharedPreferences("user_info", 0).getString("KEY_USER_INFO", "");
        // The saved user info in shared preferences must no longer contain the teacher's id.
        assertTrue(stored, !stored.contains("1001"));
    }

    /** "关于" shows the version; the official site opens in the web page screen. */
    @Test
    public void aboutShowsTheVersionAndOpensTheSite() {
        loginAsTeacher();
        SettingActivity settings = show(SettingActivity.class);
        settings.findViewById(R.id.lyAbout).performClick();
        // The about screen is built from the intent settings started, so it gets exactly the
        // extras settings passed.
        Intent about = shadowOf(settings).getNextStartedActivity();
        AboutAppActivity screen = (AboutAppActivity) Robolectric.buildActivity(AboutAppActivity.class, about).setup().get();
        TextView version = screen.findViewById(R.id.verionNumber);
        // The version label must start with 版本号:V and a digit; the rest of the version is not
        // fixed.
        assertTrue(version.getText().toString(), version.getText().toString().matches("版本号:V\\d.*"));
        screen.findViewById(R.id.officialSite).performClick();
        Intent site = shadowOf(screen).getNextStartedActivity();
        assertEquals(HTMLActivity.class.getName(), site.getComponent().getClassName());
        assertEquals("http://www.kidschool.example", site.getStringExtra("urlstr_html"));
    }

    /** A new password (and account) is stored; the next login takes it. */
    @Test
    public void changePasswordAndAccount() {
        loginAsTeacher();
        UpdatePasswdActivity screen = show(UpdatePasswdActivity.class);
        ((EditText) screen.findViewById(R.id.txtOldPasswd)).setText(PASSWORD);
        ((EditText) screen.findViewById(R.id.txtNewPasswd1)).setText("654321");
        ((EditText) screen.findViewById(R.id.txtNewPasswd2)).setText("654321");
        ((CheckBox) screen.findViewById(R.id.cbUpdateUserName)).setChecked(true);
        ((EditText) screen.findViewById(R.id.txtUsernameOld)).setText(USER_NAME);
        ((EditText) screen.findViewById(R.id.txtUsernameNew)).setText("13900000009");
        // Changing the account needs the old account typed in as well as the new 11-digit one.
        screen.findViewById(R.id.updatePwdBtn).performClick();
        waitUntil(screen::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The server stores the password as a lowercase MD5 hex digest, not the plain text.
        assertEquals(Md5Util.md5lower("654321"), Store.str(teacher(), "passwd"));
        assertEquals("13900000009", Store.str(teacher(), "userName"));
        // The in-memory user gets the same digest, so the next login sends the new password.
        assertEquals(Md5Util.md5lower("654321"), UserSingleton.getInstance().getUserPwd());
    }

    /** Empty fields, different new passwords, a short one, a bad account and a wrong old password. */
    @Test
    public void passwordChecks() {
        loginAsTeacher();
        UpdatePasswdActivity screen = show(UpdatePasswdActivity.class);
        EditText old = screen.findViewById(R.id.txtOldPasswd);
        EditText new1 = screen.findViewById(R.id.txtNewPasswd1);
        EditText new2 = screen.findViewById(R.id.txtNewPasswd2);
        // With every field empty, the first check, for missing content, fires.
        screen.findViewById(R.id.updatePwdBtn).performClick();
        assertEquals("您还有未填写的内容!", ShadowToast.getTextOfLatestToast());
        old.setText("wrong1");
        new1.setText("abcdef");
        new2.setText("abcdeg");
        screen.findViewById(R.id.updatePwdBtn).performClick();
        assertEquals("新密码不一致!", ShadowToast.getTextOfLatestToast());
        new1.setText("ab#");
        new2.setText("ab#");
        screen.findViewById(R.id.updatePwdBtn).performClick();
        // A too-short password with a special character is reported in a dialog title, not a
        // toast.
        assertEquals("密码长度大于6位,且不包含*,#,@ 等特殊字符。", dialogTitle());
        new1.setText("abcdef");
        new2.setText("abcdef");
        ((CheckBox) screen.findViewById(R.id.cbUpdateUserName)).setChecked(true);
        ((EditText) screen.findViewById(R.id.txtUsernameOld)).setText(USER_NAME);
        ((EditText) screen.findViewById(R.id.txtUsernameNew)).setText("1390000");
        screen.findViewById(R.id.updatePwdBtn).performClick();
        // With the account option on, a new account that is not 11 digits is refused; 1390000 has
        // 7.
        assertEquals("帐号应该为11位手机号码。", dialogTitle());
        ((CheckBox) screen.findViewById(R.id.cbUpdateUserName)).setChecked(false);
        // With the account option off the local checks pass, so the request reaches the server,
        // which rejects the old password.
        screen.findViewById(R.id.updatePwdBtn).performClick();
        waitUntil(() -> "旧密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The stored password is still the digest of the original one.
        assertEquals(Md5Util.md5lower(PASSWORD), Store.str(teacher(), "passwd"));
    }

    /** Edit the nickname, pick and crop a new avatar; the avatar goes to Qiniu and the profile is saved. */
    @Test
    public void editNicknameAndCroppedAvatar() throws Exception {
        loginAsTeacher();
        PrivateInfoActivity screen = show(PrivateInfoActivity.class);
        EditText nickname = screen.findViewById(R.id.txtNickname);
        assertEquals("王老师", nickname.getText().toString());
        TextView save = screen.findViewById(R.id.right_btn);
        // The first tap on the right button enters edit mode, and the button then reads 保存.
        save.performClick();
        assertEquals("保存", save.getText().toString());
        nickname.setText("丽丽老师");

        screen.findViewById(R.id.imgHeader).performClick();
        // Item 1 of the avatar dialog picks from the album and starts the photo picker for a
        // result.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 从相册选择
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        File file = File.createTempFile("avatar", ".jpg");
        // A small solid-color bitmap is written as a real JPEG, so the cropper has an image file
        // to decode.
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff66aa33);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<PhotoModel> photos = new ArrayList<>();
        photos.add(new PhotoModel(file.getAbsolutePath()));
        // The picker's reply carries a list of PhotoModel under the photos extra, which the screen
        // reads to start cropping.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("photos", photos));
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(screen).getNextStartedActivity()) != null
                && started[0].getComponent().getClassName().equals(CropImageActivity.class.getName()));
        Intent cropIntent = started[0];
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, cropIntent).setup().get();
        // Confirming the crop sets the result and finishes the cropper.
        clickButton(cropper, "确定");
        assertTrue(cropper.isFinishing());
        // The cropper's own result code and intent are handed back, as the platform would on
        // return.
        shadowOf(screen).receiveResult(cropIntent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        save.performClick();
        waitUntil(screen::isFinishing);
        assertEquals("更新成功", ShadowToast.getTextOfLatestToast());
        assertEquals("丽丽老师", Store.str(teacher(), "nickName"));
        // The avatar upload yields a portrait URL on the file host, stored with the profile.
        assertTrue(Store.str(teacher(), "portraitUrl").startsWith("http://files.kidapp.example/"));
        assertEquals("丽丽老师", UserSingleton.getInstance().getNickName());
    }

    /**
     * Clicks the first view whose text contains the given text; it throws if no view matches.
     */
    private static void clickButton(Activity activity, String text) {
        ArrayList<android.view.View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    /** A nickname that isn't a name is refused and nothing is saved. */
    @Test
    public void nicknameMustBeAName() {
        loginAsTeacher();
        PrivateInfoActivity screen = show(PrivateInfoActivity.class);
        // Enters edit mode so the next tap on the same button tries to save.
        screen.findViewById(R.id.right_btn).performClick();
        ((EditText) screen.findViewById(R.id.txtNickname)).setText("");
        screen.findViewById(R.id.right_btn).performClick();
        // Lets the queued work run so the refusal toast has been shown.
        settle();
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals("王老师", Store.str(teacher(), "nickName"));
    }
}
