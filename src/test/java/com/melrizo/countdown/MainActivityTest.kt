/*
 * Exercises MainActivity's countdown through Robolectric. It covers launch, picking a time in the
 * three-picker dialog, starting, pausing, finishing, clearing by long-press, the about icon,
 * launch counting, the ads check and the back key. Tests act through tap() and pick(), move time
 * only with idle() on the main looper, and read the time text, window flags, toasts, dialogs and
 * started activities through shadows. Some tests also read the activity fields blnStart, blnPaused
 * and lngCheckTimeAds, or values stored through clsSharedPreferences, which persist between
 * activities built within one test.
 */
package com.melrizo.countdown

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.NumberPicker
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Returns the controller rather than the activity, so a test can drive later lifecycle steps
     * such as userLeaving(); most tests call get() at once.
     */
    private fun start() = Robolectric.buildActivity(MainActivity::class.java).setup()

    /**
     * Hours take three digits, then an apostrophe, then minutes and seconds take two digits each;
     * for example, 1 h 2 min 5 s reads 001 ' 02 : 05.
     */
    private fun MainActivity.time() = findViewById<TextView>(R.id.txvTiempo).text.toString()

    private fun MainActivity.tap() = findViewById<View>(R.id.rllMain).performClick()

    /**
     * Kotlin's infix and binds tighter than !=, so this masks the flags first and then tests for
     * non-zero.
     */
    private fun MainActivity.keepsScreenOn() =
        window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0

    private fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** Taps the screen, fills the picker that opens and presses one of its buttons. */
    private fun MainActivity.pick(h: Int, m: Int, s: Int, button: Int): AlertDialog {
        tap()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        dialog.findViewById<NumberPicker>(R.id.nmpHour).value = h
        dialog.findViewById<NumberPicker>(R.id.nmpMinute).value = m
        dialog.findViewById<NumberPicker>(R.id.nmpSecond).value = s
        dialog.getButton(button).performClick()
        // idle() runs only the tasks that are due now, so a countdown started by the click still
        // shows its full time until a later idle() moves the clock.
        shadowOf(Looper.getMainLooper()).idle()
        return dialog
    }

    @Test
    fun launchShowsClearedTimeAndNoDialog() {
        val activity = start().get()
        assertEquals("000 ' 00 : 00", activity.time())
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
    }

    @Test
    fun hundredthLaunchShowsUseTimeDialog() {
        // Seeding the count at 99 makes this launch the hundredth, which the test name ties to the
        // use-time dialog; the plain launch test above sees no dialog.
        clsSharedPreferences(context).fncWriteInt("LA-UseTime", 99)
        val activity = start().get()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(dialog.isShowing)
        val link = "https://play.google.com/store/apps/details?id=com.melrizo.countdown"

        dialog.findViewById<View>(R.id.btnShare).performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(context.getString(R.string.para_about_share_app) + link, share.getStringExtra(Intent.EXTRA_TEXT))

        dialog.findViewById<View>(R.id.btnRate).performClick()
        assertEquals(link, shadowOf(activity).nextStartedActivity.dataString)

        dialog.findViewById<View>(R.id.btnCancel).performClick()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun pickerStartsTheCountdown() {
        val activity = start().get()
        activity.tap()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        // The hour picker caps at 500 while minutes and seconds cap at 59, which fits the
        // three-digit hour field.
        assertEquals(500, dialog.findViewById<NumberPicker>(R.id.nmpHour).maxValue)
        assertEquals(59, dialog.findViewById<NumberPicker>(R.id.nmpMinute).maxValue)
        assertEquals(59, dialog.findViewById<NumberPicker>(R.id.nmpSecond).maxValue)
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // idle(0) runs the dismissal that the click posted before isShowing is checked.
        idle(0)
        assertFalse(dialog.isShowing)

        // Picking 1, 2, 5 shows 001 ' 02 : 05 at once; one idle second takes one second off, and
        // the screen is kept on while the countdown runs.
        activity.pick(1, 2, 5, DialogInterface.BUTTON_POSITIVE)
        assertEquals("001 ' 02 : 05", activity.time())
        idle(1000)
        assertEquals("001 ' 02 : 04", activity.time())
        assertTrue(activity.keepsScreenOn())
    }

    @Test
    fun setShowsTheTimeAndTheNextTapStartsIt() {
        val activity = start().get()
        // The neutral button only sets the time: after two idle seconds the display still reads 01
        // : 05. The next tap starts the countdown, and two more seconds bring it to 01 : 03.
        activity.pick(0, 1, 5, DialogInterface.BUTTON_NEUTRAL)
        idle(2000)
        assertEquals("000 ' 01 : 05", activity.time())
        activity.tap()
        idle(2000)
        assertEquals("000 ' 01 : 03", activity.time())
    }

    @Test
    fun zeroTimeShowsErrorAndStartsNothing() {
        val activity = start().get()
        // An all-zero time is refused with a toast and blnStart stays false, so the next tap
        // reopens the picker instead of starting anything.
        activity.pick(0, 0, 0, DialogInterface.BUTTON_POSITIVE)
        assertEquals(context.getString(R.string.frase_error_time), ShadowToast.getTextOfLatestToast())
        assertFalse(activity.blnStart)
        activity.tap()
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing)
    }

    @Test
    fun tapPausesAndResumesFromTheRemainingTime() {
        val activity = start().get()
        activity.pick(0, 1, 0, DialogInterface.BUTTON_POSITIVE)
        // After ten seconds of a one-minute run, the pause leaves 11 in lngCheckTimeAds and clears
        // the keep-screen-on flag.
        idle(10000)
        activity.tap()
        assertEquals(11, activity.lngCheckTimeAds)
        assertFalse(activity.keepsScreenOn())
        idle(5000)
        // While paused, the display holds at 00 : 49 across five idle seconds; one second after
        // resuming it reads 00 : 48, so the countdown continues from the time left, not from the
        // full minute.
        assertEquals("000 ' 00 : 49", activity.time())
        activity.tap()
        idle(1000)
        assertEquals("000 ' 00 : 48", activity.time())
    }

    @Test
    fun finishShowsTheSetTimeInGoldOnMelriZo() {
        val activity = start().get()
        activity.pick(0, 0, 3, DialogInterface.BUTTON_POSITIVE)
        // A three-second run idled for four seconds reaches its end; the display then shows the
        // set time again, in gold on the MelriZo background, rather than zeros.
        idle(4000)
        val txvTiempo = activity.findViewById<TextView>(R.id.txvTiempo)
        assertEquals("000 ' 00 : 03", txvTiempo.text.toString())
        assertEquals(context.getColor(R.color.colorGold), txvTiempo.currentTextColor)
        assertEquals(context.getColor(R.color.MelriZo), (activity.findViewById<View>(R.id.rllMain).background as ColorDrawable).color)
    }

    @Test
    fun longPressWarnsWhileRunningAndClearsWhilePaused() {
        val activity = start().get()
        activity.pick(0, 1, 0, DialogInterface.BUTTON_POSITIVE)
        val rllMain = activity.findViewById<View>(R.id.rllMain)
        // A long-press while running only warns and leaves the run going; once a tap has paused
        // it, a long-press clears the display to zeros and reopens the picker.
        rllMain.performLongClick()
        assertEquals(context.getString(R.string.frase_pause_first), ShadowToast.getTextOfLatestToast())
        assertFalse(activity.blnPaused)

        activity.tap()
        rllMain.performLongClick()
        assertEquals("000 ' 00 : 00", activity.time())
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing)
    }

    @Test
    fun aboutIconOpensAboutOnlyWhilePaused() {
        val activity = start().get()
        // While idle, the icon starts AboutActivity with the open enter/exit animations, the
        // counterpart of the close pair that AboutActivityTest checks.
        activity.findViewById<View>(R.id.imvLongAy).performClick()
        assertEquals(AboutActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertEquals(R.anim.open_enter_intent, shadowOf(activity).pendingTransitionEnterAnimationResourceId)
        assertEquals(R.anim.open_exit_intent, shadowOf(activity).pendingTransitionExitAnimationResourceId)

        activity.pick(0, 1, 0, DialogInterface.BUTTON_POSITIVE)
        activity.findViewById<View>(R.id.imvLongAy).performClick()
        assertEquals(context.getString(R.string.frase_pause_first), ShadowToast.getTextOfLatestToast())
        // Once a countdown runs, the icon only toasts, and the null result shows that no start was
        // queued.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun halfHourOfUseShowsAdsOnTheNextLaunch() {
        // The controller is kept so userLeaving() can follow thirty minutes of running; the next
        // activity then reads 1800 (30 × 60) in lngCheckTimeAds, and its first tap raises the ads
        // toast and resets the counter to 0.
        val first = start()
        first.get().pick(0, 30, 0, DialogInterface.BUTTON_POSITIVE)
        idle(30 * 60 * 1000L)
        first.userLeaving()

        val activity = start().get()
        assertEquals(1800, activity.lngCheckTimeAds)
        activity.tap()
        assertEquals("Show ADS", ShadowToast.getTextOfLatestToast())
        assertEquals(0, activity.lngCheckTimeAds)
    }

    @Test
    fun backKeyWarnsOnceWithTimeSetThenLeaves() {
        val back = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)
        val activity = start().get()
        activity.pick(0, 0, 20, DialogInterface.BUTTON_POSITIVE)
        idle(5000)
        // The first back press after a time is set only warns; the task stays in front.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back)
        assertEquals(context.getString(R.string.frase_two_time_to_returm), ShadowToast.getTextOfLatestToast())
        assertFalse(shadowOf(activity).isTaskMovedToBack)

        activity.tap()
        // After a tap pauses the run, back moves the task behind and the used-minute value reads
        // 6.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back)
        assertTrue(shadowOf(activity).isTaskMovedToBack)
        assertEquals(6, clsSharedPreferences(context).fncReadLong(clsComun.strShpUsedMinute, 0))

        val running = start().get()
        running.pick(0, 0, 20, DialogInterface.BUTTON_POSITIVE)
        // Two back presses in a row while running: five seconds later the display reads zeros.
        running.onKeyDown(KeyEvent.KEYCODE_BACK, back)
        running.onKeyDown(KeyEvent.KEYCODE_BACK, back)
        idle(5000)
        assertEquals("000 ' 00 : 00", running.time())

        val idleActivity = start().get()
        // With nothing set, back is consumed, returning true, and moves the task behind at once.
        assertTrue(idleActivity.onKeyDown(KeyEvent.KEYCODE_BACK, back))
        assertTrue(shadowOf(idleActivity).isTaskMovedToBack)
    }
}
