/*
 * Row type for the StepInfo table mapped through LiteOrm annotations, with one row per whereday
 * string, which is the unique primary key. allStep holds a total, while sixStep, amnineStep,
 * fifteenStep and pmfiveStep hold four further counts, and isUpload flags the row. Fields are
 * public and also have getters and setters, so either path changes the same value.
 */
package com.soldatro.changshaofficelaborunion.pedometer.pojo;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.annotation.Unique;
import com.litesuits.orm.db.enums.AssignType;

@Table("StepInfo")
public class StepInfo {
    /**
     * Integer rather than int, so a count can be null, as the no-arg constructor leaves it;
     * unboxing a null into an int throws NullPointerException.
     */
    @Column("allStep")
    public Integer allStep;

    @Column("sixStep")
    public Integer sixStep;

    @Column("amnineStep")
    public Integer amnineStep;

    @Column("fifteenStep")
    public Integer fifteenStep;

    @Column("pmfiveStep")
    public Integer pmfiveStep;

    @Column("isUpload")
    public boolean isUpload;

    /**
     * AssignType.BY_MYSELF means no key is generated, so whereday has to be set by the caller
     * before the row is saved.
     */
    @PrimaryKey(AssignType.BY_MYSELF)
    @Unique
    public String whereday;

    public StepInfo() {
    }

    public StepInfo(Integer allStep, Integer sixStep, Integer amnineStep, Integer fifteenStep, Integer pmfiveStep, boolean isUpload, String whereday) {
        this.allStep = allStep;
        this.sixStep = sixStep;
        this.amnineStep = amnineStep;
        this.fifteenStep = fifteenStep;
        this.pmfiveStep = pmfiveStep;
        this.isUpload = isUpload;
        this.whereday = whereday;
    }

    public Integer getAllStep() {
        return allStep;
    }

    public void setAllStep(Integer allStep) {
        this.allStep = allStep;
    }

    public Integer getSixStep() {
        return sixStep;
    }

    public void setSixStep(Integer sixStep) {
        this.sixStep = sixStep;
    }

    public Integer getAmnineStep() {
        return amnineStep;
    }

    public void setAmnineStep(Integer amnineStep) {
        this.amnineStep = amnineStep;
    }

    public Integer getFifteenStep() {
        return fifteenStep;
    }

    public void setFifteenStep(Integer fifteenStep) {
        this.fifteenStep = fifteenStep;
    }

    public Integer getPmfiveStep() {
        return pmfiveStep;
    }

    public void setPmfiveStep(Integer pmfiveStep) {
        this.pmfiveStep = pmfiveStep;
    }

    public boolean isUpload() {
        return isUpload;
    }

    /**
     * Named setUpload while the field is isUpload; isUpload() reads the same field back.
     */
    public void setUpload(boolean upload) {
        isUpload = upload;
    }

    public String getWhereday() {
        return whereday;
    }

    public void setWhereday(String whereday) {
        this.whereday = whereday;
    }

}
