/*
 * Callback that receives either a parsed ApiResponse or an error message string.
 */
package com.dalnezo.sdk.config;

import com.dalnezo.core.model.ApiResponse;

public interface ApiResponseCallback {

    void onResponse(ApiResponse result);

    void onError(String msg);
}
