/*
 * A full-screen countdown timer. Tapping the background opens a picker dialog for hours, minutes
 * and seconds, and a second tap pauses or resumes the count. Because a CountDownTimer cannot be
 * paused, each resume builds a new timer from the remaining milliseconds saved on every tick. Each
 * pause and each finish adds the seconds counted to lngCheckTimeAds. That counter is restored from
 * and saved to shared preferences, and an interstitial ad shows when the picker opens once the
 * counter reaches intAdsSecondTime. A launch counter opens a share-and-rate dialog at set launch
 * counts.
 */
package com.melrizo.countdown

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.NumberPicker
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds

import kotlinx.android.synthetic.main.activity_main.*

import java.util.concurrent.TimeUnit

class MainActivity : AppCompatActivity(), View.OnClickListener, View.OnLongClickListener {
    /**
     * Holds the countdown currently running; it is replaced on each start or resume and cancelled
     * on pause.
     */
    lateinit var cdtTimer : CountDownTimer
    /**
     * Armed by the first Back press while a time is set, so that the second press closes the
     * screen; allClear disarms it.
     */
    var blnExit : Boolean = false
    /**
     * True once a valid time has been set through the picker, with either button; false after
     * allClear or when the count finishes. onClick uses it to choose between opening the picker
     * and toggling pause.
     */
    var blnStart : Boolean = false
    // Objetos para guardar colocados en Sharedpreference
    lateinit var clsnSharedPreferences : clsSharedPreferences
    // Variables para Anuncios
    lateinit var iadInterstitial: InterstitialAd
    /**
     * Seconds of counting gathered since the last ad. It is restored in onCreate, saved when the
     * user leaves or presses Back, and reset to 0 when an ad closes.
     */
    var lngCheckTimeAds : Long = 0
    // Variables para Tiempo
    var lngTotalMiliSecond : Long = 0
    var lngTotalMiliSecondRecord : Long = 0
    // Variables fijas
    internal var intAdsSecondTime : Int = 30 * 60 // Mostrar anuncio cada determinado tiempo
    //Detectar inicio
    var blnPaused : Boolean = true
    /**
     * The formatted start time, shown again when the countdown finishes.
     */
    var strTime : String = ""
    /**
     * Three-digit hours, then minutes and seconds: 1 h 5 min 9 s gives "001 ' 05 : 09".
     */
    var frtTime : String = "%03d ' %02d : %02d"

