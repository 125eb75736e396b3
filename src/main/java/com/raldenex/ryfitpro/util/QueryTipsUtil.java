/*
 * Fetches one page of tips from the server, using the session id stored in shared preferences and
 * the page size and number given by the caller. The result is forwarded unchanged to an
 * IQueryTipsUtil callback.
 */
package com.raldenex.ryfitpro.util;

import android.content.Context;

import com.raldenex.chronocloudprojectlibs.http.INetworkResult;
import com.raldenex.chronocloudprojectlibs.util.SharePreferencesUtil;
import com.raldenex.chronocloudprojectlibs.http.NetworkRequests;
import com.raldenex.ryfitpro.dto.querytips.QueryTipsReq;
import com.raldenex.ryfitpro.dto.querytips.QueryTipsRsp;

import java.util.List;

public class QueryTipsUtil {

    public interface IQueryTipsUtil {

        void success(QueryTipsRsp result, List<QueryTipsRsp> resultList);

        void error(String errorMsg);
    }


    public static void Query(Context context, String pageSize, String pageNumber, final IQueryTipsUtil iQueryTipsUtil) {


        // The shorter overload always runs with the progress flag set to false.
        Query(context, pageSize, pageNumber,iQueryTipsUtil, false);

    }


    public static void Query(Context context, String pageSize, String pageNumber, final IQueryTipsUtil iQueryTipsUtil, boolean isShowProgressBar) {

        QueryTipsReq req = new QueryTipsReq();
        // Reads the stored session id under the key "session_id", falling back to the given
        // default if none is stored. The caller never passes a session id in.
        req.setSessionId(SharePreferencesUtil.getString(context, "session_id", ""));
        // The page values are strings and are sent without any checking, so their format must
        // already suit the server.
        req.setPageNumber(pageNumber);
        req.setPageSize(pageSize);
        NetworkRequests<QueryTipsReq, QueryTipsRsp> nr = new NetworkRequests<QueryTipsReq, QueryTipsRsp>(context, "https://api.example:8089/ryfit/user/queryTips.htm", req, new QueryTipsRsp(), new INetworkResult<QueryTipsRsp>() {
            @Override
            public void success(QueryTipsRsp result, List<QueryTipsRsp> resultList) {

                iQueryTipsUtil.success(result, resultList);
            }

            @Override
            public void error(String errorMsg) {

                iQueryTipsUtil.error(errorMsg);

            }
        });
        // Returns right away; results arrive only through iQueryTipsUtil.
        nr.start(isShowProgressBar);

    }
}
