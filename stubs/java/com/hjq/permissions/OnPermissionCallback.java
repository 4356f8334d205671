/* Stand-in for the XXPermissions library, which no registry here serves (see XXPermissions). */
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    /** all: every permission asked for was granted. */
    void onGranted(List<String> permissions, boolean all);

    /** never: the user chose not to be asked again for at least one of them. */
    void onDenied(List<String> permissions, boolean never);
}
