/*
 * Serializable pair of an int field i and a ClassesSettingRqt model, each with a plain getter and
 * setter.
 */
package com.sm.kid.teacher.module.attend.entity;

import java.io.Serializable;

public class ClassesDay implements Serializable {

    private int i;
    private ClassesSettingRqt model;


    public int getI() {
        return i;
    }

    public void setI(int i) {
        this.i = i;
    }

    public ClassesSettingRqt getModel() {
        return model;
    }

    public void setModel(ClassesSettingRqt model) {
        this.model = model;
    }
}
