/*
 * Callback contract for a request: one payload or a list, each with a Base and the request id, or
 * an exception.
 */
package com.ixtero.c_cyk.net;

import com.ixtero.c_cyk.model.Base;

import java.util.List;

public interface SNRequestDataListener {
    void onComplete(Object payload, Base b, int requestId);
    void onCompleteData(List<Object> payload, Base b, int requestId);
    void onError(Exception e, int requestId);
}
