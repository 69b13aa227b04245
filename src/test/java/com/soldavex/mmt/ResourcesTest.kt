/*
 * Checks under Robolectric that the app's resource ids resolve: a string, a color, drawables, a
 * raw file, an xml resource and a style each load with the expected value or type.
 */
package com.soldavex.mmt

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The resource table is found and answers the ids that R.java pins. */
@RunWith(RobolectricTestRunner::class)
class ResourcesTest {
    @Test
    fun committedIdsResolve() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        assertEquals("店铺", context.getString(R.string.store))
        // The color literal is a Long; toInt keeps its ARGB bits so that it matches the Int from
        // getColor.
        assertEquals(0xFF1E88E5.toInt(), context.getColor(R.color.main_color))
        assertNotNull(context.getDrawable(R.drawable.camera))
        assertNotNull(context.getDrawable(R.mipmap.ic_launcher_round))
        // use closes the raw stream after the size check.
        context.resources.openRawResource(R.raw.warning_unknown_code).use { assertTrue(it.available() > 44) }
        assertEquals("xml", context.resources.getResourceTypeName(R.xml.file_paths))
        assertEquals("Theme.MMT", context.resources.getResourceEntryName(R.style.Theme_MMT))
    }
}
