/*
 * Payment data with getters and setters that adds its fields to errMsg from YlErr; unlike
 * YlOrderInfo it has no fromJson.
 */
package com.quasalin.data;

public class YlPayInfo extends YlErr {
    /**
     * extInfo starts as null, while the other fields start as "".
     */
    private String extInfo;
    private String storeId = "";
    private String orderId = "";
    private String storeOrder = "";
    private String token = "";

    public String getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getStoreOrder() {
        return storeOrder;
    }

    public void setStoreOrder(String storeOrder) {
        this.storeOrder = storeOrder;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
