/*
 * Event message extending BaseEventMsg that carries a count and class name for the add side and
 * another count and class name for the reduce side. The four values are set independently, so
 * nothing here ties countAdd to countReduce or either count to its class name.
 */
package com.sm.kid.teacher.module.teaching.entity;

import com.sm.kid.teacher.common.model.BaseEventMsg;

public class ChildManageChildAdjust extends BaseEventMsg {

    private int countAdd;
    private String classNameAdd;
    private int countReduce;
    private String classNameReduce;

    public String getClassNameAdd() {
        return classNameAdd;
    }

    public void setClassNameAdd(String classNameAdd) {
        this.classNameAdd = classNameAdd;
    }

    public int getCountAdd() {
        return countAdd;
    }

    public void setCountAdd(int countAdd) {
        this.countAdd = countAdd;
    }

    public String getClassNameReduce() {
        return classNameReduce;
    }

    public void setClassNameReduce(String classNameReduce) {
        this.classNameReduce = classNameReduce;
    }

    public int getCountReduce() {
        return countReduce;
    }

    public void setCountReduce(int countReduce) {
        this.countReduce = countReduce;
    }
}
