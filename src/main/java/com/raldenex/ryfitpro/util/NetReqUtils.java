/*
 * Wraps each server call for the body-fat scale, member suggestions and blood-pressure readings in
 * its own static method, which builds a NetworkRequests for one fixed endpoint, starts it, and
 * relays the outcome. Data flows from a request object the caller has already filled in, through
 * NetworkRequests, to an anonymous INetworkResult that forwards success or error unchanged to a
 * callback interface supplied by the caller. There is one callback interface per endpoint,
 * declared at the bottom, each with the same success and error pair. The methods share no state,
 * so they can be called in any order and each call is independent of the others.
 */
package com.raldenex.ryfitpro.util;

import android.content.Context;

import com.raldenex.chronocloudprojectlibs.http.INetworkResult;
import com.raldenex.chronocloudprojectlibs.http.NetworkRequests;
import com.raldenex.ryfitpro.dto.bodyfat.bssubmitbind.BsSubmitBindReq;
import com.raldenex.ryfitpro.dto.bodyfat.bssubmitbind.BsSubmitBindRsp;
import com.raldenex.ryfitpro.dto.bodyfat.getdevcode.GetDevCodeReq;
import com.raldenex.ryfitpro.dto.bodyfat.getdevcode.GetDevCodeRsp;
import com.raldenex.ryfitpro.dto.bodyfat.querybsdata.QueryBSDataReq;
import com.raldenex.ryfitpro.dto.bodyfat.querybsdata.QueryBSDataRsp;
import com.raldenex.ryfitpro.dto.bodyfat.querymembindinfo.QueryMemBindInfoReq;
import com.raldenex.ryfitpro.dto.bodyfat.querymembindinfo.QueryMemBindInfoRsp;
import com.raldenex.ryfitpro.dto.bodyfat.submitbase.SubmitBaseReq;
import com.raldenex.ryfitpro.dto.bodyfat.submitbase.SubmitBaseRsp;
import com.raldenex.ryfitpro.dto.bodyfat.submitbs.SubmitBSReq;
import com.raldenex.ryfitpro.dto.bodyfat.submitbs.SubmitBSRsp;
import com.raldenex.ryfitpro.dto.bodyfat.submitbsbatch.SubmitBSBatchReq;
import com.raldenex.ryfitpro.dto.bodyfat.submitbsbatch.SubmitBSBatchRsp;
import com.raldenex.ryfitpro.dto.booldpressure.submitbmp.SubmitBPMReq;
import com.raldenex.ryfitpro.dto.booldpressure.submitbmp.SubmitBPMRsp;
import com.raldenex.ryfitpro.dto.booldpressure.updatebpm.UpdateBPMReq;
import com.raldenex.ryfitpro.dto.booldpressure.updatebpm.UpdateBPMRsp;
import com.raldenex.ryfitpro.dto.memsuggest.MemSuggestReq;
import com.raldenex.ryfitpro.dto.memsuggest.MemSuggestRsp;

import java.util.List;

/**
 * 向服务器请求网络封装类
 */
public class NetReqUtils {


