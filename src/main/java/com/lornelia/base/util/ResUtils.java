package com.lornelia.base.util;

import app.resources.ResourceIds;

/**
 * Looks resources up by name: the lookups of {@link ResourceIds} under the name the stream code uses.
 */
public class ResUtils extends ResourceIds {
}
