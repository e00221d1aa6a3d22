/*
 * Fills the four view fields of ChildManageAlreadyGraduateAdapter.ViewHolder from a row view on
 * bind, and clears them on unbind. ButterKnife.bind on the holder reaches this class and assigns
 * the target's fields directly.
 */
package com.sm.kid.teacher.module.teaching.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sm.kid.common.view.RoundImageView;
import com.sm.kid.teacher.R;

public class ChildManageAlreadyGraduateAdapter$ViewHolder$$ViewBinder<T extends ChildManageAlreadyGraduateAdapter.ViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when no view with the id exists, and the quoted field description
        // is what names the field in that error; castView then casts it to the field's type.
        view = finder.findRequiredView(source, R.id.imgHeader, "field 'imgHeader'");
        target.imgHeader = finder.castView(view, R.id.imgHeader, "field 'imgHeader'");
        view = finder.findRequiredView(source, R.id.txtName, "field 'txtName'");
        target.txtName = finder.castView(view, R.id.txtName, "field 'txtName'");
        view = finder.findRequiredView(source, R.id.txtJoinTime, "field 'txtJoinTime'");
        target.txtJoinTime = finder.castView(view, R.id.txtJoinTime, "field 'txtJoinTime'");
        view = finder.findRequiredView(source, R.id.txtDesc, "field 'txtDesc'");
        target.txtDesc = finder.castView(view, R.id.txtDesc, "field 'txtDesc'");
    }

    @Override
    public void unbind(T target) {
        // Nulling each field lets the target drop its references to the row's views.
        target.imgHeader = null;
        target.txtName = null;
        target.txtJoinTime = null;
        target.txtDesc = null;
    }
}
