/*
 * Holds the setup for recharging: a list of charge items and a list of payment method names. Both
 * lists stay null until set, so callers check for null before iterating.
 */
package com.lanvivia.voicemodel.model;

import java.util.ArrayList;

public class MoneyInitModel {
    private ArrayList<MoneyRechargeModel> chargeItems ;
    private ArrayList<String> paymentMethods ;

    public ArrayList<MoneyRechargeModel> getChargeItems() {
        return chargeItems;
    }

    public ArrayList<String> getPaymentMethods() {
        return paymentMethods;
    }

    public void setChargeItems(ArrayList<MoneyRechargeModel> chargeItems) {
        this.chargeItems = chargeItems;
    }

    public void setPaymentMethods(ArrayList<String> paymentMethods) {
        this.paymentMethods = paymentMethods;
    }
}
