package extension

import android.graphics.Color

/** This "#rrggbb" / "#aarrggbb" text as a colour int. */
fun String.parseColor(): Int = Color.parseColor(this)
