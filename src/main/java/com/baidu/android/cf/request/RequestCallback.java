package com.baidu.android.cf.request;

/**
 * Result of a server request. Implementations name the type of the parsed data as the type
 * argument, which object requests read to parse the response.
 */
public interface RequestCallback<T> {
    /**
     * hasNextPage tells a list whether another page can be requested.
     */
    void onSuccess(boolean hasNextPage, T data);

    void onFailure();
}
