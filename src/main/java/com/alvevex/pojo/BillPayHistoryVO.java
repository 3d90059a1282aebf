/*
 * Holds a Gson-decoded bill payment history reply: the server time, response and reason strings,
 * plus one RechargeHistory entry per payment, with every value kept as the text the server sent.
 */
package com.alvevex.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("all")
public class BillPayHistoryVO {

	@SerializedName("serverDateTime")
	public String serverDateTime;

	@SerializedName("response")
	public String response;
	
	@SerializedName("reason")
	public String reason;

	/**
	 * Starts empty, so a reply without this key still yields an empty list that can be iterated.
	 */
	@SerializedName("rechargeHistoryList")
	public List<RechargeHistory>rechargeHistoryList = new ArrayList<RechargeHistory>();

	public class RechargeHistory
	{
		@SerializedName("serviceNumber")
		public String serviceNumber;

		@SerializedName("meterNumber")
		public String meterNumber;

		@SerializedName("paymentDate")
		public String paymentDate;

		@SerializedName("paidAmount")
		public String paidAmount;
		
		@SerializedName("receivedDate")
		public String receivedDate;
		
		@SerializedName("payMode")
		public String payMode;
	
	}
	
}
