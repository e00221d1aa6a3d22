/*
 * A BasePinnerItem that also carries a list of PlatformClass entries, stored by reference through
 * setData and null until set.
 */
package com.sm.kid.teacher.module.teaching.entity;

import com.sm.kid.common.model.BasePinnerItem;

import java.util.List;

public class ClassSelectorItem extends BasePinnerItem {

    private List<PlatformClass> data;
    public List<PlatformClass> getData() {
        return data;
    }

    public void setData(List<PlatformClass> data) {
        this.data = data;
    }


}
