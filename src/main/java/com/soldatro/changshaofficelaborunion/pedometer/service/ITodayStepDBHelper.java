/*
 * Package-private contract for TodayStepData storage: creating and deleting the table, pruning by
 * package name and kept count, existence checks, inserts and date queries.
 */
package com.soldatro.changshaofficelaborunion.pedometer.service;

import java.util.List;

interface ITodayStepDBHelper {
    void deleteTable();
    void createTable();
    void clearCapacity(String packageName, int keepCounts);
    boolean isExist(TodayStepData data);
    void insert(TodayStepData data);
    List<TodayStepData> getQueryAll();
    List<TodayStepData> getStepListByDate(String date);
    List<TodayStepData> getStepListByStartDateAndDays(String startDate,int days);
}
