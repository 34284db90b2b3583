// Stand-in for the Quick channel SDK (outside code that can't be had here): result of User.logout.
package com.quicksdk.notifier;

public interface LogoutNotifier {
    void onSuccess();

    void onFailed(String message, String trace);
}
