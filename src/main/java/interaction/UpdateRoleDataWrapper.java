/*
 * Holds only a log tag. UpdateRole messages are handled by LoginWrapper.submitRoleData.
 */
package interaction;

public class UpdateRoleDataWrapper {
    private static final String TAG = UpdateRoleDataWrapper.class.getSimpleName();
}
