/*
 * Holds one payment-history row as six strings: service number, meter number, paid amount, payment
 * mode, payment date and received date. The constructor fills all six at once, the getters feed
 * the adapter, and the setters change single fields. No value is checked or converted, so amounts
 * and dates stay as the text they arrived as.
 */
package com.alvevex.billpayment_history_report;

public class DataModel_billpaymentHistory {

    /**
     * These fields are package-private, so classes in this package can read them directly without
     * the getters.
     */
    String serviceNumber,meterNumber,paidAmount, payMode,paymentDate,receivedDate ;


    public String getServiceNumber() {
        return serviceNumber;
    }

    public void setServiceNumber(String serviceNumber) {
        this.serviceNumber = serviceNumber;
    }

    public String getMeterNumber() {
        return meterNumber;
    }

    public void setMeterNumber(String meterNumber) {
        this.meterNumber = meterNumber;
    }

    public String getPaidAmount() {
        return paidAmount;
    }

    public void setPaidAmount(String paidAmount) {
        this.paidAmount = paidAmount;
    }

    public String getPayMode() {
        return payMode;
    }

    public void setPayMode(String payMode) {
        this.payMode = payMode;
    }

    public String getPaymentDate() {
        return paymentDate;
    }

    public void setPaymentDate(String paymentDate) {
        this.paymentDate = paymentDate;
    }

    public String getReceivedDate() {
        return receivedDate;
    }

    public void setReceivedDate(String receivedDate) {
        this.receivedDate = receivedDate;
    }



    /**
     * Callers must pass the arguments in this order: service, meter, amount, mode, payment date,
     * received date. Swapping two of these same-typed strings still compiles.
     */
    public DataModel_billpaymentHistory(String  serviceNumber, String meterNumber, String paidAmount, String payMode, String paymentDate,  String receivedDate ) {
        this.serviceNumber=serviceNumber;
        this.meterNumber=meterNumber;
        this.paidAmount=paidAmount;
        this.payMode=payMode;
        this.paymentDate=paymentDate;
        this.receivedDate=receivedDate;

    }


}
