/*
 * Holds a response made of the shared status strings, the details of one supply entry (id, name,
 * photo path, type, a describled string and an isAttention marker) and a list of product entries.
 * The outer class and its nested DataListEntity use plain accessors that store and return values
 * with no validation or copying. DataListEntity implements Serializable with a fixed
 * serialVersionUID, so its instances can pass through Java serialization; the outer class declares
 * no such interface itself. getListType returns null.
 */
package com.raldenex.ryfitpro.dto.rsp;

import com.raldenex.chronocloudprojectlibs.http.dto.AbstractRspDto;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

public class SquerySupplyInfoRsp extends AbstractRspDto {

    private String result;
    private String errorMsg;
    private String errorCode;
    private String sign;
    private String language;
    private String supplyId;
    private String supplyName;
    private String photoPath;
    private String supplyType;
    /**
     * describled is used under this exact spelling by the field and both accessors, so renaming
     * any of them changes the property name that callers see.
     */
    private String describled;
    /**
     * isAttention is a String, not a boolean, so null means it was never set, and any
     * true-or-false reading is a text comparison left to the caller.
     */
    private String isAttention;
    /**
     * Null until setDataList is called, and it is stored and returned as the same reference, so
     * changes a caller makes through that reference show in this object too.
     */
    private List<DataListEntity> dataList;

    public void setResult(String result) {
        this.result = result;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setSupplyId(String supplyId) {
        this.supplyId = supplyId;
    }

    public void setSupplyName(String supplyName) {
        this.supplyName = supplyName;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public void setSupplyType(String supplyType) {
        this.supplyType = supplyType;
    }

    public void setDescribled(String describled) {
        this.describled = describled;
    }

    public void setIsAttention(String isAttention) {
        this.isAttention = isAttention;
    }

    public void setDataList(List<DataListEntity> dataList) {
        this.dataList = dataList;
    }

    public String getResult() {
        return result;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getSign() {
        return sign;
    }

    public String getLanguage() {
        return language;
    }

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

    public String getDescribled() {
        return describled;
    }

    public String getIsAttention() {
        return isAttention;
    }

    public List<DataListEntity> getDataList() {
        return dataList;
    }

    /**
     * Returns null rather than the DataListEntity element type, which appears only in the generic
     * field declaration.
     */
    @Override
    public Type getListType() {
        return null;
    }

    /**
     * A product entry and the only type in this file that implements Serializable, so it can be
     * written with Java object streams; all of its fields are Strings, which are themselves
     * serializable.
     */
    public static class DataListEntity implements Serializable{

        /**
         * Fixed at 1L, so adding or removing fields leaves the stream version id unchanged, and
         * older streams still load with missing fields left null and unknown ones skipped.
         */
        private static final long serialVersionUID = 1L;

        private String productId;
        private String productName;
        private String productPhotoPath;
        private String photos;
        /**
         * Both amounts are kept as text, so a value such as "9.90" comes back exactly as stored
         * and must be parsed before any arithmetic.
         */
        private String amount;
        private String discountAmt;
        /**
         * Declared last, with its accessors at the end of the class; like the other fields it
         * stays null until setProductDepict is called.
         */
        private String productDepict;


        public void setProductId(String productId) {
            this.productId = productId;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public void setProductPhotoPath(String productPhotoPath) {
            this.productPhotoPath = productPhotoPath;
        }

        public void setPhotos(String photos) {
            this.photos = photos;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setDiscountAmt(String discountAmt) {
            this.discountAmt = discountAmt;
        }

        public String getProductId() {
            return productId;
        }

        public String getProductName() {
            return productName;
        }

        public String getProductPhotoPath() {
            return productPhotoPath;
        }

        public String getPhotos() {
            return photos;
        }

        public String getAmount() {
            return amount;
        }

        public String getDiscountAmt() {
            return discountAmt;
        }

        public String getProductDepict() {
            return productDepict;
        }

        public void setProductDepict(String productDepict) {
            this.productDepict = productDepict;
        }
    }
}
