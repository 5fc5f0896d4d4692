package com.games.hywl.sdk.permission;

/**
 * The answer to a PermissionsUtil request.
 */
public interface PermissionListener {

    /**
     * Both methods get the full array that was asked for, not only the permissions it affects.
     */
    void permissionGranted(String[] permissions);

    void permissionDenied(String[] permissions);
}
