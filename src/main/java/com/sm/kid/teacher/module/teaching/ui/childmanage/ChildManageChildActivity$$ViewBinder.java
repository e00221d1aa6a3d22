/*
 * Ties the three edit-form fields of ChildManageChildActivity to their layout views by id, and
 * clears them again on unbind.
 */
package com.sm.kid.teacher.module.teaching.ui.childmanage;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sm.kid.teacher.R;

public class ChildManageChildActivity$$ViewBinder<T extends ChildManageChildActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up under source as a required view, so a missing id fails here, then cast
   * to the field's type; the quoted text only names the field in that failure.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txtName, "field 'txtName'");
    target.txtName = (EditText) finder.castView(view, R.id.txtName, "field 'txtName'");
    view = finder.findRequiredView(source, R.id.txtSex, "field 'txtSex'");
    target.txtSex = (TextView) finder.castView(view, R.id.txtSex, "field 'txtSex'");
    view = finder.findRequiredView(source, R.id.txtBirth, "field 'txtBirth'");
    target.txtBirth = (TextView) finder.castView(view, R.id.txtBirth, "field 'txtBirth'");
  }

  /**
   * Nulling the fields means the activity keeps no view references after unbind.
   */
  @Override public void unbind(T target) {
    target.txtName = null;
    target.txtSex = null;
    target.txtBirth = null;
  }
}
