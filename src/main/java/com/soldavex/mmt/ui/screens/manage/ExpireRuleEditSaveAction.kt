/*
 * Wraps the screen's save step as a no-argument callback. It captures the form's text states, the
 * error, loading and success flags, the repository, the edit flag and the nullable config id, and
 * hands all of them to saveConfig when invoked.
 */
package com.soldavex.mmt.ui.screens.manage

import androidx.compose.runtime.MutableState
import com.soldavex.mmt.repository.StoreConfigRepository
import kotlinx.coroutines.CoroutineScope

internal class ExpireRuleEditSaveAction(
    private val coroutineScope: CoroutineScope,
    private val startDays: MutableState<String>,
    private val endDays: MutableState<String>,
    private val reminderDays: MutableState<String>,
    private val offShelfDays: MutableState<String>,
    private val errorMessage: MutableState<String>,
    private val showErrorDialog: MutableState<Boolean>,
    private val isLoading: MutableState<Boolean>,
    private val isEdit: Boolean,
    private val storeConfigRepository: StoreConfigRepository,
    private val configId: String?,
    private val showSuccessDialog: MutableState<Boolean>,
) : () -> Unit {
    /**
     * The state holders are passed, not their current values. saveConfig therefore sees the field
     * contents as they are at click time, not as they were when this object was built.
     */
    override fun invoke() {
        saveConfig(
            coroutineScope = coroutineScope,
            startDays = startDays,
            endDays = endDays,
            reminderDays = reminderDays,
            offShelfDays = offShelfDays,
            errorMessage = errorMessage,
            showErrorDialog = showErrorDialog,
            isLoading = isLoading,
            isEdit = isEdit,
            storeConfigRepository = storeConfigRepository,
            configId = configId,
            showSuccessDialog = showSuccessDialog,
        )
    }
}