     /**************************这是体脂秤部分  start*********************************************************************/
    //获取设备码
    public static void getDevCode(Context mContext, GetDevCodeReq req, boolean isShowProgressBar,final GetDevCodeInterFace getDevCodeInterFace) {
        // The context, the caller's request, and a new, empty response object of the matching type
        // go to NetworkRequests together with this endpoint. Nothing here checks or changes the
        // request, so the caller must set every field the server expects before calling.
        NetworkRequests<GetDevCodeReq, GetDevCodeRsp> nr = new NetworkRequests<GetDevCodeReq, GetDevCodeRsp>(mContext, "https://api.example:8089/ryfit/getDevCode.htm", req, new GetDevCodeRsp(), new INetworkResult<GetDevCodeRsp>() {
            @Override
            public void success(GetDevCodeRsp result, List<GetDevCodeRsp> resultList) {
                // The single result and the list are passed through exactly as received, so
                // checking which one holds data is left to the caller. The callback is declared
                // final because the anonymous class reads it. A null callback throws
                // NullPointerException here, not when the method is called.
                getDevCodeInterFace.success(result, resultList);
            }

            @Override
            public void error(String errorMsg) {
                // This is the only wrapper that writes the error text to standard output before
                // forwarding it. All the others forward errors without logging.
                System.out.println("sc========getDevCode==errorMsg====="+errorMsg);
                getDevCodeInterFace.error(errorMsg);
            }
        });
        // The request is only built up to this point; start sends it. The caller's progress flag
        // is passed straight through, and the method returns at once, so results arrive only
        // through the callback and never as a return value.
        nr.start(isShowProgressBar);
    }
    //查询会员绑定信息
    public static void  bs_queryMemBindInfo(Context mContext,QueryMemBindInfoReq req, boolean isShowProgressBar,final Bs_queryMemBindInfoInterFace bindInfoInterFace) {
        // Same build, start and forward steps as getDevCode, aimed at the member bind-info query
        // endpoint. The result comes back typed as QueryMemBindInfoRsp.
        NetworkRequests<QueryMemBindInfoReq, QueryMemBindInfoRsp> nr = new NetworkRequests<QueryMemBindInfoReq, QueryMemBindInfoRsp>(mContext, "https://api.example:8089/ryfit/user/bs_queryMemBindInfo.htm", req, new QueryMemBindInfoRsp(), new INetworkResult<QueryMemBindInfoRsp>() {
            @Override
            public void success(QueryMemBindInfoRsp result, List<QueryMemBindInfoRsp> resultList) {
                bindInfoInterFace.success(result, resultList);
            }
            @Override
            public void error(String errorMsg) {
                // Errors are forwarded without logging, unlike getDevCode.
                bindInfoInterFace.error(errorMsg);
            }
        });
        nr.start(isShowProgressBar);
    }
    //批量提交体脂率数据
    public static void submitBSBatch(Context mContext, SubmitBSBatchReq req, boolean isShowProgressBar,final SubmitBSBatchInterFace submitBSBatchInterFace) {
        // The batch is whatever the caller packed into this one SubmitBSBatchReq. This wrapper
        // neither splits it nor checks its size, so an empty or oversized batch is sent as given.
        NetworkRequests<SubmitBSBatchReq, SubmitBSBatchRsp> nr = new NetworkRequests<SubmitBSBatchReq, SubmitBSBatchRsp>(mContext, "https://api.example:8089/ryfit/user/submitBSBatch.htm", req, new SubmitBSBatchRsp(), new INetworkResult<SubmitBSBatchRsp>() {
            @Override
            public void success(SubmitBSBatchRsp result, List<SubmitBSBatchRsp> resultList) {
                submitBSBatchInterFace.success(result, resultList);
            }
            @Override
            public void error(String errorMsg) {
                submitBSBatchInterFace.error(errorMsg);
            }
        });
        // Like every wrapper here, starting is the last step, after the callback has been attached
        // to the request.
        nr.start(isShowProgressBar);
    }
    //用户和设备绑定
    public static void bs_submitBind(Context mContext, BsSubmitBindReq req, boolean isShowProgressBar,final BsSubmitBindInterFace bsSubmitBindInterFace) {
        // Sends the user–device binding request with the same pattern. Whatever device code the
        // request carries is taken as set by the caller, for example from an earlier getDevCode
        // result.
        NetworkRequests<BsSubmitBindReq, BsSubmitBindRsp> nr = new NetworkRequests<BsSubmitBindReq, BsSubmitBindRsp>(mContext, "https://api.example:8089/ryfit/user/bs_submitBind.htm", req, new BsSubmitBindRsp(), new INetworkResult<BsSubmitBindRsp>() {
            @Override
            public void success(BsSubmitBindRsp result, List<BsSubmitBindRsp> resultList) {
                bsSubmitBindInterFace.success(result, resultList);
            }
            @Override
            public void error(String errorMsg) {
                bsSubmitBindInterFace.error(errorMsg);
            }
        });
        nr.start(isShowProgressBar);
    }
    //提交体脂称数据
    public static void submitBS(Context mContext, SubmitBSReq req, boolean isShowProgressBar,final SubmitBSInterFace submitBSInterFace) {
        // Submits a single body-fat record. For several records at once, submitBSBatch takes a
        // separate request type.
        NetworkRequests<SubmitBSReq, SubmitBSRsp> nr = new NetworkRequests<SubmitBSReq, SubmitBSRsp>(mContext, "https://api.example:8089/ryfit/user/submitBS.htm", req, new SubmitBSRsp(), new INetworkResult<SubmitBSRsp>() {
            @Override
            public void success(SubmitBSRsp result, List<SubmitBSRsp> resultList) {
                submitBSInterFace.success(result,resultList);
            }

            @Override
            public void error(String errorMsg) {
                submitBSInterFace.error(errorMsg);
            }
        });
        nr.start(isShowProgressBar);
    }
    //提交基础数据
    public static void submitBase(Context mContext, SubmitBaseReq req, boolean isShowProgressBar,final SubmitBaseInterFace submitBaseInterFace) {
        // Sends the caller's base data with the same build, start and forward steps.
        NetworkRequests<SubmitBaseReq, SubmitBaseRsp> nr = new NetworkRequests<SubmitBaseReq, SubmitBaseRsp>(mContext, "https://api.example:8089/ryfit/user/submitBase.htm", req, new SubmitBaseRsp(), new INetworkResult<SubmitBaseRsp>() {
            @Override
            public void success(SubmitBaseRsp result, List<SubmitBaseRsp> resultList) {
                submitBaseInterFace.success(result, resultList);
            }

            @Override
            public void error(String errorMsg) {
                submitBaseInterFace.error(errorMsg);
            }
        });
        nr.start(isShowProgressBar);
    }
    //查询体脂率数据
    public static void queryBSData(Context mContext, QueryBSDataReq req, boolean isShowProgressBar,final QueryBSDataMInterFace queryBSDataMInterFace) {
        // The query's filter values are taken entirely from the caller's QueryBSDataReq. Both
        // result forms are relayed so that a list of records can come back through resultList.
        NetworkRequests<QueryBSDataReq, QueryBSDataRsp> nr = new NetworkRequests<QueryBSDataReq, QueryBSDataRsp>(mContext, "https://api.example:8089/ryfit/user/queryBSData.htm", req, new QueryBSDataRsp(), new INetworkResult<QueryBSDataRsp>() {
            @Override
            public void success(QueryBSDataRsp result, List<QueryBSDataRsp> resultList) {
                queryBSDataMInterFace.success(result, resultList);
            }

            @Override
            public void error(String errorMsg) {
                queryBSDataMInterFace.error(errorMsg);
            }
        });
        nr.start(isShowProgressBar);
    }
/**************************这是体脂秤部分  end*********************************************************************/
    //获取个性化建议
    public static void memSuggest(Context mContext, MemSuggestReq req,  boolean isShowProgressBar,final MemSuggestInterFace memSuggestInterFace) {
        // This method sits outside the scale section markers but works the same way, with
        // MemSuggestReq in and MemSuggestRsp out.
        NetworkRequests<MemSuggestReq, MemSuggestRsp> nr = new NetworkRequests<MemSuggestReq, MemSuggestRsp>(mContext, "https://api.example:8089/ryfit/user/memSuggest.htm", req, new MemSuggestRsp(), new INetworkResult<MemSuggestRsp>() {
            @Override
            public void success(MemSuggestRsp result, List<MemSuggestRsp> resultList) {
                memSuggestInterFace.success(result, resultList);
            }

            @Override
            public void error(String errorMsg) {
                memSuggestInterFace.error(errorMsg);
            }
        });
        nr.start(isShowProgressBar);
    }
	//提交血压数据
	public static void  SubmitBPM(Context mContext,SubmitBPMReq req,boolean isShowProgressBar,final SubmitBPMInterFace submitBPMInterFace){
			// Submits a blood-pressure reading. It takes a SubmitBPMReq, which is a separate type
			// from the one updateBPM needs.
			NetworkRequests<SubmitBPMReq, SubmitBPMRsp> nr = new NetworkRequests<SubmitBPMReq, SubmitBPMRsp>(mContext, "https://api.example:8089/ryfit/user/submitBPM.htm", req, new SubmitBPMRsp(), new INetworkResult<SubmitBPMRsp>() {
				@Override
				public void success(SubmitBPMRsp result, List<SubmitBPMRsp> resultList) {
					submitBPMInterFace.success(result,resultList);
				}

				@Override
				public void error(String errorMsg) {
					submitBPMInterFace.error(errorMsg);
				}
			});
			// The flag is passed unchanged to start, as in every other wrapper.
			nr.start(isShowProgressBar);
		
	}
	
