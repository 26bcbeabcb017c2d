package extensions

/** True when the text is there to use: not null and not empty. */
fun String?.isNotNullAndShouldSupport(): Boolean = !this.isNullOrEmpty()
