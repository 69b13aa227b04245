package com.soldavex.mmt.ui.components

/**
 * 年份项内容类型：按索引取出年份后交给 contentType
 * 逻辑：{ index -> contentType(items[index]) }
 *
 * @param contentType 内容类型提供者
 * @param items 年份列表
 */
class YearItemContentType(
    private val contentType: (Any) -> Any?,
    private val items: List<Int>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // The year itself, not its index, is passed to contentType.
        return contentType(items[index])
    }
}
