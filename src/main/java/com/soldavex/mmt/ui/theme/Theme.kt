/*
 * Builds a light Material 3 colour scheme from the app's colour resources and wraps the given
 * content in MaterialTheme with it.
 */
package com.soldavex.mmt.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import com.soldavex.mmt.R

/**
 * 应用主题：颜色取自 res/values/colors.xml，主色为 main_color
 */
@Composable
fun MMTTheme(content: @Composable () -> Unit) {
    // colorResource is read during composition, so the scheme follows the resources. Only a light
    // scheme exists, with no dark variant.
    val colorScheme = lightColorScheme(
        primary = colorResource(R.color.main_color),
        onPrimary = colorResource(R.color.white),
        secondary = colorResource(R.color.teal_700),
        onSecondary = colorResource(R.color.white),
        tertiary = colorResource(R.color.purple_500),
        background = colorResource(R.color.white),
        onBackground = colorResource(R.color.black),
        surface = colorResource(R.color.white),
        onSurface = colorResource(R.color.black)
    )
    MaterialTheme(colorScheme = colorScheme, content = content)
}