	//更新血压数据
	public static void updateBPM(Context mContext,UpdateBPMReq req,boolean isShowProgressBar,final UpdateBPMInterFace uBpmInterFace){
		// Updating uses its own request and response types, so an edit must be built as an
		// UpdateBPMReq; a SubmitBPMReq cannot be reused for it.
		NetworkRequests<UpdateBPMReq, UpdateBPMRsp> nr = new NetworkRequests<UpdateBPMReq, UpdateBPMRsp>(mContext, "https://api.example:8089/ryfit/user/updateBPM.htm", req, new UpdateBPMRsp(), new INetworkResult<UpdateBPMRsp>() {
			@Override
			public void success(UpdateBPMRsp result, List<UpdateBPMRsp> resultList) {
				uBpmInterFace.success(result, resultList);
			}

			@Override
			public void error(String errorMsg) {
				uBpmInterFace.error(errorMsg);
			}
		});
		// Returns right after starting; the result reaches the caller only through uBpmInterface.
		nr.start(isShowProgressBar);
	}
	
	/*******************************服务器用来返回interface封装  start**********************************************************************/
    /*********************************体脂服务器用来返回部分 start**********************************************************************/
	public interface GetDevCodeInterFace {
	    /**
	     * Implementations receive exactly the two values NetworkRequests gave the matching
	     * NetReqUtils method, with no conversion or filtering.
	     */
	    void success(GetDevCodeRsp result, List<GetDevCodeRsp> resultList);
	
