package com.lornelia.gamestream.core.io.sessionapp;

import com.lornelia.gamestream.core.io.ResponseBean;

/**
 * The user's state in the running session: online time (text, and whether it lies in a paid time slot), time-slot and low-price switch status with their messages, whether the order can be cancelled, money used and the hourly price.
 */
public class SessionUserInfoRes extends ResponseBean<SessionUserInfoRes.Data> {

    public static class Onlinetime {
        private String value;
        private int time_slot_in;

        public String getValue() {
            return value;
        }

        public int getTime_slot_in() {
            return time_slot_in;
        }
    }

    public static class Data {
        private Onlinetime onlinetime;
        private int timeSlotStatus;
        private String timeSlotMsg;
        private int switch_anliang_status;
        private String switch_anliang_msg;
        private int cancel_status;
        private float usedMoney;
        private float anliang_price;
        /** The user's cloud-bean balance. */
        private String yundouAmount;

        public Onlinetime getOnlinetime() {
            return onlinetime;
        }

        public int getTimeSlotStatus() {
            return timeSlotStatus;
        }

        public String getTimeSlotMsg() {
            return timeSlotMsg;
        }

        public int getSwitch_anliang_status() {
            return switch_anliang_status;
        }

        public String getSwitch_anliang_msg() {
            return switch_anliang_msg;
        }

        public int getCancel_status() {
            return cancel_status;
        }

        public float getUsedMoney() {
            return usedMoney;
        }

        public float getAnliang_price() {
            return anliang_price;
        }

        public String getYundouAmount() {
            return yundouAmount;
        }

        public void setYundouAmount(String yundouAmount) {
            this.yundouAmount = yundouAmount;
        }
    }
}
