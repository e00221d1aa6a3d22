/*
 * Wires the row views of a child-info list item into the fields of
 * ChildManageInfoAdapter.ViewHolder, and clears them again. bind looks up each view by id with
 * findRequiredView, which fails with the given field description if the id is missing from the
 * row, then casts it to the field's declared type. unbind nulls the same six fields so the holder
 * no longer keeps the views alive.
 */
package com.sm.kid.teacher.module.teaching.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.sm.kid.teacher.R;

public class ChildManageInfoAdapter$ViewHolder$$ViewBinder<T extends ChildManageInfoAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
	/**
	 * Runs once per holder, from ButterKnife.bind in the holder's constructor, with source being
	 * the inflated row; the field order here has no effect on the result.
	 */
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.imgHeader, "field 'imgHeader'");
		target.imgHeader = finder.castView(view, R.id.imgHeader, "field 'imgHeader'");
		view = finder.findRequiredView(source, R.id.txtName, "field 'txtName'");
		target.txtName = finder.castView(view, R.id.txtName, "field 'txtName'");
		view = finder.findRequiredView(source, R.id.txtJoinTime, "field 'txtJoinTime'");
		target.txtJoinTime = finder.castView(view, R.id.txtJoinTime, "field 'txtJoinTime'");
		view = finder.findRequiredView(source, R.id.txtDesc, "field 'txtDesc'");
		target.txtDesc = finder.castView(view, R.id.txtDesc, "field 'txtDesc'");
		view = finder.findRequiredView(source, R.id.ckChild, "field 'ckChild'");
		target.ckChild = finder.castView(view, R.id.ckChild, "field 'ckChild'");
		view = finder.findRequiredView(source, R.id.imgArrowRight, "field 'imgArrowRight'");
		target.imgArrowRight = finder.castView(view, R.id.imgArrowRight, "field 'imgArrowRight'");
	}

	/**
	 * Sets every field bound above back to null; any field added to bind has to be cleared here
	 * too.
	 */
	@Override public void unbind(T target) {
		target.imgHeader = null;
		target.txtName = null;
		target.txtJoinTime = null;
		target.txtDesc = null;
		target.ckChild = null;
		target.imgArrowRight = null;
	}
}
