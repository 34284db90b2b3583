/*
 * Passes role and device tracking point ids straight through to AoneClient, with no checks.
 */
package interaction;

import com.milerix.lib.AoneClient;

/**
 * 游戏相关
 */
public class RecordPointWrapper {

    /**
     * 记录用户点
     *
     * @param id
     */
    public static void recordRolePoint(int id) {
        AoneClient.recordRolePoint(id);
    }

    /**
     * 记录设备点：
     *
     * @param id
     */
    public static void recordDevicePoint(int id) {
        AoneClient.recordDevicePoint(id);
    }

}
