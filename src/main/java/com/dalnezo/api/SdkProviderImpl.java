/*
 * Hands out the SdkImpl singleton as this provider's GameSdkApi.
 */
package com.dalnezo.api;

public class SdkProviderImpl implements ApiProvider {

    @Override
    public GameSdkApi getApi() {
        return SdkImpl.getInstance();
    }
}
