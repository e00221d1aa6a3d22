/*
 * Copies the activity's views out of its layout into its fields and clears them again. bind looks
 * up each of the six required views by resource id through the finder and assigns it to the
 * matching field. unbind nulls the same fields so the activity stops holding the views.
 */
package com.sm.kid.teacher.module.teaching.ui.childmanage;

import android.view.View;

import com.sm.kid.teacher.R;

public class ChildManageInfoActivity$$ViewBinder<T extends ChildManageInfoActivity> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails instead of returning null when the id is not in the layout. The
        // quoted field name is what its error message reports.
        view = finder.findRequiredView(source, R.id.btnSortByName, "field 'btnSortByName'");
        target.btnSortByName = finder.castView(view, R.id.btnSortByName, "field 'btnSortByName'");
        view = finder.findRequiredView(source, R.id.btnSortByTime, "field 'btnSortByTime'");
        target.btnSortByTime = finder.castView(view, R.id.btnSortByTime, "field 'btnSortByTime'");
        view = finder.findRequiredView(source, R.id.lyCheckBottom, "field 'lyCheckBottom'");
        // The bottom bar field is a plain View, so it is assigned without the cast the other
        // lookups use.
        target.lyCheckBottom = view;
        view = finder.findRequiredView(source, R.id.ckCheckChild, "field 'ckCheckChild'");
        target.ckCheckChild = finder.castView(view, R.id.ckCheckChild, "field 'ckCheckChild'");
        view = finder.findRequiredView(source, R.id.txtCheckChildCount, "field 'txtCheckChildCount'");
        target.txtCheckChildCount = finder.castView(view, R.id.txtCheckChildCount, "field 'txtCheckChildCount'");
        view = finder.findRequiredView(source, R.id.txtNoDataTip, "field 'txtNoDataTip'");
        target.txtNoDataTip = finder.castView(view, R.id.txtNoDataTip, "field 'txtNoDataTip'");
    }

    /**
     * This must clear exactly the fields that bind sets; a field added to bind but not here would
     * keep its view referenced.
     */
    @Override public void unbind(T target) {
        target.btnSortByName = null;
        target.btnSortByTime = null;
        target.lyCheckBottom = null;
        target.ckCheckChild = null;
        target.txtCheckChildCount = null;
        target.txtNoDataTip = null;
    }
}
