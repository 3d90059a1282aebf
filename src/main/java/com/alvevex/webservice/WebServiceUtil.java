/*
 * Posts form-encoded Command, Header and optional Data fields to the server's getService endpoint
 * with the Apache HttpClient, and returns the response body as a String. Every method builds a
 * fresh client and HttpPost against the shared URL field, runs the request synchronously on the
 * calling thread and prints the response. Errors during execution are printed and swallowed, so
 * callers get an empty string instead of an exception.
 */
package com.alvevex.webservice;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class WebServiceUtil {
	// The server address follows the URL.txt setting, as APIClient does.
	String URL = APIClient.baseUrl() + "getService/";

	public String upDateDTR_Details_WebseviceClient(String Data)
			throws UnsupportedEncodingException {
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(URL);

		String resultString = "";
		// A capacity of 3 matches the three fields added below; it is only an initial size hint.
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);

		nameValuePairs.add(new BasicNameValuePair("Command","UPDATEINSTALLATIONDETAILS"));
		// The Header here is the literal text machineId with no id appended, unlike the prepaid
		// methods, which send machineId|<id>.
		nameValuePairs.add(new BasicNameValuePair("Header","machineId"));
		nameValuePairs.add(new BasicNameValuePair("Data",Data));

		try {
			// UrlEncodedFormEntity without a charset uses the library's default encoding; if
			// building it fails, the post still goes out with no body.
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
		} catch (UnsupportedEncodingException e) {
			// writing error to Log
			e.printStackTrace();
		}

		try {
			// Execute HTTP Post Request
			ResponseHandler<String> responseHandler = new BasicResponseHandler();
			// BasicResponseHandler returns the body for 2xx responses and throws
			// HttpResponseException, a ClientProtocolException, for status 300 or above, so a
			// rejected request leaves resultString empty.
			resultString = httpClient.execute(httpPost, responseHandler);
			System.out.println("response::" + resultString);

		} catch (ClientProtocolException e) {
			// writing exception to log
			e.printStackTrace();

		} catch (IOException e) {
			// writing exception to log
			e.printStackTrace();
		}
		// An empty result means either a failed request or an empty server body; the two cases
		// can't be told apart here.
		return resultString;
	}

	public String Login_WebseviceClient(String firstN, String Password)
			throws UnsupportedEncodingException {
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost post = new HttpPost(URL);
		String resultString = "";
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
		nameValuePairs.add(new BasicNameValuePair("Command","USERLOGIN"));
		nameValuePairs.add(new BasicNameValuePair("Header","machineId"));
		// Username and password travel in one Data field joined by a pipe, e.g. user1 and pw9
		// become user1|pw9.
		nameValuePairs.add(new BasicNameValuePair("Data",firstN + "|" + Password));

		try {
			post.setEntity(new UrlEncodedFormEntity(nameValuePairs));
		} catch (UnsupportedEncodingException e) {
			// writing error to Log
			e.printStackTrace();
		}

		try {
			ResponseHandler<String> responseHandler = new BasicResponseHandler();
			resultString = httpClient.execute(post, responseHandler);
			System.out.println("response::" + resultString);
		} catch (ClientProtocolException e) {
			// writing exception to log
			e.printStackTrace();
		} catch (IOException e) {
			// writing exception to log
			e.printStackTrace();
		}
		return resultString;
	}

	public String prepaidMeterConsumerBillDetails(String Command, String MACHINEID)
			throws UnsupportedEncodingException {
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost post = new HttpPost(URL);
		String resultString = "";
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		nameValuePairs.add(new BasicNameValuePair("Command",Command));
		// The machine id follows a pipe, e.g. MACHINEID 42 gives the Header machineId|42.
		nameValuePairs.add(new BasicNameValuePair("Header","machineId|"+MACHINEID));

		// Unlike the first two methods, an encoding failure here is not caught and propagates
		// through the declared UnsupportedEncodingException.
		post.setEntity(new UrlEncodedFormEntity(nameValuePairs));

		try {
			ResponseHandler<String> responseHandler = new BasicResponseHandler();
			resultString = httpClient.execute(post, responseHandler);
			System.out.println("RESPONSE>>>" + resultString);
		} catch (ClientProtocolException e) {
			// writing exception to log
			e.printStackTrace();
		} catch (IOException e) {
			// writing exception to log
			System.out.println(e.getMessage());
			e.printStackTrace();
		}
		return resultString;
	}

	public String prepaidMeterConsumerComplaintRegister(String Command, String MACHINEID,String data)
			throws UnsupportedEncodingException {
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost post = new HttpPost(URL);
		String resultString = "";
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
		nameValuePairs.add(new BasicNameValuePair("Command",Command));
		nameValuePairs.add(new BasicNameValuePair("Header","machineId|"+MACHINEID));
		// Data is passed through unchanged, so its format is set by the caller and the Command.
		nameValuePairs.add(new BasicNameValuePair("Data",data));

		post.setEntity(new UrlEncodedFormEntity(nameValuePairs));

		try {
			ResponseHandler<String> responseHandler = new BasicResponseHandler();
			resultString = httpClient.execute(post, responseHandler);
			System.out.println("RESPONSE>>>" + resultString);
		} catch (ClientProtocolException e) {
			// writing exception to log
			e.printStackTrace();
		} catch (IOException e) {
			// writing exception to log
			System.out.println(e.getMessage());
			e.printStackTrace();
		}
		return resultString;
	}

	public String meterCheck(String Command, String Header)
			throws UnsupportedEncodingException {
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost post = new HttpPost(URL);
		String resultString = "";
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		nameValuePairs.add(new BasicNameValuePair("Command",Command));
		// Header is sent exactly as given, so the caller must build any machineId| prefix itself.
		nameValuePairs.add(new BasicNameValuePair("Header",Header));

		post.setEntity(new UrlEncodedFormEntity(nameValuePairs));

		try {
			ResponseHandler<String> responseHandler = new BasicResponseHandler();
			resultString = httpClient.execute(post, responseHandler);
			System.out.println("RESPONSE>>>" + resultString);
		} catch (ClientProtocolException e) {
			// writing exception to log
			e.printStackTrace();
		} catch (IOException e) {
			// writing exception to log
			System.out.println(e.getMessage());
			e.printStackTrace();
		}
		return resultString;
	}
}
