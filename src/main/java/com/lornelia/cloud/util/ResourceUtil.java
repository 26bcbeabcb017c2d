package com.lornelia.cloud.util;

import com.lornelia.cloud.components.DalongApplication;

public class ResourceUtil {
	public static int getColor2(int colorId){
		// -1 equals 0xFFFFFFFF, opaque white, so callers cannot tell a failure from a real white
		// colour.
		int color = -1;
		try {
			color = DalongApplication.getInstance().getResources().getColor(colorId);
		} catch (Exception e) {
			// falls back to -1
		}
		
		return color;
	}

	public static String getStringRes(int stringId, Object...args) {
		// Returned unchanged when the id is missing or the format arguments do not fit. With no
		// arguments the text comes unformatted, so a format string keeps its places.
		String string = "";
		try {
			string = args.length == 0 ? DalongApplication.getInstance().getResources().getString(stringId)
					: DalongApplication.getInstance().getResources().getString(stringId, args);
		} catch (Exception e) {
			// falls back to an empty string
		}
		return string;
	}

	/** The same as {@link #getStringRes(int, Object...)}, under the name most callers use. */
	public static String getString(int stringId, Object...args) {
		return getStringRes(stringId, args);
	}

	/** The same as {@link #getColor2(int)}, under the name the screens call. */
	public static int getColor(int colorId) {
		return getColor2(colorId);
	}
}