	    /**
	     * The message is the library's text as given; only getDevCode also prints it.
	     */
	    void error(String errorMsg);
	}
	public interface Bs_queryMemBindInfoInterFace {
	    void success(QueryMemBindInfoRsp result, List<QueryMemBindInfoRsp> resultList);
	
	    void error(String errorMsg);
	}
	public interface SubmitBSBatchInterFace {
	    /**
	     * Called once for every success callback the library makes for a batch submission, with no
	     * merging in between.
	     */
	    void success(SubmitBSBatchRsp result, List<SubmitBSBatchRsp> resultList);
	
	    void error(String errorMsg);
	}
	public interface BsSubmitBindInterFace {
	    void success(BsSubmitBindRsp result, List<BsSubmitBindRsp> resultList);
	
	    void error(String errorMsg);
	}
	public interface SubmitBSInterFace {

	    void success(SubmitBSRsp result, List<SubmitBSRsp> resultList);

	    void error(String errorMsg);
	}
	public interface SubmitBaseInterFace {

	    void success(SubmitBaseRsp result, List<SubmitBaseRsp> resultList);

	    void error(String errorMsg);
	}
	public interface QueryBSDataMInterFace {

	    /**
	     * When query results come back as many records, they arrive in resultList.
	     */
	    void success(QueryBSDataRsp result, List<QueryBSDataRsp> resultList);

	    void error(String errorMsg);
	}
	 /*********************************体脂服务器用来返回部分 end**********************************************************************/

    public interface MemSuggestInterFace {

        /**
         * The result is relayed unchanged from memSuggest.
         */
        void success(MemSuggestRsp result, List<MemSuggestRsp> resultList);

        void error(String errorMsg);
    }

	/***********************************血压服务器用来返回部分  start********************************************************************/
	 public interface SubmitBPMInterFace {
	
	    /**
	     * Receives the result of SubmitBPM unchanged.
	     */
	    void success(SubmitBPMRsp result, List<SubmitBPMRsp> resultList);
	
	    void error(String errorMsg);
	}

	 public interface UpdateBPMInterFace {
	
	    /**
	     * Receives the result of updateBPM unchanged. Its error method below carries the same
	     * library message text.
	     */
	    void success(UpdateBPMRsp result, List<UpdateBPMRsp> resultList);
	
	    void error(String errorMsg);
	}


    /***********************************血压服务器用来返回部分  end********************************************************************/
	 /*******************************服务器用来返回interface封装  end**********************************************************************/

	

}
