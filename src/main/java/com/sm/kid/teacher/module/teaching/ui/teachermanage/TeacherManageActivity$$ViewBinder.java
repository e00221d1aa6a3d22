package com.sm.kid.teacher.module.teaching.ui.teachermanage;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sm.kid.teacher.R;

/**
 * Binds the three ButterKnife fields of TeacherManageActivity. findRequiredView fails if the
 * layout lacks any of these ids.
 */
public class TeacherManageActivity$$ViewBinder<T extends TeacherManageActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * Runs from ButterKnife.bind, so the layout must already be set. onCreate sets it just before
   * binding.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lyCheckBottom, "field 'lyCheckBottom'");
    target.lyCheckBottom = view;
    view = finder.findRequiredView(source, R.id.ckCheckChild, "field 'ckCheckChild'");
    target.ckCheckChild = finder.castView(view, R.id.ckCheckChild, "field 'ckCheckChild'");
    view = finder.findRequiredView(source, R.id.txtCheckChildCount, "field 'txtCheckChildCount'");
    target.txtCheckChildCount = finder.castView(view, R.id.txtCheckChildCount, "field 'txtCheckChildCount'");
  }

  /**
   * Clears the bound views so they are not kept after unbinding.
   */
  @Override public void unbind(T target) {
    target.lyCheckBottom = null;
    target.ckCheckChild = null;
    target.txtCheckChildCount = null;
  }
}
