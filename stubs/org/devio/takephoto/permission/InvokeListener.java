// Stand-in for TakePhoto 4.1 (org.devio.takephoto, not served by Maven Central): asked before a pick whether permissions allow it.
package org.devio.takephoto.permission;

import org.devio.takephoto.model.InvokeParam;

public interface InvokeListener {
    PermissionManager.TPermissionType invoke(InvokeParam invokeParam);
}
