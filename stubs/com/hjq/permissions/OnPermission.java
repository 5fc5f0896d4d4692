/*
 * Stand-in for the XXPermissions permission library, which cannot be had here: the answer to a
 * request made with XXPermissions.
 */
package com.hjq.permissions;

import java.util.List;

public interface OnPermission {

    /**
     * What was granted; isAll when that is every permission asked for.
     */
    void hasPermission(List<String> granted, boolean isAll);

    /**
     * What was refused; quick when the system will not ask for it again.
     */
    void noPermission(List<String> denied, boolean quick);
}
