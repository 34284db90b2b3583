/*
 * Forwards an event string unchanged to AoneClient.LogEvent, with no parsing or checks.
 */
package interaction;

import com.milerix.lib.AoneClient;

public class AnalyticsWrapper {
    public static void logEvent(String data) {
        AoneClient.LogEvent(data);
    }
}
