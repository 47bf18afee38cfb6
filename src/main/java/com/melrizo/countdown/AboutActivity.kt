/*
 * Shows a full-screen about screen whose six image buttons share one click listener for sharing,
 * reporting, store, social page, creator page and back. It also runs a ten-second hint that blinks
 * a click icon across three of those buttons. onCreate must set the layout before wiring listeners
 * and starting the timer, because both look up views by id. The hint's position lives in intShow,
 * and onDestroy cancels the timer so its ticks stop with the activity.
 */
package com.melrizo.countdown

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity

class AboutActivity : AppCompatActivity() {

    /**
     * Step in the six-tick hint cycle, 0 to 5; the values 0, 2 and 4 choose which icon shows the
     * hint, and odd values leave all three blank.
     */
    internal var intShow: Int                = 0
    internal var cdtHint: CountDownTimer?    = null

    //region LISTENER
    internal var lvwnOnClick: View.OnClickListener = View.OnClickListener { v ->
        when (v.id) {
            R.id.imvShare -> ShareApp()
            // Shows a toast, then tries the app link; if no app handles it, startActivity throws
            // ActivityNotFoundException and the catch opens a web page instead.
            R.id.imvReport -> {
                Toast.makeText(this@AboutActivity, resources.getString(R.string.para_report_in_facebook_group), Toast.LENGTH_LONG).show()
                try {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse("fb://group/100000000000000"))
                    startActivity(intent)
                } catch (e: Exception) {
                    val intent = Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://www.facebook.com/groups/200000000000000"))
                    startActivity(intent)
                }
            }
            R.id.imvGooglePlay -> {
                val intent = Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper"))
                startActivity(intent)
            }
            // Same fallback as the report case: app link first, web page if launching it fails.
            R.id.imvFacebook -> {
                try {
                    val intent = Intent(Intent.ACTION_VIEW,
                            Uri.parse("fb://page/100000000000000?referrer=app_link"))
                    startActivity(intent)
                } catch (e: Exception) {
                    val intent = Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://www.facebook.com/example.developer"))
                    startActivity(intent)
                }
            }
            R.id.imvBack -> ReturnActivityWithAnimation()
            R.id.imvMelriZo -> {
                Toast.makeText(this@AboutActivity, resources.getString(R.string.creator_info), Toast.LENGTH_SHORT).show()
                val intent = Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://blog.example/p/app-android-googleplay.html?m=1"))
                startActivity(intent)
            }
        }
        // Runs after every branch, so immersive mode is re-applied after each tap.
        hideStatusBar()
    }
    //endregion
    //E:    LISTENER

    //region CICLO DE VIDA DEL ACTIVITY
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before the findViewById calls below, or the lookups find no
        // views.
        setContentView(R.layout.activity_about)

        //region FULL SCREEN
        this.supportActionBar?.hide()
        this.window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        hideStatusBar()
        //endregion
        //E:    FULL SCREEN

        //region CONTROLES
        findViewById<ImageView>(R.id.imvMelriZo).setOnClickListener(lvwnOnClick)
        findViewById<ImageView>(R.id.imvGooglePlay).setOnClickListener(lvwnOnClick)
        findViewById<ImageView>(R.id.imvFacebook).setOnClickListener(lvwnOnClick)
        findViewById<ImageView>(R.id.imvBack).setOnClickListener(lvwnOnClick)
        findViewById<ImageView>(R.id.imvShare).setOnClickListener(lvwnOnClick)
        findViewById<ImageView>(R.id.imvReport).setOnClickListener(lvwnOnClick)
        //endregion
        // E: CONTROLES

        //region TIMER
        cdtHint = object : CountDownTimer(10000, 500) {
            // A 10000 ms span with a 500 ms interval gives about 20 ticks. Each tick clears all
            // three icons, then shows the hint on at most one: intShow 0 shows imvMelriZo, 1
            // nothing, 2 imvGooglePlay, 3 nothing, 4 imvFacebook, 5 nothing and wraps to 0, so one
            // cycle takes 3 seconds.
            override fun onTick(millisUntilFinished: Long) {
                findViewById<ImageView>(R.id.imvMelriZo).setImageDrawable(null)
                findViewById<ImageView>(R.id.imvGooglePlay).setImageDrawable(null)
                findViewById<ImageView>(R.id.imvFacebook).setImageDrawable(null)

                when (intShow) {
                    0 -> findViewById<ImageView>(R.id.imvMelriZo).setImageDrawable(resources.getDrawable(R.drawable.ic_click))
                    2 -> findViewById<ImageView>(R.id.imvGooglePlay).setImageDrawable(resources.getDrawable(R.drawable.ic_click))
                    4 -> findViewById<ImageView>(R.id.imvFacebook).setImageDrawable(resources.getDrawable(R.drawable.ic_click))
                }
                intShow += 1
                if (intShow > 5)     intShow = 0
            }

            // Clears all three icons so no hint stays visible after the ten seconds.
            override fun onFinish() {
                findViewById<ImageView>(R.id.imvMelriZo).setImageDrawable(null)
                findViewById<ImageView>(R.id.imvGooglePlay).setImageDrawable(null)
                findViewById<ImageView>(R.id.imvFacebook).setImageDrawable(null)
            }
        }.start()
        //endregion
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Re-applies the immersive flags when the window regains focus, such as on return from an
        // activity started here.
        if (hasFocus) {
            hideStatusBar()
        }
    }

    override fun onDestroy() {
        // Cancelling stops further onTick calls, which would otherwise keep updating views of a
        // destroyed activity.
        cdtHint?.cancel()
        super.onDestroy()
    }

    /**
     * IMMERSIVE_STICKY lets a swipe show the bars briefly, after which they hide again.
     */
    fun hideStatusBar() {
        val decorView = window.decorView
        // Hide the status bar.
        val uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_FULLSCREEN
        decorView.systemUiVisibility = uiOptions
    }

    override fun onBackPressed() {
        // Does not call super, so back always goes through the custom close animation.
        ReturnActivityWithAnimation()
    }
    //endregion
    //E:    CICLO DE VIDA DEL ACTIVITY

    //region METHODS
    private fun ReturnActivityWithAnimation() {
        finish()
        overridePendingTransition(R.anim.close_enter_intent, R.anim.close_exit_intent)
    }

    /**
     * Sends plain text with the app name as subject and the share string plus the store link as
     * body, through a chooser.
     */
    private fun ShareApp() {
        try {
            val intent_Share = Intent(Intent.ACTION_SEND)
            intent_Share.type = "text/plain"
            intent_Share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name))
            val str_Share_Body = getString(R.string.para_about_share_app)
            intent_Share.putExtra(Intent.EXTRA_TEXT, str_Share_Body +"https://play.google.com/store/apps/details?id=com.melrizo.countdown")

            startActivity(Intent.createChooser(intent_Share, getString(R.string.frase_choose_app)))
        } catch (ex: Exception) {
        }

    }
    //endregion
    //E:    METHODS
}
