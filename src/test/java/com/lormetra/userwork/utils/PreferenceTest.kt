/*
 * Checks that a property delegated to Preference reads its default until written, that another
 * object using the same key reads the written value, and that Preference.clear brings every key
 * back to its default.
 */
package com.lormetra.userwork.utils

import com.alibaba.android.arouter.launcher.ARouter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PreferenceTest {

    /**
     * One property per stored type (Boolean, String, Int and Long), each typed by its default
     * value.
     */
    private class Settings {
        var flag by Preference("flag", false)
        var name by Preference("name", "guest")
        var count by Preference("count", 0)
        var stamp by Preference("stamp", 0L)
    }

    @After
    fun tearDown() {
        ARouter.getInstance().destroy()
    }

    @Test
    fun keepsStoredValuesUntilCleared() {
        val settings = Settings()
        assertEquals(false, settings.flag)
        assertEquals("guest", settings.name)

        settings.flag = true
        settings.name = "worker"
        settings.count = 3
        settings.stamp = 42L

        // Another holder reads the same stored values.
        val again = Settings()
        assertEquals(true, again.flag)
        assertEquals("worker", again.name)
        assertEquals(3, again.count)
        assertEquals(42L, again.stamp)

        Preference.clear()
        assertEquals(false, settings.flag)
        assertEquals("guest", settings.name)
        assertEquals(0, settings.count)
        assertEquals(0L, settings.stamp)
    }
}
