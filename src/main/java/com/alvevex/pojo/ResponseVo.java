/*
 * Minimal Gson reply shape with only status, response and reason strings.
 */
package com.alvevex.pojo;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("all")
public class ResponseVo {
	@SerializedName("status")
	public String status;
	
	@SerializedName("response")
	public String response;
	
	@SerializedName("reason")
	public String reason;

}
