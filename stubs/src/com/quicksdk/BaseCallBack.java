// Stand-in for the Quick channel SDK (outside code that can't be had here): the general
// callback the SDK answers through.
package com.quicksdk;

public interface BaseCallBack {
    void onSuccess(Object... args);

    void onFailed(Object... args);
}
