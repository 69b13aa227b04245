/*
 * Unit tests for the top-level helpers in com.soldavex.mmt.utils: mobile number and user code
 * checks, period-to-days conversion and signed day counts from today.
 */
package com.soldavex.mmt.utils

import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class FormatHelperTest {
    @Test
    fun mobileNumberIsElevenDigits() {
        assertTrue(isMobileNo("13800000001"))
        assertFalse(isMobileNo("1380000000"))
        assertFalse(isMobileNo("138000000012"))
        assertFalse(isMobileNo("+3800000001"))
        assertFalse(isMobileNo("1380000000a"))
        assertFalse(isMobileNo(""))
    }

    @Test
    fun userCodeIsMSevenDigitsUDigit() {
        assertTrue(isUserCode("M1234567U8"))
        // Two trailing characters after the code still pass, while one trailing character fails.
        assertTrue(isUserCode("M1234567U8ab"))
        assertFalse(isUserCode(""))
        assertFalse(isUserCode("M123456U8"))
        assertFalse(isUserCode("m1234567U8"))
        assertFalse(isUserCode("M1234567U8a"))
    }

    @Test
    fun periodUnitsConvertToDays() {
        // A week is 7 days, a month 30 and a year 365; an unknown unit such as 箱 leaves the count
        // unchanged.
        assertEquals(5, periodToDays(5, "天"))
        assertEquals(14, periodToDays(2, "周"))
        assertEquals(90, periodToDays(3, "月"))
        assertEquals(730, periodToDays(2, "年"))
        assertEquals(7, periodToDays(7, "箱"))
    }

    @Test
    fun daysFromNowCountsSignedDays() {
        val today = LocalDate.now()
        assertEquals(0, calcDaysFromNow(today.toString()))
        assertEquals(1, calcDaysFromNow(today.plusDays(1).toString()))
        assertEquals(-30, calcDaysFromNow(today.minusDays(30).toString()))
        // The second argument is the date pattern, so 20250104 style text parses with yyyyMMdd.
        assertEquals(3, calcDaysFromNow(today.plusDays(3).toString().replace("-", ""), "yyyyMMdd"))
    }

    @Test(expected = IllegalArgumentException::class)
    fun badDateIsIllegalArgument() {
        // Slashes do not match the default pattern, and the helper reports that as
        // IllegalArgumentException.
        calcDaysFromNow("2025/01/01")
    }
}
