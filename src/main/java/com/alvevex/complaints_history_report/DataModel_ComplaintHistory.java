package com.alvevex.complaints_history_report;

/**
 * Holds one complaint row. All six values stay strings as the server sent them.
 */
public class DataModel_ComplaintHistory {

    String acno,complaintDescription,complaintId,complaintType,status,updatedDateTimeStr ;


    public String getAcno() {
        return acno;
    }

    public String getComplaintDescription() {
        return complaintDescription;
    }

    public String getComplaintId() {
        return complaintId;
    }

    public String getComplaintType() {
        return complaintType;
    }

    public String getStatus() {
        return status;
    }

    public String getUpdatedDateTimeStr() {
        return updatedDateTimeStr;
    }



    /**
     * Argument order matters: account, description, id, type, status, updated time. The parsers
     * pass the JSON fields in this same order.
     */
    public DataModel_ComplaintHistory(String acno, String complaintDescription, String complaintId, String complaintType, String status, String updatedDateTimeStr) {
        this.acno=acno;
        this.complaintDescription=complaintDescription;
        this.complaintId=complaintId;
        this.complaintType=complaintType;
        this.status=status;
        this.updatedDateTimeStr=updatedDateTimeStr;

    }


}
