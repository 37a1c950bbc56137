/*
 * Checks that compareVersion compares dotted versions part by part as numbers and counts a missing
 * trailing part as zero.
 */
package com.lormetra.userwork.utils

import org.junit.Assert.assertEquals
import org.junit.Test

class ContextUtilsTest {

    @Test
    fun compareVersionOrdersDottedVersionsByNumber() {
        assertEquals(-1, ContextUtils.compareVersion("1.2.3", "1.2.4"))
        // Compared as text, 9 would beat 10; the -1 shows that each part is compared as a number.
        assertEquals(-1, ContextUtils.compareVersion("1.9.0", "1.10.0"))
        assertEquals(0, ContextUtils.compareVersion("2.0.1", "2.0.1"))
        assertEquals(1, ContextUtils.compareVersion("2.1", "2.0.9"))
    }

    @Test
    fun compareVersionTreatsMissingPartsAsZero() {
        assertEquals(0, ContextUtils.compareVersion("1.2", "1.2.0"))
        assertEquals(-1, ContextUtils.compareVersion("1.2", "1.2.1"))
        assertEquals(1, ContextUtils.compareVersion("1.2.1", "1.2"))
    }
}
