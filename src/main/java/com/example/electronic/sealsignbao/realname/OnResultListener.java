/*
 * Callback pair delivering either a typed result or a FaceException from asynchronous calls.
 */
package com.example.electronic.sealsignbao.realname;

import com.example.electronic.sealsignbao.realname.exception.FaceException;

public interface OnResultListener<T> {

    void onResult(T result);

    void onError(FaceException error);



}
