/*
 * Serializable holder of a ChildDutyInsp list that starts as an empty ArrayList, so getData
 * returns a non-null list unless setData is given null.
 */
package com.sm.kid.teacher.module.teaching.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChildInspStruct implements Serializable {
    private static final long serialVersionUID = -4263111995142910710L;

    private List<ChildDutyInsp> data= new ArrayList<>();

    public List<ChildDutyInsp> getData() {
        return data;
    }

    public void setData(List<ChildDutyInsp> data) {
        this.data = data;
    }
}
