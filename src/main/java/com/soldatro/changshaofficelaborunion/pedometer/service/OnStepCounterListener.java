/*
 * Package-private callback for each new step count and for a reset.
 */
package com.soldatro.changshaofficelaborunion.pedometer.service;

interface OnStepCounterListener {
    void onChangeStepCounter(int stepCount);
    void onStepCounterClean();

}
