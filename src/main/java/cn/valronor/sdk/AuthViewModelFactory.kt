/*
 * Supplies FreeFlowViewModel instances built on a shared AuthManager2 to ViewModelProvider.
 */
package cn.valronor.sdk

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class AuthViewModelFactory(
    private val dataSource: AuthManager2
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Any requested class that FreeFlowViewModel can be assigned to is served; all others
        // throw.
        if (modelClass.isAssignableFrom(FreeFlowViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return FreeFlowViewModel(dataSource) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
