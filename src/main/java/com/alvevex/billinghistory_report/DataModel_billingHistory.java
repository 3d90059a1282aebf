/*
 * Holds one billing-history record as sixteen String fields, set together by the constructor and
 * read through getters. The activity builds one instance per element of the server's
 * billingHistoryList array, reading each field from the JSON key of the same name. The card
 * adapter then copies getter values straight into TextViews. Values stay as the text the server
 * sent: nothing is parsed into numbers or dates, so any arithmetic on them would need parsing
 * first.
 */
package com.alvevex.billinghistory_report;

public class DataModel_billingHistory {

    /**
     * The fields are package-private, so classes in this package can also read or write them
     * without the accessors.
     */
    String approximateDays;
    String avgUnits;
    String billingDate;
    String calculatedDate;
    String ccCharges;
    String closedBalance;
    /**
     * Shown on the card in the consumption-units view.
     */
    String consumption;
    String cumRcAmount;
    String ec;
    String ed;
    String fixedCharges;
    String meterNumber;
    String mf;
    String openBalance;
    /**
     * Shown on the card as the previous reading, beside presentReading.
     */
    String openReading;
    String presentReading;

    public String getApproximateDays() {
        return approximateDays;
    }

    public void setApproximateDays(String approximateDays) {
        this.approximateDays = approximateDays;
    }

    public String getAvgUnits() {
        return avgUnits;
    }

    public void setAvgUnits(String avgUnits) {
        this.avgUnits = avgUnits;
    }

    public String getBillingDate() {
        return billingDate;
    }

    public void setBillingDate(String billingDate) {
        this.billingDate = billingDate;
    }

    public String getCalculatedDate() {
        return calculatedDate;
    }

    public void setCalculatedDate(String calculatedDate) {
        this.calculatedDate = calculatedDate;
    }

    public String getCcCharges() {
        return ccCharges;
    }

    public void setCcCharges(String ccCharges) {
        this.ccCharges = ccCharges;
    }

    public String getClosedBalance() {
        return closedBalance;
    }

    public void setClosedBalance(String closedBalance) {
        this.closedBalance = closedBalance;
    }

    public String getConsumption() {
        return consumption;
    }

    public void setConsumption(String consumption) {
        this.consumption = consumption;
    }

    public String getCumRcAmount() {
        return cumRcAmount;
    }

    public void setCumRcAmount(String cumRcAmount) {
        this.cumRcAmount = cumRcAmount;
    }

    public String getEc() {
        return ec;
    }

    public void setEc(String ec) {
        this.ec = ec;
    }

    public String getEd() {
        return ed;
    }

    public void setEd(String ed) {
        this.ed = ed;
    }

    public String getFixedCharges() {
        return fixedCharges;
    }

    public void setFixedCharges(String fixedCharges) {
        this.fixedCharges = fixedCharges;
    }

    public String getMeterNumber() {
        return meterNumber;
    }

    public void setMeterNumber(String meterNumber) {
        this.meterNumber = meterNumber;
    }

    public String getMf() {
        return mf;
    }

    public void setMf(String mf) {
        this.mf = mf;
    }

    public String getOpenBalance() {
        return openBalance;
    }

    public void setOpenBalance(String openBalance) {
        this.openBalance = openBalance;
    }

    public String getOpenReading() {
        return openReading;
    }

    public void setOpenReading(String openReading) {
        this.openReading = openReading;
    }

    public String getPresentReading() {
        return presentReading;
    }

    public void setPresentReading(String presentReading) {
        this.presentReading = presentReading;
    }

    /**
     * All sixteen parameters are Strings taken by position. Swapping two arguments still compiles
     * and silently shows one value under another label. Both call sites in the activity pass them
     * in this exact order, which is alphabetical by name, so a new field must keep that order at
     * both places.
     */
    public DataModel_billingHistory(String approximateDays, String avgUnits, String billingDate, String calculatedDate, String ccCharges, String closedBalance, String consumption, String cumRcAmount, String ec, String ed, String fixedCharges, String meterNumber, String mf, String openBalance, String openReading, String presentReading) {
        this.approximateDays = approximateDays;
        this.avgUnits = avgUnits;
        this.billingDate = billingDate;
        this.calculatedDate = calculatedDate;
        this.ccCharges = ccCharges;
        this.closedBalance = closedBalance;
        this.consumption = consumption;
        this.cumRcAmount = cumRcAmount;
        this.ec = ec;
        this.ed = ed;
        this.fixedCharges = fixedCharges;
        this.meterNumber = meterNumber;
        this.mf = mf;
        this.openBalance = openBalance;
        this.openReading = openReading;
        this.presentReading = presentReading;
    }


}
