/*
 * Common reply holder. data is declared as Object, so each caller casts or converts it to what its
 * endpoint sends.
 */
package com.rallara.supercaculator.model.response;

/**
 * 服务器的应答：{"success": true|false, "msg": "...", "data": ...}。
 */
public class ServerResponse {

    private boolean success;
    private String msg;
    private Object data;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public Object getData() {
        return data;
    }
}
