/*
 * Wires six row views of a pickup-record item into ChildPickupAdapter.ViewHolder. bind finds each
 * id in the inflated row with findRequiredView, which fails with the field description if the view
 * is absent, and casts it to the declared field type. unbind sets the same six fields back to
 * null.
 */
package com.sm.kid.teacher.module.teaching.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.sm.kid.teacher.R;

public class ChildPickupAdapter$ViewHolder$$ViewBinder<T extends ChildPickupAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
	/**
	 * Invoked once per new row, through ButterKnife.bind in the holder's constructor.
	 */
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.txtInTime, "field 'txtInTime'");
		target.txtInTime = finder.castView(view, R.id.txtInTime, "field 'txtInTime'");
		view = finder.findRequiredView(source, R.id.txtCardNumber, "field 'txtCardNumber'");
		target.txtCardNumber = finder.castView(view, R.id.txtCardNumber, "field 'txtCardNumber'");
		view = finder.findRequiredView(source, R.id.txtExamException, "field 'txtExamException'");
		target.txtExamException = finder.castView(view, R.id.txtExamException, "field 'txtExamException'");
		view = finder.findRequiredView(source, R.id.imgPhoto, "field 'imgPhoto'");
		target.imgPhoto = finder.castView(view, R.id.imgPhoto, "field 'imgPhoto'");
		view = finder.findRequiredView(source, R.id.imgVoice, "field 'imgVoice'");
		target.imgVoice = finder.castView(view, R.id.imgVoice, "field 'imgVoice'");
		view = finder.findRequiredView(source, R.id.imgExceptionIcon, "field 'imgExceptionIcon'");
		target.imgExceptionIcon = finder.castView(view, R.id.imgExceptionIcon, "field 'imgExceptionIcon'");
	}

	/**
	 * Releases the references to the row views; it must name every field that bind assigns.
	 */
	@Override public void unbind(T target) {
		target.txtInTime = null;
		target.txtCardNumber = null;
		target.txtExamException = null;
		target.imgPhoto = null;
		target.imgVoice = null;
		target.imgExceptionIcon = null;
	}
}
