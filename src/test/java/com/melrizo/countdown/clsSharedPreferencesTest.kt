/*
 * Checks clsSharedPreferences round trips: each read returns its default for an unset key, each
 * write reads back unchanged, and fncAumentUseTime returns a count that rises by one per call,
 * starting at 1 on a fresh store.
 */
package com.melrizo.countdown

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class clsSharedPreferencesTest {
    @Test
    fun writesAndReadsEachTypeWithItsDefault() {
        val prefs = clsSharedPreferences(RuntimeEnvironment.getApplication())
        assertEquals(true, prefs.fncReadBoolean("b", true))
        assertEquals("d", prefs.fncReadString("s", "d"))
        assertEquals(7, prefs.fncReadInt("i", 7))
        assertEquals(8L, prefs.fncReadLong("l", 8L))
        assertEquals(0.1, prefs.fncReadDouble("x", 0.1), 0.0)

        prefs.fncWriteBoolean("b", false)
        prefs.fncWriteString("s", "v")
        prefs.fncWriteInt("i", 3)
        // 2^40 lies beyond Int range, so this shows that longs keep more than 32 bits.
        prefs.fncWriteLong("l", 1L shl 40)
        prefs.fncWriteDouble("x", -1.0 / 3)
        assertEquals(false, prefs.fncReadBoolean("b", true))
        assertEquals("v", prefs.fncReadString("s", "d"))
        assertEquals(3, prefs.fncReadInt("i", 7))
        assertEquals(1L shl 40, prefs.fncReadLong("l", 8L))
        // Doubles are compared by raw bits, so -1/3 must come back exactly, with no rounding on
        // the way.
        assertEquals((-1.0 / 3).toRawBits(), prefs.fncReadDouble("x", 0.1).toRawBits())
        assertEquals(1, prefs.fncAumentUseTime())
        assertEquals(2, prefs.fncAumentUseTime())
    }
}
