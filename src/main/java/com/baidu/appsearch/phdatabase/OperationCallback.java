package com.baidu.appsearch.phdatabase;

/**
 * Outcome of a write. Error codes: 1 the operation failed, 2 nothing was given to write.
 */
public interface OperationCallback {
    /**
     * Called on the main thread when delivered through DbManager's notifier.
     */
    void onSuccess();

    void onError(int errorCode);
}
