package com.sm.kid.teacher.module.edu.entity;

/**
 * A child module of an education module, shown as one filter row.
 */
public class Category {

    private long moduleId;//模块id
    private String moduleName;//模块名称

    /**
     * Only the name has a setter. The id comes solely from the server's data.
     */
    public long getModuleId() {
        return moduleId;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }
}
