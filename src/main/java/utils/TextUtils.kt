package utils

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/**
 * Text helpers of the screens' input fields.
 */
object TextUtils {
    /** Calls [afterChanged] with the text after each change. */
    fun addTextChangedListener(editText: EditText, afterChanged: (Editable?) -> Unit) {
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) = afterChanged(s)
        })
    }
}
