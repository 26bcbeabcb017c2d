/*
 * Extends the shared reply envelope so its data is a nested holder of one amount string. Success
 * and message checks come from the envelope.
 */
package com.lornelia.gamestream.core.io.sessionapp;

import com.lornelia.gamestream.core.io.ResponseBean;

/**
 * Reply of converting traffic to coins: the coin amount.
 */
public class ConsumptionByVolumeRes extends ResponseBean<ConsumptionByVolumeRes.Data> {

    public static class Data {
        private String yundouAmount;

        public String getYundouAmount() {
            return yundouAmount;
        }

        public void setYundouAmount(String yundouAmount) {
            this.yundouAmount = yundouAmount;
        }
    }
}
