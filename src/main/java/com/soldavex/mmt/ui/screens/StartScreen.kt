package com.soldavex.mmt.ui.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.NavController
import com.soldavex.mmt.repository.AuthRepository
import com.soldavex.mmt.utils.UserManager

/**
 * 启动页
 *
 * With a stored login it checks the token (an expired one is renewed by AuthInterceptor with the
 * fresh token) and opens the product list; without one, or when the check fails, it opens the
 * login screen. Either way "start" leaves the back stack.
 */
@Composable
fun StartScreen(navController: NavController) {
    LaunchedEffect(Unit) {
        val loggedIn = UserManager.isLoggedIn() && AuthRepository.getInstance().isValidToken()
        navController.navigate(if (loggedIn) "product_list" else "login") {
            popUpTo("start") { inclusive = true }
        }
    }
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator()
    }
}
