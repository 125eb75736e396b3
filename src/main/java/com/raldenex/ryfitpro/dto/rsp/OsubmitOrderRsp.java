/*
 * Holds a flat response: the same five status strings used by the other responses here, plus the
 * order identifier, order time, payment status and order status, all as strings. Each setter
 * stores its argument unchanged and each getter returns it, so an unset field reads as null.
 * getListType returns null, and this class has no list field.
 */
package com.raldenex.ryfitpro.dto.rsp;

import com.raldenex.chronocloudprojectlibs.http.dto.AbstractRspDto;

import java.lang.reflect.Type;

public class OsubmitOrderRsp extends AbstractRspDto {

    private String result;
    private String errorMsg;
    private String errorCode;
    private String sign;
    private String language;
    private String orderId;
    private String orderTime;
    /**
     * payStatus and orderStatus are separate fields with no link enforced between them, so setting
     * one leaves the other untouched.
     */
    private String payStatus;
    private String orderStatus;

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

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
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

    public String getOrderId() {
        return orderId;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    /**
     * Returns null, and this class declares no list field whose element type it could describe.
     */
    @Override
    public Type getListType() {
        return null;
    }
}
