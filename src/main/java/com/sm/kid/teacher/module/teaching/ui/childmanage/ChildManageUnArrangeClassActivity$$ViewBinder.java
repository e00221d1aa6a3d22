/*
 * Binds the five view fields of ChildManageUnArrangeClassActivity to views in its layout. bind
 * looks up each id in source through the finder, which requires the view to be present, and casts
 * it into the matching field of the target. unbind sets the same five fields back to null. The
 * text passed with each lookup names the field, so an error about a missing or wrongly typed view
 * points at it.
 */
package com.sm.kid.teacher.module.teaching.ui.childmanage;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sm.kid.teacher.R;

public class ChildManageUnArrangeClassActivity$$ViewBinder<T extends ChildManageUnArrangeClassActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for each lookup; each view is found first and then cast into the field
    // typed as CheckBox, TextView or LinearLayout.
    View view;
    view = finder.findRequiredView(source, R.id.ckCheckChild, "field 'ckCheckChild'");
    target.ckCheckChild = finder.castView(view, R.id.ckCheckChild, "field 'ckCheckChild'");
    view = finder.findRequiredView(source, R.id.txtCheckChildCount, "field 'txtCheckChildCount'");
    target.txtCheckChildCount = finder.castView(view, R.id.txtCheckChildCount, "field 'txtCheckChildCount'");
    view = finder.findRequiredView(source, R.id.lyCheckBottom, "field 'lyCheckBottom'");
    target.lyCheckBottom = finder.castView(view, R.id.lyCheckBottom, "field 'lyCheckBottom'");
    view = finder.findRequiredView(source, R.id.txtCommit, "field 'txtCommit'");
    target.txtCommit = finder.castView(view, R.id.txtCommit, "field 'txtCommit'");
    view = finder.findRequiredView(source, R.id.txtNoDataTip, "field 'txtNoDataTip'");
    target.txtNoDataTip = finder.castView(view, R.id.txtNoDataTip, "field 'txtNoDataTip'");
  }

  @Override
  public void unbind(T target) {
    // Clears every field that bind set, so the activity holds no view references after unbinding.
    target.ckCheckChild = null;
    target.txtCheckChildCount = null;
    target.lyCheckBottom = null;
    target.txtCommit = null;
    target.txtNoDataTip = null;
  }
}
