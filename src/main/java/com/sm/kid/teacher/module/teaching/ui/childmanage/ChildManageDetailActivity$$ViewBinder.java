/*
 * Wires each view field of ChildManageDetailActivity to a view in a layout source, and later
 * releases those fields. bind takes the fields one at a time: it finds the view by resource id
 * through the Finder, casts it to the field's declared type and stores it on the target. unbind
 * sets the same 25 fields back to null. The two methods must list the same fields, so a new bound
 * field in the activity needs a lookup in bind and a matching null assignment in unbind.
 */
package com.sm.kid.teacher.module.teaching.ui.childmanage;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sm.kid.common.view.RoundImageView;
import com.sm.kid.teacher.R;

/**
 * The bound type variable lets this binder fill any ChildManageDetailActivity or subclass, since
 * it touches only fields declared on that class.
 */
public class ChildManageDetailActivity$$ViewBinder<T extends ChildManageDetailActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * source is the object the Finder searches, here the activity handed to ButterKnife.bind. The
   * quoted text names the field, so a lookup that finds no view fails with a message that says
   * which binding broke.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, because each view is stored on the target right after
    // it is found.
    View view;
    view = finder.findRequiredView(source, R.id.txtCommit, "field 'txtCommit'");
    // castView returns the view typed as the target field, so the layout view must really be that
    // type; for example the view with id imgHeader must be a RoundImageView.
    target.txtCommit = finder.castView(view, R.id.txtCommit, "field 'txtCommit'");
    view = finder.findRequiredView(source, R.id.imgHeader, "field 'imgHeader'");
    target.imgHeader = finder.castView(view, R.id.imgHeader, "field 'imgHeader'");
    view = finder.findRequiredView(source, R.id.txtChildName, "field 'txtChildName'");
    target.txtChildName = finder.castView(view, R.id.txtChildName, "field 'txtChildName'");
    view = finder.findRequiredView(source, R.id.txtSex, "field 'txtSex'");
    target.txtSex = finder.castView(view, R.id.txtSex, "field 'txtSex'");
    view = finder.findRequiredView(source, R.id.txtBirth, "field 'txtBirth'");
    target.txtBirth = finder.castView(view, R.id.txtBirth, "field 'txtBirth'");
    // The first relative's block binds six views: avatar, name, not-installed tag, phone,
    // not-logged-in button and the enclosing row. The second block below repeats the same pattern.
    view = finder.findRequiredView(source, R.id.imgHeaderRelative1, "field 'imgHeaderRelative1'");
    target.imgHeaderRelative1 = finder.castView(view, R.id.imgHeaderRelative1, "field 'imgHeaderRelative1'");
    view = finder.findRequiredView(source, R.id.txtRelativeName1, "field 'txtRelativeName1'");
    target.txtRelativeName1 = finder.castView(view, R.id.txtRelativeName1, "field 'txtRelativeName1'");
    view = finder.findRequiredView(source, R.id.txtRelativeUnInstall1, "field 'txtRelativeUnInstall1'");
    target.txtRelativeUnInstall1 = finder.castView(view, R.id.txtRelativeUnInstall1, "field 'txtRelativeUnInstall1'");
    view = finder.findRequiredView(source, R.id.txtRelativePhone1, "field 'txtRelativePhone1'");
    target.txtRelativePhone1 = finder.castView(view, R.id.txtRelativePhone1, "field 'txtRelativePhone1'");
    view = finder.findRequiredView(source, R.id.txtRelativeUnLogin1, "field 'txtRelativeUnLogin1'");
    target.txtRelativeUnLogin1 = finder.castView(view, R.id.txtRelativeUnLogin1, "field 'txtRelativeUnLogin1'");
    view = finder.findRequiredView(source, R.id.lyRelative1, "field 'lyRelative1'");
    target.lyRelative1 = finder.castView(view, R.id.lyRelative1, "field 'lyRelative1'");
    view = finder.findRequiredView(source, R.id.imgHeaderRelative2, "field 'imgHeaderRelative2'");
    target.imgHeaderRelative2 = finder.castView(view, R.id.imgHeaderRelative2, "field 'imgHeaderRelative2'");
    view = finder.findRequiredView(source, R.id.txtRelativeName2, "field 'txtRelativeName2'");
    target.txtRelativeName2 = finder.castView(view, R.id.txtRelativeName2, "field 'txtRelativeName2'");
    view = finder.findRequiredView(source, R.id.txtRelativeUnInstall2, "field 'txtRelativeUnInstall2'");
    target.txtRelativeUnInstall2 = finder.castView(view, R.id.txtRelativeUnInstall2, "field 'txtRelativeUnInstall2'");
    view = finder.findRequiredView(source, R.id.txtRelativePhone2, "field 'txtRelativePhone2'");
    target.txtRelativePhone2 = finder.castView(view, R.id.txtRelativePhone2, "field 'txtRelativePhone2'");
    view = finder.findRequiredView(source, R.id.txtRelativeUnLogin2, "field 'txtRelativeUnLogin2'");
    target.txtRelativeUnLogin2 = finder.castView(view, R.id.txtRelativeUnLogin2, "field 'txtRelativeUnLogin2'");
    view = finder.findRequiredView(source, R.id.lyRelative2, "field 'lyRelative2'");
    target.lyRelative2 = finder.castView(view, R.id.lyRelative2, "field 'lyRelative2'");
    // The four pickup cards each bind a text view and the layout that holds it, in card order 1 to
    // 4.
    view = finder.findRequiredView(source, R.id.txtCard1, "field 'txtCard1'");
    target.txtCard1 = finder.castView(view, R.id.txtCard1, "field 'txtCard1'");
    view = finder.findRequiredView(source, R.id.lyCard1, "field 'lyCard1'");
    target.lyCard1 = finder.castView(view, R.id.lyCard1, "field 'lyCard1'");
    view = finder.findRequiredView(source, R.id.txtCard2, "field 'txtCard2'");
    target.txtCard2 = finder.castView(view, R.id.txtCard2, "field 'txtCard2'");
    view = finder.findRequiredView(source, R.id.lyCard2, "field 'lyCard2'");
    target.lyCard2 = finder.castView(view, R.id.lyCard2, "field 'lyCard2'");
    view = finder.findRequiredView(source, R.id.txtCard3, "field 'txtCard3'");
    target.txtCard3 = finder.castView(view, R.id.txtCard3, "field 'txtCard3'");
    view = finder.findRequiredView(source, R.id.lyCard3, "field 'lyCard3'");
    target.lyCard3 = finder.castView(view, R.id.lyCard3, "field 'lyCard3'");
    view = finder.findRequiredView(source, R.id.txtCard4, "field 'txtCard4'");
    target.txtCard4 = finder.castView(view, R.id.txtCard4, "field 'txtCard4'");
    view = finder.findRequiredView(source, R.id.lyCard4, "field 'lyCard4'");
    target.lyCard4 = finder.castView(view, R.id.lyCard4, "field 'lyCard4'");
  }

  /**
   * Nulling every field drops the target's references to the views, so nothing bound here is kept
   * once unbinding is done.
   */
  @Override public void unbind(T target) {
    target.txtCommit = null;
    target.imgHeader = null;
    target.txtChildName = null;
    target.txtSex = null;
    target.txtBirth = null;
    target.imgHeaderRelative1 = null;
    target.txtRelativeName1 = null;
    target.txtRelativeUnInstall1 = null;
    target.txtRelativePhone1 = null;
    target.txtRelativeUnLogin1 = null;
    target.lyRelative1 = null;
    target.imgHeaderRelative2 = null;
    target.txtRelativeName2 = null;
    target.txtRelativeUnInstall2 = null;
    target.txtRelativePhone2 = null;
    target.txtRelativeUnLogin2 = null;
    target.lyRelative2 = null;
    target.txtCard1 = null;
    target.lyCard1 = null;
    target.txtCard2 = null;
    target.lyCard2 = null;
    target.txtCard3 = null;
    target.lyCard3 = null;
    target.txtCard4 = null;
    target.lyCard4 = null;
  }
}
