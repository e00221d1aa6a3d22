/*
 * Ties the eleven form fields of ChildManageCreateActivity to their layout views: name, gender,
 * birth date, two relative/mobile pairs and four card numbers. unbind clears them again.
 */
package com.sm.kid.teacher.module.teaching.ui.childmanage;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sm.kid.teacher.R;

public class ChildManageCreateActivity$$ViewBinder<T extends ChildManageCreateActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * For every field the view under source is fetched as required, so a missing id fails at bind
   * time. It is then cast to the declared type: EditText for the typed-in name, mobiles and cards,
   * TextView for the fields filled from dialogs.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txtName, "field 'txtName'");
    target.txtName = (EditText) finder.castView(view, R.id.txtName, "field 'txtName'");
    view = finder.findRequiredView(source, R.id.txtSex, "field 'txtSex'");
    target.txtSex = (TextView) finder.castView(view, R.id.txtSex, "field 'txtSex'");
    view = finder.findRequiredView(source, R.id.txtBirth, "field 'txtBirth'");
    target.txtBirth = (TextView) finder.castView(view, R.id.txtBirth, "field 'txtBirth'");
    // Relative names are plain TextViews because the activity sets them from a chooser dialog,
    // while the mobile numbers beside them are typed.
    view = finder.findRequiredView(source, R.id.txtRelative1, "field 'txtRelative1'");
    target.txtRelative1 = (TextView) finder.castView(view, R.id.txtRelative1, "field 'txtRelative1'");
    view = finder.findRequiredView(source, R.id.txtRelativeMobile1, "field 'txtRelativeMobile1'");
    target.txtRelativeMobile1 = (EditText) finder.castView(view, R.id.txtRelativeMobile1, "field 'txtRelativeMobile1'");
    view = finder.findRequiredView(source, R.id.txtRelative2, "field 'txtRelative2'");
    target.txtRelative2 = (TextView) finder.castView(view, R.id.txtRelative2, "field 'txtRelative2'");
    view = finder.findRequiredView(source, R.id.txtRelativeMobile2, "field 'txtRelativeMobile2'");
    target.txtRelativeMobile2 = (EditText) finder.castView(view, R.id.txtRelativeMobile2, "field 'txtRelativeMobile2'");
    // The four card fields are all EditTexts; the activity validates each and rejects repeats
    // before saving.
    view = finder.findRequiredView(source, R.id.txtCard1, "field 'txtCard1'");
    target.txtCard1 = (EditText) finder.castView(view, R.id.txtCard1, "field 'txtCard1'");
    view = finder.findRequiredView(source, R.id.txtCard2, "field 'txtCard2'");
    target.txtCard2 = (EditText) finder.castView(view, R.id.txtCard2, "field 'txtCard2'");
    view = finder.findRequiredView(source, R.id.txtCard3, "field 'txtCard3'");
    target.txtCard3 = (EditText) finder.castView(view, R.id.txtCard3, "field 'txtCard3'");
    view = finder.findRequiredView(source, R.id.txtCard4, "field 'txtCard4'");
    target.txtCard4 = (EditText) finder.castView(view, R.id.txtCard4, "field 'txtCard4'");
  }

  /**
   * Every field set in bind is nulled here, so the activity keeps no view references once unbound.
   */
  @Override public void unbind(T target) {
    target.txtName = null;
    target.txtSex = null;
    target.txtBirth = null;
    target.txtRelative1 = null;
    target.txtRelativeMobile1 = null;
    target.txtRelative2 = null;
    target.txtRelativeMobile2 = null;
    target.txtCard1 = null;
    target.txtCard2 = null;
    target.txtCard3 = null;
    target.txtCard4 = null;
  }
}
