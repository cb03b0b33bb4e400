/*
 * Order data with getters and setters, built from JSON by fromJson and carrying errMsg from YlErr.
 */
package com.quasalin.data;

import com.quasalin.utils.JsonUtils;

public class YlOrderInfo extends YlErr {
    /**
     * Delegates to JsonUtils.toJavaObject for this class.
     */
    public static YlOrderInfo fromJson(String json){
        return JsonUtils.toJavaObject(json,YlOrderInfo.class);
    }

    /**
     * extInfo starts as null, unlike the other fields, which start as "" or 0.
     */
    private String extInfo;
    private String orderId = "";
    private String storeId = "";
    private String name = "";
    private float price = 0f;
    private int type = 0;
    private String notifyUrl = "";


    /**
     * A public no-argument constructor, alongside public setters for every field.
     */
    public YlOrderInfo() {
    }

    public String getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
