// Stand-in for the Quick channel SDK (outside code that can't be had here): result of Sdk.exit.
package com.quicksdk.notifier;

public interface ExitNotifier {
    void onSuccess();

    void onFailed(String message, String trace);
}
