/*
 * Row views that ClassesChooseAdapter caches in each row's tag.
 */
package com.sm.kid.teacher.module.attend.adapter;

import android.widget.RadioButton;
import android.widget.TextView;

class ViewHolder {

   TextView className;
   TextView classTime ;
   RadioButton select;
}
