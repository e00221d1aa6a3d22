/*
 * Looks up four required views by id in the source and stores each one, cast, in the info
 * activity's EditText fields; unbind nulls the same four fields.
 */
package com.sm.kid.teacher.module.teaching.ui.teachermanage;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.sm.kid.teacher.R;

public class TeacherManageInfoActivity$$ViewBinder<T extends TeacherManageInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup fails if its id is missing, so all four fields are set after bind. The same ids
   * drive the activity's click switch for txtSex and txtClassName.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txtName, "field 'txtName'");
    target.txtName = finder.castView(view, R.id.txtName, "field 'txtName'");
    view = finder.findRequiredView(source, R.id.txtSex, "field 'txtSex'");
    target.txtSex = finder.castView(view, R.id.txtSex, "field 'txtSex'");
    view = finder.findRequiredView(source, R.id.txtMobile, "field 'txtMobile'");
    target.txtMobile = finder.castView(view, R.id.txtMobile, "field 'txtMobile'");
    view = finder.findRequiredView(source, R.id.txtClassName, "field 'txtClassName'");
    target.txtClassName = finder.castView(view, R.id.txtClassName, "field 'txtClassName'");
  }

  @Override public void unbind(T target) {
    target.txtName = null;
    target.txtSex = null;
    target.txtMobile = null;
    target.txtClassName = null;
  }
}
