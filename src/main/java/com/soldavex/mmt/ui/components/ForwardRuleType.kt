/*
 * Lists the forwarding rule kinds: by days, by percent, or custom days.
 */
package com.soldavex.mmt.ui.components

// 转发规则类型
enum class ForwardRuleType {
    Days,

    Percent,

    //自定义
    CustomDays
}
