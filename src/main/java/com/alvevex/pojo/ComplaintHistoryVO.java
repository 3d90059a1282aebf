/*
 * Gson target for a complaint history reply: the server time, response and reason strings, plus
 * one ComplaintHistory record per complaint with its id, type, description, last update text and
 * status.
 */
package com.alvevex.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("all")
public class ComplaintHistoryVO {

	@SerializedName("serverDateTime")
	public String serverDateTime;

	@SerializedName("response")
	public String response;
	
	@SerializedName("reason")
	public String reason;

	/**
	 * Starts empty, so a reply lacking this key still gives an empty list instead of null.
	 */
	@SerializedName("complaintHistoryList")
	public List<ComplaintHistory>complaintHistoryList = new ArrayList<ComplaintHistoryVO.ComplaintHistory>();

	public class ComplaintHistory
	{
		@SerializedName("complaintId")
		public String complaintId;

		@SerializedName("acno")
		public String acno;

		@SerializedName("complaintType")
		public String complaintType;

		@SerializedName("complaintDescription")
		public String complaintDescription;

		@SerializedName("updatedDateTimeStr")
		public String updatedDateTimeStr;
		
		@SerializedName("status")
		public String status;

	}

}
