/*
 * Supplies the GameSdkApi instance that ApiManager passes to callers.
 */
package com.dalnezo.api;

public interface ApiProvider {
    GameSdkApi getApi();
}
