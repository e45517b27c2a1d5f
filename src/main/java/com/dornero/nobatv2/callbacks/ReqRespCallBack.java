package com.dornero.nobatv2.callbacks;

/**
 * Two response paths: the Object overload carries parsed data, the String overload carries a
 * message; callers here treat code "0" as success and "1" as an error to show.
 */
public interface ReqRespCallBack {
    /*Response object*/
    void onResponse(Object resp, String msg, String code);
    void onResponse(String resp, String msg, String code);
}
