/*
 * Holds the fixed relative column widths shared by the VIP benefits table.
 */
package com.soldavex.mmt.ui.screens.buy

/** 权益表格列宽：权益名称 0.4，其余三列各 0.2，总和=1。 */
object VipBenefitsCellFormat {
    /**
     * Changing any weight means rebalancing the others so the total stays 1.
     */
    const val weightName: Float = 0.4f
    const val weightFV: Float = 0.2f
    const val weightPV: Float = 0.2f
    const val weightTV: Float = 0.2f
}
