package com.dornero.nobatv2.callbacks;

/**
 * Two response paths: the Object overload carries parsed data, the String overload carries a
 * message; callers here treat flag "0" as success and "1" as an error to show.
 */
public interface ReqRespCallBack {
    /*Response object*/
    void onResponse(Object resp, String respCode, String responseFlag);
    void onResponse(String resp, String respCode, String responseFlag);
}
