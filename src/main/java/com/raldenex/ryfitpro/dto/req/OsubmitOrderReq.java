/*
 * Order request holding total amount, discount, quantity, a supplier id and a productList string,
 * all kept as Strings. The nested Product class models one line with id, amount, discount and
 * quantity. Because productList is typed as String, turning Products into that string happens
 * outside this class. The signature is rebuilt from the session id and request time on each call.
 */
package com.raldenex.ryfitpro.dto.req;

import com.raldenex.chronocloudprojectlibs.http.dto.AbstractReqDto;

public class OsubmitOrderReq extends AbstractReqDto {
	private String sessionId;
	/**
	 * The totals are Strings, and this class does not check that they are numeric or that they
	 * match the product lines.
	 */
	private String totalAmount;
	private String totalDiscountAmt;
	private String totalQuantity;
	private String supplyerId;
	private String productList;
	private String sign;

	/**
	 * Shows the stored sign field, not getSign(), so the printed sign may be null while a
	 * signature would still be produced.
	 */
	@Override
	public String toString() {
		return "OsubmitOrderReq [sessionId=" + sessionId + ", totalAmount=" + totalAmount + ", totalDiscountAmt="
				+ totalDiscountAmt + ", totalQuantity=" + totalQuantity + ", supplyerId=" + supplyerId
				+ ", productList=" + productList + ", sign=" + sign + "]";
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(String totalAmount) {
		this.totalAmount = totalAmount;
	}

	public String getTotalDiscountAmt() {
		return totalDiscountAmt;
	}

	public void setTotalDiscountAmt(String totalDiscountAmt) {
		this.totalDiscountAmt = totalDiscountAmt;
	}

	public String getTotalQuantity() {
		return totalQuantity;
	}

	public void setTotalQuantity(String totalQuantity) {
		this.totalQuantity = totalQuantity;
	}

	public String getSupplyerId() {
		return supplyerId;
	}

	public void setSupplyerId(String supplyerId) {
		this.supplyerId = supplyerId;
	}

	public String getProductList() {
		return productList;
	}

	public void setProductList(String productList) {
		this.productList = productList;
	}

	/**
	 * None of the order fields enter the signature, only sessionId and getReqTime(); "s1" and "t9"
	 * give "s1t9" whatever the totals are.
	 */
	public String getSign() {
		
		return new StringBuilder()
		.append(sessionId)
		.append(getReqTime()).toString();

	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	/**
	 * Static nested, so it can be created without an order instance. Its four fields are plain
	 * Strings, with no arithmetic between amount, discount and quantity.
	 */
	public static class Product {
		private String productId;
		private String proAmount;
		private String proDiscountAmt;
		private String proQuantity;

		/**
		 * Includes all four fields, with unset ones printed as "null".
		 */
		@Override
		public String toString() {
			return "Product [productId=" + productId + ", proAmount=" + proAmount + ", proDiscountAmt="
					+ proDiscountAmt + ", proQuantity=" + proQuantity + "]";
		}

		public String getProductId() {
			return productId;
		}

		public void setProductId(String productId) {
			this.productId = productId;
		}

		public String getProAmount() {
			return proAmount;
		}

		public void setProAmount(String proAmount) {
			this.proAmount = proAmount;
		}

		public String getProDiscountAmt() {
			return proDiscountAmt;
		}

		public void setProDiscountAmt(String proDiscountAmt) {
			this.proDiscountAmt = proDiscountAmt;
		}

		public String getProQuantity() {
			return proQuantity;
		}

		public void setProQuantity(String proQuantity) {
			this.proQuantity = proQuantity;
		}
	}

}