    //
    //Llamada principal
    //
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        supportActionBar?.hide()
        window.setFlags(  WindowManager.LayoutParams.FLAG_FULLSCREEN,
                          WindowManager.LayoutParams.FLAG_FULLSCREEN)
        hideStatusBar()
        // Counts this launch and may open the share-and-rate dialog.
        UserUseTime()
        // The About screen opens only while no countdown is running; otherwise a toast asks the
        // user to pause first.
        imvLongAy.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View) {
                if(!blnPaused) Toast.makeText(this@MainActivity, resources.getString(R.string.frase_pause_first), Toast.LENGTH_SHORT).show()
                else {
                    val nuevoIntent = Intent(this@MainActivity, AboutActivity::class.java)
                    startActivity(nuevoIntent)
                    overridePendingTransition(R.anim.open_enter_intent, R.anim.open_exit_intent)
                }
            }
        })
        txvTiempo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 100f)
        rllMain.setOnClickListener(this)
        rllMain.setOnLongClickListener(this)
        // Puts the display and flags into the idle state before any time is set.
        allClear()
        // Obtener de Shared preferences
        clsnSharedPreferences = clsSharedPreferences(this)
        // Must come after the preferences object above is built; it restores the counted seconds
        // from earlier sessions, or 0 if none are stored.
        lngCheckTimeAds = clsnSharedPreferences.fncReadLong(clsComun.strShpUsedMinute, 0)
    }
    //
    //Cuando estemos en la aplicacion nuevamente, ocultar la barra de estado
    //
    override fun onResume() {
        // The bars are hidden again on each return, and one second later a fresh interstitial is
        // created and loaded on the main thread's Handler.
        hideStatusBar()
        val handler = Handler()
        handler.postDelayed({
            //Tareas de TIMER
            ShowInterstitialAds()
        },  1000)
        super.onResume()
    }
    //
    //Cuando Minimiza
    //
    override fun onUserLeaveHint() {
        // Saves the counted seconds when the user leaves, for example with Home, so that the next
        // onCreate can restore them.
        fncRecordAdsOnClose()
        super.onUserLeaveHint()
    }
    //
    //Funcion de Grabado de Tiempo Usado, cuando minimize
    //
    private fun fncRecordAdsOnClose() {
        clsnSharedPreferences.fncWriteLong(clsComun.strShpUsedMinute, lngCheckTimeAds)
    }
    //
    //Cargar Anuncio
    //
    fun ShowInterstitialAds() {
        //Solo si no es modo desarrollador de anuncios
        if (!clsComun.blnProgrammerAds) {
            // Any exception from initialising or loading ads is caught and ignored, and the timer
            // keeps working without ads.
            try {
                MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX")
                // Each call builds a new interstitial and replaces the one before it.
                iadInterstitial = InterstitialAd(this)
                iadInterstitial.adUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"
                // Create Request
                var adRequest = AdRequest.Builder().build()
                //Use with interstitial
                iadInterstitial.loadAd(adRequest)
                // After a failed load the listener requests a new ad at once. After an ad closes
                // it preloads the next one and clears lngCheckTimeAds, so the next threshold
                // counts from zero.
                iadInterstitial.setAdListener(object: AdListener() {
                    override fun onAdLoaded() {
                        super.onAdLoaded()
                    }
                    override fun onAdFailedToLoad(i: Int) {
                        super.onAdFailedToLoad(i)
                        val adRequest = AdRequest.Builder().build()
                        iadInterstitial.loadAd(adRequest)
                    }
                    override fun onAdClosed() {
                        super.onAdClosed()
                        val adRequest = AdRequest.Builder().build()
                        iadInterstitial.loadAd(adRequest)
                        lngCheckTimeAds = 0
                    }
                })
            }
            catch (ex: Exception) {}
        }
    }
    //
    //Funcion de Tiempo Usado
    //
    fun UserUseTime() {
        val clsUserUseValidator = clsSharedPreferences(this)
            // The value returned by fncAumentUseTime decides the dialog: only 100, 1000 or 10000
            // open it, and any other value does nothing.
            when( clsUserUseValidator.fncAumentUseTime() ) {
                100, 1000, 10000 -> UseTimeAlert()
            }
    }
    //
    //Alerta PNN
    //
    private fun UseTimeAlert() {
        // The dialog stays open after Share or Rate; only Cancel, Back or a touch outside closes
        // it.
        val builder = AlertDialog.Builder(this)
        builder.setCancelable(true)
        val layoutInflater = LayoutInflater.from(this)
        val dialogView = layoutInflater.inflate(R.layout.dialog_usetime_showmessagepnn, null)
        val btnShare : Button = dialogView.findViewById<Button>(R.id.btnShare)
        val btnRate : Button = dialogView.findViewById<Button>(R.id.btnRate)
        val btnCancel : Button = dialogView.findViewById<Button>(R.id.btnCancel)
        builder.setView(dialogView)
        val alertDialog = builder.create()
        // A transparent window background lets the custom layout's own shape show.
        alertDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertDialog.setCanceledOnTouchOutside(true)
        alertDialog.show()
        btnShare.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                ShareApp()
            }
        })
        btnRate.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Opens the app's store page in whichever app handles the view intent.
                val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.melrizo.countdown"))
                startActivity(link)
            }
        })
        btnCancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                alertDialog.cancel()
            }

        })
    }
    //
    // Compartir App
    //
    private fun ShareApp() {
        // The shared text is the share phrase followed by the store address, sent through a
        // chooser; any exception from starting it is ignored.
        try {
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.setType("text/plain")
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name))
            var strShareMessage = getString(R.string.para_about_share_app)
            strShareMessage += "https://play.google.com/store/apps/details?id=com.melrizo.countdown"

            shareIntent.putExtra(Intent.EXTRA_TEXT, strShareMessage)
            startActivity(Intent.createChooser(shareIntent, getString(R.string.frase_choose_app)))
        } catch (e: java.lang.Exception) {
        }
    }
    //
    //Funcion de limpia de barras de view
    //
    fun hideStatusBar(){
        // Sticky immersive mode lets a swipe show the bars for a moment before they hide again.
        // Callers reapply it after dialogs and taps.
        val decorView : View = window.decorView
        //Hide activity
        val uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_FULLSCREEN
        decorView.systemUiVisibility = uiOptions
    }
    //
    //Crear Hora
    //
    fun SetInitTime(pintHour : Int, pintMinute : Int, pintSecond: Int) : Boolean {
        // An all-zero time returns false so callers can show the error toast. Otherwise 1 h 2 min
        // 3 s becomes "001 ' 02 : 03" and 3,723,000 ms. The picker maximum of 500 h gives
        // 1,800,000,000 ms, which fits in an Int before toLong.
        if ( pintHour == 0 && pintMinute == 0 && pintSecond == 0 )
            return false
        //Formato
        strTime = String.format(frtTime, pintHour, pintMinute, pintSecond)
        //Colocar en Texto
        txvTiempo.text = strTime
        //Definir tiempo
        lngTotalMiliSecond = ( ( pintHour * 60 * 60 * 1000 ) + ( pintMinute * 60 * 1000 ) + ( pintSecond * 1000 ) ).toLong()
        // The remaining time at the start, or at the last pause, is kept so that elapsed time can be
        // worked out on pause and on finish, while lngTotalMiliSecond shrinks with each tick.
        lngTotalMiliSecondRecord = lngTotalMiliSecond
        return true
    }
    //
    //Colocar tiempo
    //
    fun setTime() {
        // Start stores the time and begins counting at once. Set only stores it, and the next tap
        // starts the count. Cancel leaves the cleared state that callers set with allClear before
        // opening the dialog.
        val dialogView = LayoutInflater.from(this).inflate(R.layout.custom_time_picker, null)
        // Listener
        val listener = DialogInterface.OnClickListener { di, i ->
            when (i) {
                DialogInterface.BUTTON_POSITIVE -> {
                    // Datos de vista
                    val h: Int = dialogView.findViewById<NumberPicker>(R.id.nmpHour).value
                    val min: Int = dialogView.findViewById<NumberPicker>(R.id.nmpMinute).value
                    val s: Int = dialogView.findViewById<NumberPicker>(R.id.nmpSecond).value
                    //Creacion sin inicio
                    if (!SetInitTime(h, min, s))
                        Toast.makeText(this, resources.getString(R.string.frase_error_time), Toast.LENGTH_SHORT).show()
                    else {
                        //Iniciar Tiempo
                        blnPaused = false
                        // Ticks every 500 ms, so the seconds shown change at least once per
                        // second.
                        val timer = timer(lngTotalMiliSecond, 500)
                        timer.start()
                        cdtTimer = timer
                        blnStart = true
                        hideStatusBar()
                        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                    }
                }
                // blnPaused stays true here, so the next tap in onClick flips it to false and
                // starts the count.
                DialogInterface.BUTTON_NEUTRAL -> {
                    // Datos de vista
                    val h: Int = dialogView.findViewById<NumberPicker>(R.id.nmpHour).value
                    val min: Int = dialogView.findViewById<NumberPicker>(R.id.nmpMinute).value
                    val s: Int = dialogView.findViewById<NumberPicker>(R.id.nmpSecond).value
                    //Creacion sin inicio
                    if (!SetInitTime(h, min, s))
                        Toast.makeText(this, resources.getString(R.string.frase_error_time), Toast.LENGTH_SHORT).show()
                    else {
                        blnStart = true
                        hideStatusBar()
                        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                    }
                }
            }
        }
        // Creación de dialogo
        val dialog = AlertDialog.Builder(this)
            .setView(dialogView)
            .setCancelable(false)
            .setTitle(resources.getString(R.string.frase_set_time))
            .setNeutralButton(resources.getString(R.string.char_set), listener) // NO Iniciar
            .setPositiveButton(resources.getString(R.string.char_start), listener) // LISTO PARA INICIAR
            .setNegativeButton(resources.getString(R.string.char_cancel), DialogInterface.OnClickListener { dialog, which -> dialog!!.cancel() })
        // Datos de vista
        dialogView.findViewById<NumberPicker>(R.id.nmpHour).maxValue = 500
        // Hours run from 0 to 500, minutes and seconds from 0 to 59, and all start at 0. Pressing
        // a button without changing anything therefore triggers the error toast.
        dialogView.findViewById<NumberPicker>(R.id.nmpHour).minValue = 0
        dialogView.findViewById<NumberPicker>(R.id.nmpMinute).maxValue = 59
        dialogView.findViewById<NumberPicker>(R.id.nmpMinute).minValue = 0
        dialogView.findViewById<NumberPicker>(R.id.nmpSecond).maxValue = 59
        dialogView.findViewById<NumberPicker>(R.id.nmpSecond).minValue = 0
        dialogView.findViewById<NumberPicker>(R.id.nmpHour).value = 0
        dialogView.findViewById<NumberPicker>(R.id.nmpMinute).value = 0
        dialogView.findViewById<NumberPicker>(R.id.nmpSecond).value = 0
        // Mostrar dialog
        dialog.show()
        //
        //Mostrar anuncio segun tiempo usado
        //
        if (clsComun.blnProgrammer)
            // In programmer mode the counted seconds are shown for checking.
            Toast.makeText(this, lngCheckTimeAds.toString(), Toast.LENGTH_SHORT).show()
        // Checked each time the picker opens, against 30 × 60 = 1800 counted seconds. With real
        // ads, an ad shows only if it has loaded, and onAdClosed resets the counter. In
        // ad-programmer mode a toast stands in and the counter is reset here.
        if (lngCheckTimeAds >= intAdsSecondTime) {
            if( !clsComun.blnProgrammerAds ) {
                // This branch runs only when blnProgrammerAds is false, the same condition under
                // which ShowInterstitialAds assigns iadInterstitial.
                if (iadInterstitial.isLoaded) {
                    iadInterstitial.show()
                }
            }
            else {
                Toast.makeText(this, "Show ADS", Toast.LENGTH_SHORT).show()
                lngCheckTimeAds = 0
            }
        }
    }
    //
    //Pulsacion larga
    //
    override fun onLongClick(v: View): Boolean {
        // Returning true consumes the long press, so onClick does not also fire. A reset is
        // allowed only while paused.
        if ( !blnPaused )
            Toast.makeText(this, resources.getString(R.string.frase_pause_first), Toast.LENGTH_SHORT).show()
        else {
            allClear()
            setTime()
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
        hideStatusBar()
        return true
    }
    //
    //Pulsacion
    //
    override fun onClick(v: View) {
        //Si no se ha iniciado, Crear Alarma
        if ( !blnStart ) {
            // This also covers a finished countdown, since onFinish clears blnStart, so the tap
            // opens the picker for a new time.
            allClear()
            setTime()
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
        else {
            //Golpeo de cambio de Color
            fncChangeColorAnim(txvTiempo, resources.getColor(R.color.colorGold),  resources.getColor(R.color.colorLime), 500, 250)
            //Invertir Movimiento
            blnPaused = !blnPaused
            // Iniciar o Cancelar cuenta de tiempo
            if (!blnPaused ) {
                txvTiempo.setTextColor(resources.getColor(R.color.colorLime))
                rllMain.setBackgroundColor( getResources().getColor( R.color.colorBlack) )
                window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                // Resumes from the remaining milliseconds saved by the last tick, with a new
                // timer.
                val timer = timer(lngTotalMiliSecond, 500)
                timer.start()
                cdtTimer = timer
            }
            else{
                window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                // The timer is stopped before the elapsed time is measured, so lngTotalMiliSecond
                // no longer changes.
                cdtTimer.cancel()
                //
                //Calcular Tiempo Usado Aproximado
                //
                val lngCountTime : Long = ( lngTotalMiliSecondRecord - lngTotalMiliSecond ) / 1000
                // Adds the seconds elapsed since the start or the last pause, truncated and then
                // raised by one: 60000 set and 30500 left gives 29 + 1 = 30.
                lngCheckTimeAds += (lngCountTime + 1)
                // Moves the baseline to the current remaining time, so the next pause counts only
                // the new stretch.
                lngTotalMiliSecondRecord = lngTotalMiliSecond
            }
        }
    }
    //
    //Funcion de efecto de cambio de color en tiempo
    //
    fun fncChangeColorAnim(ptxvSet : TextView?, pclrStart : Int, pclrEnd : Int, lngDuration : Long, lngUnit : Long) {
        //Controlar que el textview no sea valor nulo
        if( ptxvSet == null )
            // A null view gets no animation.
            return
        //Crear contador de tiempo
        //Escala de separación de Colores
        //Red
        var intRedStart   : Int = Color.red(pclrStart)
        // Each channel is interpolated on its own. With the 500 ms duration and 250 ms step that
        // onClick passes, the text goes from gold through roughly one midpoint colour to lime.
        var intRedEnd     : Int = Color.red(pclrEnd)
        var intBlueStart  : Int = Color.blue(pclrStart)
        var intBlueEnd    : Int = Color.blue(pclrEnd)
        var intGreenStart : Int = Color.green(pclrStart)
        var intGreenEnd   : Int = Color.green(pclrEnd)
        //Creación
        object: CountDownTimer(lngDuration, lngUnit ) {
            override fun onTick(millisUntilFinished: Long) {
                //Cada Paso de timepo
                //Red
                // millisUntilFinished falls from lngDuration toward zero, so the colour moves from
                // start to end. Red 255→0 at 250 of 500 ms gives 127.
                val intViewRed: Int = ( intRedEnd + ( (intRedStart - intRedEnd) * millisUntilFinished / lngDuration ) ) .toInt()
                //Blue
                val intViewBlue: Int = ( intBlueEnd + ( (intBlueStart - intBlueEnd) * millisUntilFinished / lngDuration ) ) .toInt()
                //Green
                val intViewGreen: Int = ( intGreenEnd + ( millisUntilFinished * (intGreenStart - intGreenEnd) / lngDuration) )  .toInt()
                //Colocar
                ptxvSet.setTextColor( ( Color.rgb(intViewRed, intViewGreen, intViewBlue) ) )
            }
            // Sets the exact end colour, since the last tick may not reach zero remaining time.
            override fun onFinish() {
                //Al Finalizar
                ptxvSet.setTextColor( ( Color.rgb( intRedEnd, intGreenEnd, intBlueEnd ) ) )
            }
        } .start()
    }
    //
    //Intervencion de teclas Key Down
    //
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back closes at once when no time is set. When a time is set, the first press shows a
        // warning and arms blnExit, and the second press saves the counted seconds and closes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ( blnStart )
                if ( blnExit ) {
                    fncRecordAdsOnClose()
                    // Closing sends the task to the background with moveTaskToBack rather than
                    // finishing the activity.
                    appClosing()
                    return true
                }
                else {
                    Toast.makeText(this, getString(R.string.frase_two_time_to_returm), Toast.LENGTH_LONG).show()
                    blnExit = true
                    return false
                }
            else{
                appClosing()
                return true
            }
        }
        else
            return super.onKeyDown(keyCode, event)
    }
    //
    //Cerrar Aplicacion
    //
    fun appClose() {
        // A running countdown is cancelled first, since allClear sets blnPaused back to true.
        if (!blnPaused) cdtTimer.cancel()
        allClear()
        // The activity stays alive in the background after this call.
        moveTaskToBack(true)
    }
    //
    //Cerrando la aplicacion
    //
    fun appClosing() {
        // Cerrar App
        appClose()
    }
    //
    //Limpiar todo
    //
    fun allClear() {
        // Returns to the idle state: "000 ' 00 : 00" in lime on black, with the screen allowed to
        // sleep. lngCheckTimeAds is left as it is, so counted seconds survive a reset.
        blnPaused = true
        blnStart = false
        blnExit = false
        lngTotalMiliSecond = 0
        lngTotalMiliSecondRecord = 0
        strTime = ""
        txvTiempo.text = String.format(frtTime, 0, 0, 0)
        txvTiempo.setTextColor(resources.getColor(R.color.colorLime))
        rllMain.setBackgroundColor( getResources().getColor( R.color.colorBlack) )
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }
    //
    //Crear Temporizador
    //
    private fun timer(millisInFuture:Long,countDownInterval:Long):CountDownTimer{
        // Each tick stores the remaining milliseconds, so that a pause can measure elapsed time
        // and a resume can continue from there.
        return object: CountDownTimer(millisInFuture,countDownInterval){
            override fun onTick(millisUntilFinished: Long){
                val t = timeString(millisUntilFinished)
                //Guardar Tiempo
                lngTotalMiliSecond = millisUntilFinished

                txvTiempo.text = t
            }
            /**
             * Returns to the not-started state, so the next tap opens the picker, and adds the
             * elapsed seconds to the ad counter in the same way a pause does.
             */
            override fun onFinish(){
                //Cargar tiempo como finalizado
                blnPaused = true
                blnStart = false
                //
                //Calcular Tiempo Usado Aproximado
                //
                val lngCountTime : Long = ( lngTotalMiliSecondRecord - lngTotalMiliSecond ) / 1000
                lngCheckTimeAds += (lngCountTime + 1)
                //
                //Colocar Label Lista
                //
                txvTiempo.text = strTime
                txvTiempo.setTextColor( resources.getColor(R.color.colorGold) )
                rllMain.setBackgroundColor( getResources().getColor( R.color.MelriZo) )
            }
        }
    }
    //
    //Conversor de tiempo a String
    //
    private fun timeString(millisUntilFinished: Long): String {
        // Whole hours are taken first, then whole minutes of the rest, then whole seconds;
        // fractions are dropped. For example, 3,723,500 ms gives 1, 2 and 3, shown as "001 ' 02 :
        // 03".
        val hours = TimeUnit.MILLISECONDS.toHours(millisUntilFinished)
        val minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished - TimeUnit.HOURS.toMillis(hours))
        val seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished - TimeUnit.HOURS.toMillis(hours) - TimeUnit.MINUTES.toMillis(minutes))
        return String.format(frtTime,hours,minutes,seconds)
    }
}
