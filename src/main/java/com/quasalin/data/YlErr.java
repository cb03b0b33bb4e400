/*
 * Base type carrying an error message; toString returns the JSON form from JsonUtils, so logging
 * an instance prints its JSON.
 */
package com.quasalin.data;

import com.quasalin.utils.JsonUtils;

public class YlErr {
    private String errMsg;

    public YlErr() {
    }

    public YlErr(String message) {
        this.errMsg = message;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public String toJson() {
        return JsonUtils.toJSONString(this);
    }

    @Override
    public String toString() {
        return toJson();
    }
}
