/*
 * Gson target for a billing history reply: server time, response and reason, then one
 * BillingHistory entry per bill with meter readings, consumption, charges and balances. All
 * amounts and dates stay strings, so callers must parse them before doing any arithmetic.
 */
package com.alvevex.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("all")
public class BillingHistoryVO {
	
	@SerializedName("serverDateTime")
	public String serverDateTime;

	@SerializedName("response")
	public String response;
	
	@SerializedName("reason")
	public String reason;

	/**
	 * Initialised empty, so a reply without this key leaves an empty list rather than null.
	 */
	@SerializedName("billingHistoryList")
	public List<BillingHistory>billingHistoryList = new ArrayList<BillingHistoryVO.BillingHistory>();

	public class BillingHistory
	{
		
		/**
		 * One bill; each field is set only when its key appears in the reply and otherwise stays
		 * null.
		 */
		@SerializedName("meterNumber")
		public String meterNumber;

		@SerializedName("billingDate")
		public String billingDate;

		@SerializedName("calculatedDate")
		public String calculatedDate;

		@SerializedName("approximateDays")
		public String approximateDays;
		
		@SerializedName("avgUnits")
		public String avgUnits;
		
		@SerializedName("openReading")
		public String openReading;
		
		@SerializedName("presentReading")
		public String presentReading;
		
		@SerializedName("consumption")
		public String consumption;
		
		@SerializedName("cumRcAmount")
		public String cumRcAmount;
		
		@SerializedName("fixedCharges")
		public String fixedCharges;

		@SerializedName("ccCharges")
		public String ccCharges;
		
		@SerializedName("ec")
		public String ec;
		
		@SerializedName("ed")
		public String ed;
		
		@SerializedName("mf")
		public String mf;
		
		@SerializedName("openBalance")
		public String openBalance;
		
		@SerializedName("closedBalance")
		public String closedBalance;
	}

}
