/*
 * Result of a forwarding rule, either a whole number of days or a fraction.
 */
package com.soldavex.mmt.ui.components

sealed class ForwardRuleResult {
    data class Days(val days: Int) : ForwardRuleResult()
    data class Percent(val fraction: Float) : ForwardRuleResult()
}
