/*
 * One page of suppliers: the current page, the total page count and that page's entries, exposed
 * through getters only. No list element type is given; it is returned as null.
 */
package com.raldenex.ryfitpro.dto.rsp;

import com.raldenex.chronocloudprojectlibs.http.dto.AbstractRspDto;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 服务商分页列表（按类型查询和我的关注共用）
 */
public class SquerySupplyRsp extends AbstractRspDto {

    private int curPage;
    private int pageCount;
    /**
     * There is no initializer, so dataList stays null until something fills it. Callers that
     * iterate it should handle null.
     */
    private List<DataListEntity> dataList;

    public int getCurPage() {
        return curPage;
    }

    public int getPageCount() {
        return pageCount;
    }

    public List<DataListEntity> getDataList() {
        return dataList;
    }

    @Override
    public Type getListType() {
        return null;
    }

    /**
     * 服务商：supplyType 为逗号分隔的类型（1 血压，2 减重，3 血糖）
     */
    public static class DataListEntity {
        private String supplyId;
        private String supplyName;
        private String photoPath;
        private String supplyType;

        public String getSupplyId() {
            return supplyId;
        }

        public String getSupplyName() {
            return supplyName;
        }

        public String getPhotoPath() {
            return photoPath;
        }

        public String getSupplyType() {
            return supplyType;
        }
    }
}
