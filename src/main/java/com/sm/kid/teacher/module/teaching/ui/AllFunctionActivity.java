/*
 * Menu screen that opens the app's other feature screens, routing each tapped entry by its view id
 * in onClick. Several entries check the user's app type from UserSingleton: a value above 0 opens
 * teacher management and the ChildManageActivity screen, while other values are refused or limited
 * to the user's current class. The web entry builds its page address from the user's platform id.
 */
package com.sm.kid.teacher.module.teaching.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.ui.BaseActivity;
import com.sm.kid.teacher.common.ui.HTML5Activity;
import com.sm.kid.teacher.factory.UserSingleton;
import com.sm.kid.teacher.module.message.ui.SchoolInformIndexActivity;
import com.sm.kid.teacher.module.teaching.entity.PlatformClass;
import com.sm.kid.teacher.module.teaching.ui.childmanage.ChildManageActivity;
import com.sm.kid.teacher.module.teaching.ui.childmanage.ChildManageInfoActivity;
import com.sm.kid.teacher.module.teaching.ui.teachermanage.TeacherManageActivity;

public class AllFunctionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_allfunction);
        super.onCreate(savedInstanceState);
        // An app type of exactly 1 hides the evaluation entry, so its click case is never reached
        // for those users.
        if(UserSingleton.getInstance().getAppType()==1){
                findViewById(R.id.txtEvaluate).setVisibility(View.GONE);
        }
    }

    @Override
    public void initView() {
        super.initView();
        back.setVisibility(View.VISIBLE);
        title.setText("更多");
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        Intent intent2;
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.txtTeacherManager:
                // Any app type above 0 opens teacher management; 0 or below gets a toast saying
                // the feature is open only to principals.
                if(UserSingleton.getInstance().getAppType()>0) {
                    intent2 = new Intent(this, TeacherManageActivity.class);
                    startActivity(intent2);
                }else{
                    DialogUtil.ToastMsg(this,"该功能暂只对园长开放");
                }
                break;
            case R.id.txtChildManager:
                // Users with app type above 0 go to ChildManageActivity with no extras; others
                // must have a current class, whose id and name are wrapped in a PlatformClass and
                // passed as "model" to ChildManageInfoActivity.
                if(UserSingleton.getInstance().getAppType()>0) {
                    intent2 = new Intent(this, ChildManageActivity.class);
                    startActivity(intent2);
                }
                else{
                    // A current class id of 0 stops here with a toast saying only teachers leading
                    // a class can manage it, and nothing opens.
                    if(UserSingleton.getInstance().getCurrent_classId()==0){
                        DialogUtil.ToastMsg(this, "只有带班老师，才能对相关班级进行管理");
                        return;
                    }
                    PlatformClass model = new PlatformClass();
                    model.setClassId(UserSingleton.getInstance().getCurrent_classId());
                    model.setClassName(UserSingleton.getInstance().getCurrent_className());
                    intent2 = new Intent(this, ChildManageInfoActivity.class);
                    intent2.putExtra("model", model);
                    startActivity(intent2);
                }
                break;
            case R.id.txtNotife:
                intent2 = new Intent(this, SchoolInformIndexActivity.class);
                startActivity(intent2);
                break;
            case R.id.txtActivity:
                intent2 = new Intent(this, ActivityIndexActivity.class);
                startActivity(intent2);
                break;
            case R.id.txtCookbook:
                intent2 = new Intent(this, CookBookActivity.class);
                startActivity(intent2);
                break;
            case R.id.txtLession:
                intent2 = new Intent(this, SyllabusActivity.class);
                startActivity(intent2);
                break;
            case R.id.txtEvaluate:
                intent2 = new Intent(this, ChildEvaluateIndexActivity.class);
                startActivity(intent2);
                break;
            case R.id.txtAttend:
                intent2 = new Intent(this, ChildAttendActivity.class);
                startActivity(intent2);
                break;
            case R.id.littleWeb:
                intent2 = new Intent(this, HTML5Activity.class);
                // The web screen gets the platform name as its title, an address carrying the
                // platform id as a query parameter, and true under ISNEEDSHARE.
                intent2.putExtra("titlestr_html", UserSingleton.getInstance().getPlatformName());
                intent2.putExtra("urlstr_html", "http://platform.kidschool.example/html/app/website/homePage.html?platformId=" + UserSingleton.getInstance().getPlatformId());
                intent2.putExtra("ISNEEDSHARE", true);
                startActivity(intent2);
                break;
        }
    }
}
