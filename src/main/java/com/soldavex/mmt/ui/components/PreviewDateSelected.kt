/*
 * A date-selection callback that ignores the given date and does nothing.
 */
package com.soldavex.mmt.ui.components

import java.time.LocalDate

internal val PreviewDateSelected: (LocalDate) -> Unit = {}
