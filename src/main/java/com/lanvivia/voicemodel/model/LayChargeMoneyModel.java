/*
 * Holds one recharge record: a crystal amount, a pay method, a currency code and the amount paid,
 * set through the four-argument constructor or the setters.
 */
package com.lanvivia.voicemodel.model;

public class LayChargeMoneyModel {
    private int crystal;//金币
    private String payType;//充值方式（微信、微信）
    private String payCurrency;//币种。人命币：CNY 美元：USD
    private int payValue;//充值数量（金额）

    /**
     * No no-argument constructor is declared; crystal comes first and payValue last, with the two
     * strings between them, so the two ints cannot be swapped without also moving the strings.
     */
    public LayChargeMoneyModel(int crystal, String payType, String payCurrency, int payValue) {
        this.crystal = crystal;
        this.payType = payType;
        this.payCurrency = payCurrency;
        this.payValue = payValue;
    }

    public int getCrystal() {
        return crystal;
    }

    public String getPayCurrency() {
        return payCurrency;
    }

    public String getPayType() {
        return payType;
    }

    public int getPayValue() {
        return payValue;
    }

    public void setCrystal(int crystal) {
        this.crystal = crystal;
    }

    public void setPayCurrency(String payCurrency) {
        this.payCurrency = payCurrency;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setPayValue(int payValue) {
        this.payValue = payValue;
    }
}
