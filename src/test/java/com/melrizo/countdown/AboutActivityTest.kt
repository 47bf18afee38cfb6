/*
 * Drives AboutActivity under Robolectric and checks what it shows and starts. It covers a click
 * hint that steps across three icons on the main looper's clock, the intent each icon starts, the
 * toasts some clicks raise, a web fallback for the report icon, and the close animation. Each test
 * builds a fresh activity with start(), acts through click() or by advancing the looper with
 * idle(), and reads the results from Robolectric shadows.
 */
package com.melrizo.countdown

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.os.Looper
import android.view.View
import android.widget.ImageView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AboutActivityTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * setup() takes the activity through create, start, resume and visible, so work it posts on
     * the looper is queued by the time get() returns; the tests move the clock on only through
     * idle().
     */
    private fun start() = Robolectric.buildActivity(AboutActivity::class.java).setup().get()

    /**
     * Returns the next activity the click started, or null if it started none; nextStartedActivity
     * also removes it from the queue, so each later call sees only newer starts.
     */
    private fun AboutActivity.click(id: Int): Intent? {
        findViewById<View>(id).performClick()
        return shadowOf(this).nextStartedActivity
    }

    /** Which of the three icons shows the click hint now. */
    private fun AboutActivity.hinted() = listOf(R.id.imvMelriZo, R.id.imvGooglePlay, R.id.imvFacebook).filter {
        // An icon counts as hinted only when its current drawable was inflated from ic_click; a
        // null drawable or any other resource leaves it out, so an empty list means no icon shows
        // the hint.
        val drawable = findViewById<ImageView>(it).drawable
        drawable != null && shadowOf(drawable).createdFromResId == R.drawable.ic_click
    }

    private fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    @Test
    fun hintStepsOverTheIconsForTenSeconds() {
        val activity = start()
        // Timeline the asserts trace: the first icon at 0 ms, no icon at 500, the second icon at
        // 1000, the third at 2000, the first again at 3000, and no icon at 11000.
        assertEquals(listOf(R.id.imvMelriZo), activity.hinted())
        idle(500)
        assertEquals(listOf<Int>(), activity.hinted())
        idle(500)
        assertEquals(listOf(R.id.imvGooglePlay), activity.hinted())
        idle(1000)
        assertEquals(listOf(R.id.imvFacebook), activity.hinted())
        idle(1000)
        assertEquals(listOf(R.id.imvMelriZo), activity.hinted())
        idle(8000)
        assertEquals(listOf<Int>(), activity.hinted())
    }

    @Test
    fun iconsOpenTheirLinks() {
        val activity = start()
        // The share click starts a chooser, and the real share intent travels inside it as
        // EXTRA_INTENT; its text is the share phrase followed by the store link.
        val share = activity.click(R.id.imvShare)!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(context.getString(R.string.para_about_share_app) + "https://play.google.com/store/apps/details?id=com.melrizo.countdown",
                share.getStringExtra(Intent.EXTRA_TEXT))
        assertEquals("https://play.google.com/store/apps/developer?id=ExampleDeveloper", activity.click(R.id.imvGooglePlay)!!.dataString)
        assertEquals("fb://page/100000000000000?referrer=app_link", activity.click(R.id.imvFacebook)!!.dataString)
        assertEquals("https://blog.example/p/app-android-googleplay.html?m=1", activity.click(R.id.imvMelriZo)!!.dataString)
        // getTextOfLatestToast reads only the newest toast, so each toast check must come straight
        // after the click that raises it.
        assertEquals(context.getString(R.string.creator_info), ShadowToast.getTextOfLatestToast())
        assertEquals("fb://group/100000000000000", activity.click(R.id.imvReport)!!.dataString)
        assertEquals(context.getString(R.string.para_report_in_facebook_group), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun reportFallsBackToTheWebWithoutTheApp() {
        // With checkActivities on, starting an intent that no activity resolves fails instead of
        // being recorded; only the web intent is registered here, so the started intent must carry
        // the web URI.
        shadowOf(context).checkActivities(true)
        val browser = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" } }
        val web = Intent(Intent.ACTION_VIEW, android.net.Uri.parse("https://www.facebook.com/groups/200000000000000"))
        shadowOf(context.packageManager).addResolveInfoForIntent(web, browser)
        assertEquals(web.dataString, start().click(R.id.imvReport)!!.dataString)
    }

    @Test
    fun backIconAndBackKeyCloseWithTheCloseAnimation() {
        // Both close paths run against their own fresh activity, and each must finish with the
        // close enter/exit pair, not the open pair.
        for (close in listOf<(AboutActivity) -> Unit>({ it.click(R.id.imvBack) }, { it.onBackPressed() })) {
            val activity = start()
            close(activity)
            assertTrue(activity.isFinishing)
            assertEquals(R.anim.close_enter_intent, shadowOf(activity).pendingTransitionEnterAnimationResourceId)
            assertEquals(R.anim.close_exit_intent, shadowOf(activity).pendingTransitionExitAnimationResourceId)
        }
    }
}
