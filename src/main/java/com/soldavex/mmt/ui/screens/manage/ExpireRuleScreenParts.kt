package com.soldavex.mmt.ui.screens.manage

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Composable lambdas that capture no state, held once in this object so every recomposition reuses
 * the same instances.
 */
internal object ExpireRuleScreenParts {

    internal val ruleSyntaxTitle: @Composable () -> Unit = {
        Text(text = "正确的规则语法",fontSize = 24.sp)
    }

    internal val pythonRuleTestTitle: @Composable () -> Unit = {
        Text(
            text = "测试 Python 规则语法",fontSize = 24.sp
        )
    }

    internal val verifyButtonLabel: @Composable RowScope.() -> Unit = {
        Text(text = "验证", maxLines = 1)
    }

    internal val cancelButtonLabel: @Composable RowScope.() -> Unit = {
        Text(text = "取消", maxLines = 1)
    }

    /**
     * maxLines = 1 keeps dialog button labels on one line. errorConfirmButtonLabel is identical.
     */
    internal val confirmButtonLabel: @Composable RowScope.() -> Unit = {
        Text(text = "确定", color = MaterialTheme.colorScheme.primary, maxLines = 1)
    }

    /**
     * trimMargin drops the blank first line and everything up to each "|", so uneven source
     * indentation has no effect and the spaces after the bar survive as indentation.
     */
    internal val keywordsExample: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = """
             |      "keywords": ["关键词1", "关键词2"],
                            |      "mode": "any","""
                .trimMargin(),
            style = TextStyle(fontFamily = FontFamily.Monospace),
            fontSize = 14.sp
        )
    }

    internal val errorConfirmButtonLabel: @Composable RowScope.() -> Unit = {
        Text(text = "确定", color = MaterialTheme.colorScheme.primary, maxLines = 1)
    }

    /**
     * Only the first "|" on each line is a margin, so the bars inside the regex alternation are
     * kept. Spaces after the margin carry the YAML nesting.
     */
    internal val receiptRuleExample: @Composable ColumnScope.() -> Unit = {
        Text(
            text = """
          |    - summary: 回执
         |      type: regex
         |      patterns:
         |        subject:
                                  |          - ".*(签收|回执|妥投|已签收).*""""
                .trimMargin(),
            style = TextStyle(
                fontFamily = FontFamily.Monospace,
                lineHeight = 16.sp,
                letterSpacing = 0.sp
            ),
            fontSize = 14.sp,
            modifier = Modifier.fillMaxWidth()
        )
    }

    internal val ruleExampleNote: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = """
          |通过上面的规则语法示例，你可以编写自己的规则，命中邮件时将会完成这样的动作：（1）改分组（2）改标题中的跟踪号字段（3）改签收状态
         |这样就完成了邮件的自动入库。祝你新的一年有一个崭新的邮件结构，不再有未签收的邮件，不管是你的名声还是你的依赖症，都会得到彻底的改善。
         |祝你在新的一年，生酮浴火重生，好事发生"""
                .trimMargin(),
            fontSize = 16.sp,
            lineHeight = 18.sp,
            modifier = Modifier.padding(16.dp)
        )
    }

    /**
     * ${'$'} emits a literal dollar, so the first line renders "- $$keyword$$:" and no keyword
     * variable is read. The raw string keeps "\\s" doubled, which a YAML double-quoted scalar
     * reads back as a single backslash.
     */
    internal val ruleTemplateExample: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = """
          |- $${'$'}keyword$$: 
                                   |  keywords: [ 关键词1, 关键词2 ... ] 
                         |  mode: any|all 
                                                 |  - summary: Example Corp
                                         |    type: regex 
                                                 |    patterns: 
                                                                 |      subject: [ "(?i)Shipment\\s+([A-Z0-9]+)" ] 
                                                               |      date_lte: "2022-01-01"
                                              |    tracking_reg: "(?i)Shipment\\s+(?P<tracking>[A-Z0-9]+)" 
                                        |    read_status: yes|no"""
                .trimMargin(),
            style = TextStyle(
                fontFamily = FontFamily.Monospace,
                letterSpacing = 0.975.sp
            ),
            modifier = Modifier.fillMaxWidth()
        )
    }

    internal val ruleTemplateTitle: @Composable () -> Unit = {
        Text(text = "正确的规则模板（yaml格式）",fontSize = 24.sp)
    }
}
