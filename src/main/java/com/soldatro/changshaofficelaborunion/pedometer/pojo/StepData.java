/*
 * Maps one LiteOrm row of the StepData table. Readers must parse step and previousStep to numbers
 * before doing arithmetic. A null from either getter means the column was never written.
 */
package com.soldatro.changshaofficelaborunion.pedometer.pojo;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.annotation.Unique;
import com.litesuits.orm.db.enums.AssignType;

/**
 * 计步服务每天一条的记录：日期、当天步数、计步传感器的当天基准值（都按字符串保存）。
 * today 唯一，同一天再保存一条会替换旧的那条。
 */
@Table("StepData")
public class StepData {
    /**
     * Filled by LiteOrm when the row is saved; there is no setter, so an object built in code
     * keeps 0 until then.
     */
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private int id;

    /** 日期 yyyy-MM-dd，计步服务按列名 today 查询 */
    @Column("today")
    @Unique
    private String today;

    /** 当天步数 */
    @Column("step")
    private String step;

    /** 计步传感器当天的基准值，"0" 表示还没取到 */
    @Column("previousStep")
    private String previousStep;

    public int getId() {
        return id;
    }

    public String getToday() {
        return today;
    }

    public void setToday(String today) {
        this.today = today;
    }

    public String getStep() {
        return step;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public String getPreviousStep() {
        return previousStep;
    }

    public void setPreviousStep(String previousStep) {
        this.previousStep = previousStep;
    }
}
