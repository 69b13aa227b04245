package com.soldavex.mmt.ui.screens.manage

import android.net.Uri
import androidx.navigation.NavController

internal class EditLocationAction(
    private val navController: NavController,
    private val location: LocationItem
) : Function0<Unit> {
    /**
     * The route carries id and name as two path segments, id first; the name is encoded, so a "/"
     * in it stays in its segment.
     */
    override fun invoke() = navController.navigate("location_edit/${location.id}/${Uri.encode(location.name)}")
}
