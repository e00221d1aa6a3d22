/*
 * Copies the four relative views out of the layout into the activity's fields, and clears them
 * again on unbind. Each lookup is required, so bind must run after the activity's content view is
 * set. Unbind nulls the same four fields that bind fills.
 */
package com.sm.kid.teacher.module.teaching.ui.childmanage;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sm.kid.teacher.R;

public class ChildManageRelativesActivity$$ViewBinder<T extends ChildManageRelativesActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each field takes two steps: find the view by id in source, then cast it to the field's
    // declared type, which is a TextView for a name and an EditText for a mobile.
    view = finder.findRequiredView(source, R.id.txtRelative1, "field 'txtRelative1'");
    target.txtRelative1 = finder.castView(view, R.id.txtRelative1, "field 'txtRelative1'");
    view = finder.findRequiredView(source, R.id.txtRelativeMobile1, "field 'txtRelativeMobile1'");
    target.txtRelativeMobile1 = finder.castView(view, R.id.txtRelativeMobile1, "field 'txtRelativeMobile1'");
    view = finder.findRequiredView(source, R.id.txtRelative2, "field 'txtRelative2'");
    target.txtRelative2 = finder.castView(view, R.id.txtRelative2, "field 'txtRelative2'");
    view = finder.findRequiredView(source, R.id.txtRelativeMobile2, "field 'txtRelativeMobile2'");
    target.txtRelativeMobile2 = finder.castView(view, R.id.txtRelativeMobile2, "field 'txtRelativeMobile2'");
  }

  @Override public void unbind(T target) {
    target.txtRelative1 = null;
    target.txtRelativeMobile1 = null;
    target.txtRelative2 = null;
    target.txtRelativeMobile2 = null;
  }
}
