/*
 * Holds a response made of status strings (result, error message and code, sign, language) and a
 * list of orders, where each order carries its own list of products. Every field is set and read
 * through plain accessors that do no checking, conversion or copying, so a list passed to a setter
 * is the same object the matching getter returns. The nesting runs from this class to
 * OrderListEntity to ProductListEntity. getListType returns null rather than a Type.
 */
package com.raldenex.ryfitpro.dto.rsp;

import com.raldenex.chronocloudprojectlibs.http.dto.AbstractRspDto;

import java.lang.reflect.Type;
import java.util.List;

public class OmyOrderRsp extends AbstractRspDto {

    private String result;
    private String errorMsg;
    private String errorCode;
    private String sign;
    private String language;
    /**
     * Stays null until setOrderList is called, so a missing list and an empty list stay different
     * states, and code that iterates the list must check for null first.
     */
    private List<OrderListEntity> orderList;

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

    public void setOrderList(List<OrderListEntity> orderList) {
        this.orderList = orderList;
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

    public List<OrderListEntity> getOrderList() {
        return orderList;
    }

    /**
     * Returns null, so this override gives no element type for orderList; that type appears only
     * in the generic field declaration.
     */
    @Override
    public Type getListType() {
        return null;
    }

    public static class OrderListEntity {

        /**
         * Amounts are kept as text, so a value such as "12.50" comes back exactly as stored, and
         * any sum or comparison needs the caller to parse it first.
         */
        private String amount;
        private String discountAmt;
        private String orderId;
        private String orderTime;
        /**
         * payStatus is free text with no allowed set of values enforced here, and null means it
         * was never set.
         */
        private String payStatus;
        /**
         * Null until setProductList is called, and it is stored and returned as the same
         * reference, so changes made through that reference show in this order too.
         */
        private List<ProductListEntity> productList;

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setDiscountAmt(String discountAmt) {
            this.discountAmt = discountAmt;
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

        public void setProductList(List<ProductListEntity> productList) {
            this.productList = productList;
        }

        public String getAmount() {
            return amount;
        }

        public String getDiscountAmt() {
            return discountAmt;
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

        public List<ProductListEntity> getProductList() {
            return productList;
        }

        /**
         * Leaf of the nesting, holding three strings and no list of its own; any of them reads as
         * null until its setter runs.
         */
        public static class ProductListEntity {

            private String productName;
            private String productPhotoPath;
            private String productDepict;

            public void setProductName(String productName) {
                this.productName = productName;
            }

            public void setProductPhotoPath(String productPhotoPath) {
                this.productPhotoPath = productPhotoPath;
            }

            public void setProductDepict(String productDepict) {
                this.productDepict = productDepict;
            }

            public String getProductName() {
                return productName;
            }

            public String getProductPhotoPath() {
                return productPhotoPath;
            }

            public String getProductDepict() {
                return productDepict;
            }
        }
    }
}
