/*
 * Contract for supplying a list of integer scan type values.
 */
package com.soldavex.mmt.ui.screens

interface IScanType {
    val scanTypes: List<Int>
}
