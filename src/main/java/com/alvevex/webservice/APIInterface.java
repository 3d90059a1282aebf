/*
 * Declares the Retrofit endpoints for login, master data and prepaid-meter consumer services; each
 * method returns an unexecuted Call that the caller runs with execute or enqueue. Paths resolve
 * against the Retrofit instance's base URL, and the getService methods pick the operation through
 * the Command form field, the same fields WebServiceUtil posts by hand.
 */
package com.alvevex.webservice;

import com.alvevex.pojo.BillPayHistoryVO;
import com.alvevex.pojo.BillingHistoryVO;
import com.alvevex.pojo.ComplaintHistoryVO;
import com.alvevex.pojo.ConsumerStatusVO;
import com.alvevex.pojo.MasterDownloadDataResponseVo;
import com.alvevex.pojo.ResponseVo;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface APIInterface {

    @FormUrlEncoded
    @POST("wfmsLoginUser")
    Call<ResponseVo> doUserExist(@Field("userid") String userid, @Field("password") String password);

    /**
     * Takes no form fields, so it carries no FormUrlEncoded annotation and posts without a body.
     */
    @POST("wfmsMasterData")
    Call<MasterDownloadDataResponseVo> masterDataDownload();

    /**
     * Sends the same request as doUserExist, but returns the body as raw text instead of a parsed
     * ResponseVo.
     */
    @FormUrlEncoded
    @POST("wfmsLoginUser")
    Call<String> doUserExists(@Field("userid") String userid, @Field("password") String password);

    @POST("wfmsMasterData")
    Call<String> masterDataDownloadStr();

    @FormUrlEncoded
    @POST("getService")
    Call<ConsumerStatusVO> prepaidMeterConsumerBillDetails(@Field("Command") String command, @Field("Header") String header);

    @FormUrlEncoded
    @POST("getService")
    Call<BillingHistoryVO> prepaidMeterConsumerBillingHistory(@Field("Command") String command, @Field("Header") String header);

    @FormUrlEncoded
    @POST("getService")
    Call<BillPayHistoryVO> prepaidMeterConsumerBillPayHistory(@Field("Command") String command, @Field("Header") String header);

    /**
     * The only getService call that sends a Data field along with Command and Header.
     */
    @FormUrlEncoded
    @POST("getService")
    Call<ResponseVo> prepaidMeterConsumerComplaintRegister(@Field("Command") String command, @Field("Header") String header, @Field("Data") String Data);

    @FormUrlEncoded
    @POST("getService")
    Call<ComplaintHistoryVO> prepaidMeterConsumerComplaintHistory(@Field("Command") String command, @Field("Header") String header);
}
