// Stand-in for the Quick channel SDK (outside code that can't be had here): result of Sdk.init.
package com.quicksdk.notifier;

public interface InitNotifier {
    void onSuccess();

    void onFailed(String message, String trace);
}
