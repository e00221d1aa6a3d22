/*
 * Binds the four card-number edit fields of the pickup-card screen to their fields on bind.
 * findRequiredView fails if any of the four ids is missing from the source. unbind sets all four
 * back to null, so the activity keeps no views after unbinding.
 */
package com.sm.kid.teacher.module.teaching.ui.childmanage;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.sm.kid.teacher.R;

public class ChildManageCardActivity$$ViewBinder<T extends com.sm.kid.teacher.module.teaching.ui.childmanage.ChildManageCardActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txtCard1, "field 'txtCard1'");
    target.txtCard1 = finder.castView(view, R.id.txtCard1, "field 'txtCard1'");
    view = finder.findRequiredView(source, R.id.txtCard2, "field 'txtCard2'");
    target.txtCard2 = finder.castView(view, R.id.txtCard2, "field 'txtCard2'");
    view = finder.findRequiredView(source, R.id.txtCard3, "field 'txtCard3'");
    target.txtCard3 = finder.castView(view, R.id.txtCard3, "field 'txtCard3'");
    view = finder.findRequiredView(source, R.id.txtCard4, "field 'txtCard4'");
    target.txtCard4 = finder.castView(view, R.id.txtCard4, "field 'txtCard4'");
  }

  @Override public void unbind(T target) {
    target.txtCard1 = null;
    target.txtCard2 = null;
    target.txtCard3 = null;
    target.txtCard4 = null;
  }
}
