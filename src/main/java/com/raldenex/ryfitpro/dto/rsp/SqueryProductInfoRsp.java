/*
 * Holds a flat response with the shared status strings and the details of one product: name, main
 * photo path, a photos string, description, an existBuy marker and two amounts. Each setter stores
 * its argument and each getter returns it unchanged, with null for anything unset. getListType
 * returns null, and this class has no list field.
 */
package com.raldenex.ryfitpro.dto.rsp;

import com.raldenex.chronocloudprojectlibs.http.dto.AbstractRspDto;

import java.lang.reflect.Type;

public class SqueryProductInfoRsp extends AbstractRspDto {

    private String result;
    private String errorMsg;
    private String errorCode;
    private String sign;
    private String language;
    private String productName;
    private String productPhotoPath;
    /**
     * photos is a single String kept next to the single productPhotoPath, so if it carries several
     * entries, splitting them is left to the caller.
     */
    private String photos;
    private String productDepict;
    /**
     * existBuy is text rather than a boolean, so callers compare its string value and must treat
     * null as not set.
     */
    private String existBuy;
    /**
     * amount and discountAmt are separate strings, neither derived from the other, so both must be
     * parsed before any arithmetic, and a value such as "100" is returned exactly as stored.
     */
    private String amount;
    private String discountAmt;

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

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductPhotoPath(String productPhotoPath) {
        this.productPhotoPath = productPhotoPath;
    }

    public void setPhotos(String photos) {
        this.photos = photos;
    }

    public void setProductDepict(String productDepict) {
        this.productDepict = productDepict;
    }

    public void setExistBuy(String existBuy) {
        this.existBuy = existBuy;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setDiscountAmt(String discountAmt) {
        this.discountAmt = discountAmt;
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

    public String getProductName() {
        return productName;
    }

    public String getProductPhotoPath() {
        return productPhotoPath;
    }

    public String getPhotos() {
        return photos;
    }

    public String getProductDepict() {
        return productDepict;
    }

    public String getExistBuy() {
        return existBuy;
    }

    public String getAmount() {
        return amount;
    }

    public String getDiscountAmt() {
        return discountAmt;
    }

    /**
     * Returns null, which fits a response with no list field.
     */
    @Override
    public Type getListType() {
        return null;
    }
}
