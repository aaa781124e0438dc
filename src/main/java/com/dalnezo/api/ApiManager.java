/*
 * Hands every caller the GameSdkApi from one shared SdkProviderImpl.
 */
package com.dalnezo.api;

public final class ApiManager {
    private final static ApiProvider apiProvider = new SdkProviderImpl();

    private ApiManager() {
    }

    public static GameSdkApi getApi() {
        return apiProvider.getApi();
    }
}
