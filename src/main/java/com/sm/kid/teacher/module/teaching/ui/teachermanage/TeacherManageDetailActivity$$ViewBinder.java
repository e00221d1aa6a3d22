/*
 * Looks up six required views by id in the given source, casts each one and stores it in the
 * matching TextView field of the detail activity; unbind sets those same six fields back to null.
 * Both methods list the same fields, so adding or removing a binding means editing both.
 */
package com.sm.kid.teacher.module.teaching.ui.teachermanage;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sm.kid.teacher.R;

public class TeacherManageDetailActivity$$ViewBinder<T extends TeacherManageDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails instead of returning null when an id is absent, so all six fields are
   * set once bind returns. The quoted field text is the name used in that failure message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txtTeacherName, "field 'txtTeacherName'");
    target.txtTeacherName = finder.castView(view, R.id.txtTeacherName, "field 'txtTeacherName'");
    view = finder.findRequiredView(source, R.id.txtUnInstall, "field 'txtUnInstall'");
    target.txtUnInstall = finder.castView(view, R.id.txtUnInstall, "field 'txtUnInstall'");
    view = finder.findRequiredView(source, R.id.txtAdvInstall, "field 'txtAdvInstall'");
    target.txtAdvInstall = finder.castView(view, R.id.txtAdvInstall, "field 'txtAdvInstall'");
    view = finder.findRequiredView(source, R.id.txtSex, "field 'txtSex'");
    target.txtSex = finder.castView(view, R.id.txtSex, "field 'txtSex'");
    view = finder.findRequiredView(source, R.id.txtMobile, "field 'txtMobile'");
    target.txtMobile = finder.castView(view, R.id.txtMobile, "field 'txtMobile'");
    view = finder.findRequiredView(source, R.id.txtBirth, "field 'txtBirth'");
    target.txtBirth = finder.castView(view, R.id.txtBirth, "field 'txtBirth'");
  }

  /**
   * Nulling the fields drops the activity's references to its views after teardown.
   */
  @Override public void unbind(T target) {
    target.txtTeacherName = null;
    target.txtUnInstall = null;
    target.txtAdvInstall = null;
    target.txtSex = null;
    target.txtMobile = null;
    target.txtBirth = null;
  }
}
