/*
 * Flat Gson target for a consumer status reply: server time, response and reason, then slab rate,
 * last communication time, balance and relay status, each kept as the raw string.
 */
package com.alvevex.pojo;

import com.google.gson.annotations.SerializedName;

public class ConsumerStatusVO {

	@SerializedName("serverDateTime")
	public String serverDateTime;
	
	@SerializedName("response")
	public String response;
	
	@SerializedName("reason")
	public String reason;
	
	@SerializedName("currentSlabRate")
	public String currentSlabRate;

	@SerializedName("lastCommunicationTime")
	public String lastCommunicationTime;
	
	@SerializedName("currentBalance")
	public String currentBalance;
	
	@SerializedName("relayStatus")
	public String relayStatus;
	
}
