/*
 * Callable object that can be passed directly as a click handler; it clears saved user info, then
 * navigates to the login route.
 */
package com.soldavex.mmt.ui.screens

import androidx.navigation.NavController
import com.soldavex.mmt.utils.GlobalPrefs

internal class LogoutAction(
    private val navController: NavController
) : () -> Unit {
    override fun invoke() {
        // 清除用户信息
        GlobalPrefs.clearUserInfo()
        // 跳转回登录页并清空回退栈
        navController.navigate("login", LoginNavOptions)
    }
}
