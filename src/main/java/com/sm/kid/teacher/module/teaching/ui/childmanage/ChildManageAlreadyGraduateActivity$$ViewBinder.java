/*
 * Binds the txtNoDataTip view of the graduated-children screen to its field on bind.
 * findRequiredView fails if that id is absent from the source, and unbind sets the field back to
 * null.
 */
package com.sm.kid.teacher.module.teaching.ui.childmanage;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sm.kid.teacher.R;

public class ChildManageAlreadyGraduateActivity$$ViewBinder<T extends com.sm.kid.teacher.module.teaching.ui.childmanage.ChildManageAlreadyGraduateActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txtNoDataTip, "field 'txtNoDataTip'");
    target.txtNoDataTip = finder.castView(view, R.id.txtNoDataTip, "field 'txtNoDataTip'");
  }

  @Override public void unbind(T target) {
    target.txtNoDataTip = null;
  }
}
