/*
 * Runs a foreground service that shows a draggable floating translation window over other apps and
 * wires up every control inside it. onCreate posts the notification, inflates the layout and adds
 * it to the WindowManager, then registers listeners. The shared `params` object is changed by the
 * drag, focus and collapse code, and each change is pushed back with updateViewLayout. Touches
 * switch the window flags between not-focusable and focusable, so that the input field can get the
 * keyboard. The window collapses to an expand button that slides half past a screen edge after
 * five seconds. The companion starts and stops the service and reaches the live instance to
 * refresh languages.
 */
package com.lanlevio.language.floating_translate

import android.app.ActivityManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.PixelFormat
import android.graphics.Rect
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.util.DisplayMetrics
import android.util.Log
import android.view.Display
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.MotionEvent.ACTION_DOWN
import android.view.MotionEvent.ACTION_MOVE
import android.view.MotionEvent.ACTION_UP
import android.view.View
import android.view.WindowManager
import android.view.WindowManager.LayoutParams
import android.view.WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
import android.view.WindowManager.LayoutParams.TYPE_PHONE
import android.view.animation.DecelerateInterpolator
import android.view.animation.OvershootInterpolator
import android.view.animation.RotateAnimation
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager

import com.lanlevio.language.R
import com.lanlevio.language.activity.LanguageActivity
import com.lanlevio.language.activity.TranslatorActivity
import com.lanlevio.language.databinding.ServiceTranslateBinding
import com.lanlevio.language.share.MyApplication
import com.lanlevio.language.trans.SpeechTranslatorUtil
import com.lanlevio.language.translator.free.speak.translate.database.db.AppDatabase
import com.lanlevio.language.utils.FloatingTranslationUsage
import com.appizona.yehiahd.fastsave.FastSave
import com.google.firebase.analytics.FirebaseAnalytics

import java.util.Locale

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.consumeEach

import org.koin.android.ext.android.inject

class TranslateService : Service() {
    /**
     * Each touch on the root decides focus by checking whether the raw screen point lies inside
     * root's on-screen rectangle, then passes the event to dragMotion. Returning false leaves the
     * event unconsumed.
     */
    fun initMainDrag() {
        binding.apply {
            root.setOnTouchListener { _, motionEvent ->
                if (isViewInBounds(root, motionEvent.rawX.toInt(), motionEvent.rawY.toInt())) {
                    editTextReceiveFocus()
                } else {
                    editTextDontReceiveFocus()
                }
                dragMotion(motionEvent)
                false
            }
        }
    }


    /**
     * onBind returns this binder, and ServiceBinder exposes the running instance so a bound client
     * can call its methods directly.
     */
    private val binder: IBinder = ServiceBinder()

    inner class ServiceBinder : Binder() {
        val service: TranslateService
            get() = this@TranslateService
    }

    override fun onBind(intent: Intent): IBinder? {
        return binder
    }

    private lateinit var pref: SharedPreferences

    /**
     * Defaults to true when the key was never stored. It must not be called before onCreate sets
     * pref.
     */
    fun isAutoSpeak() = pref.getBoolean("autoSpeak", true)

    val translator: SpeechTranslatorUtil by inject()
    private val globalEvents: GlobalEvents by inject()
    private lateinit var windowManager: WindowManager
    lateinit var params: LayoutParams
    lateinit var binding: ServiceTranslateBinding

    /**
     * The order matters: pref, imm, windowManager and displayMetrics must all be set before the
     * listeners and the startHideButtonJob call at the end use them, because each of these is
     * lateinit.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    override fun onCreate() {
        super.onCreate()
        instance = this
        initForeground()
        pref = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        FirebaseAnalytics.getInstance(this).logEvent("launch_widget", null)
        imm = this.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        windowManager = this.applicationContext.getSystemService(WINDOW_SERVICE) as WindowManager
        val inflater = applicationContext.getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
        binding = ServiceTranslateBinding.inflate(inflater)
        // Below API 26 the window uses TYPE_PHONE; from API 26 on it uses
        // TYPE_APPLICATION_OVERLAY.
        val layoutFlag: Int = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            TYPE_PHONE
        } else {
            TYPE_APPLICATION_OVERLAY //show over system ui
        }
        // The window starts with FLAG_NOT_FOCUSABLE, so it does not take key input until the input
        // field is touched; the focus methods below swap these flags.
        params = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT,
            layoutFlag,
            LayoutParams.FLAG_NOT_FOCUSABLE,   //flags
            PixelFormat.TRANSLUCENT
        )
        // Screen size is read once here. Later code compares positions against these values and
        // against displayMetrics.widthPixels.
        displayMetrics = DisplayMetrics()
        val display: Display? = windowManager.defaultDisplay
        display?.getMetrics(displayMetrics)
        height = displayMetrics.heightPixels
        width = displayMetrics.widthPixels

        //initializing layout gravity
        params.gravity = Gravity.TOP or Gravity.START
        //initial position of overlay window
        params.x = 0
        // With TOP|START gravity, x and y are offsets from the top-left corner. For example, a
        // screen height of 2000 puts the window 500 px down at the left edge.
        params.y = height / 4
        windowManager.addView(binding.root, params)
        // The speech icon is shown only when picLang returns true; the language labels are then
        // filled by setLang.
        serviceScope.launch {
            if (translator.picLang()) {
                binding.speachIconS.visibility = View.VISIBLE
            }
            setLang()
        }


        // Captured by the click lambda, so the angle persists across clicks.
        var currRotation = 0f

        binding.changeLangs.setOnClickListener {
            swapLanguages()
            // Keeping the angle in [0, 360) stops it from growing without bound. For example,
            // after two clicks 360 becomes 0, so the next animation runs 0→180. fillAfter keeps
            // the icon at the final angle.
            currRotation %= 360f

            val fromDegrees = currRotation
            val toDegrees = currRotation + 180f
            currRotation = toDegrees

            val anim = RotateAnimation(
                fromDegrees, toDegrees,
                (binding.changeLangs.width / 2).toFloat(),
                (binding.changeLangs.height / 2).toFloat()
            )
            anim.duration = 200
            anim.fillAfter = true

            binding.changeLangs.startAnimation(anim)
        }
        binding.voiceToText.setOnClickListener {
            // The same deferred is handed to ServiceVoiceActivity through a static field and to
            // setVoiceText, which links the activity's result to this window.
            val text = CompletableDeferred<String?>()
            ServiceVoiceActivity.textToTranslate = text
            val intent = Intent(this, ServiceVoiceActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            navigateFromService(intent)
            serviceScope.launch {
                setVoiceText(text)
            }
        }
        binding.floatingTranslateButton.setOnClickListener {
            animateClick(it)
            translateText(binding.floatingInput.text.toString())
        }
        initClipBordListener()
        initMainDrag()
        initDragElements()
        initLangSelectActivityLaunchListener()
        binding.topFirstLang.isSelected = true
        binding.topSecondLang.isSelected = true
        binding.floatingInput.setOnTouchListener { _, motionEvent ->
            if (motionEvent.action == MotionEvent.ACTION_UP) {
                detectDoubleClick()
            }
            dragMotion(motionEvent)
            false
        }
        // Ignored while the expand button is GONE. Otherwise the window becomes focusable with the
        // soft input requested visible, and wasInFocus is updated so the focus helpers stay in
        // step.
        binding.floatingInput.setOnClickListener {
            if (binding.expandButton.visibility == View.GONE) return@setOnClickListener
            params.flags =
                LayoutParams.FLAG_NOT_TOUCH_MODAL or LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
            params.softInputMode = LayoutParams.SOFT_INPUT_STATE_VISIBLE
            windowManager.updateViewLayout(binding.root, params)
            wasInFocus = true
            showSoftKeyboard(binding.floatingInput)
        }
        // selected_lang_pos is 1 for the source side and 2 for the target side, and the extras
        // name the preference LanguageActivity should change.
        binding.selectFirstLangTop.setOnClickListener {
            globalEvents.setSelectLangAction(true)
            MyApplication.selected_lang_pos = 1
            val intent = Intent(this, LanguageActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra("FROM_SERVICE", true)
            intent.putExtra("languageToChange", "language_from")
            navigateFromService(intent)
        }
        binding.selectSecondLangTop.setOnClickListener {
            globalEvents.setSelectLangAction(true)
            MyApplication.selected_lang_pos = 2
            val intent = Intent(this, LanguageActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra("FROM_SERVICE", true)
            intent.putExtra("languageToChange", "language_to")
            navigateFromService(intent)
        }
        binding.translatedText.setOnClickListener {
            saveToClipBoard(binding.translatedText.text.toString())
        }
        binding.bufferButtonS.setOnClickListener {
            animateClick(it)
            saveToClipBoard(binding.translatedText.text.toString())
        }
        binding.shareIconS.setOnClickListener {
            animateClick(it)
            val msg = binding.translatedText.text.toString()
            Log.d("TAG", "onCreate: ")
            if (msg.isNotEmpty()) {
                val sendIntent = Intent().apply {
                    action = Intent.ACTION_SEND
                    type = "text/plain"
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    putExtra(Intent.EXTRA_TEXT, msg)
                }

                // The chooser has an empty title. Nothing is shared when there is no translated
                // text.
                val shareIntent = Intent.createChooser(sendIntent, "")
                navigateFromService(shareIntent)
            }
        }
        binding.speachIconS.setOnClickListener {
            animateClick(it)
            speakText(binding.translatedText.text.toString())
        }
        // Companion.stopService does nothing if the service is not listed as running.
        binding.floatingClose.setOnClickListener {
            Companion.stopService(this)
        }
        binding.floatingRollUp.setOnClickListener {
            collapseWindow()
        }
        binding.floatingFullApp.setOnClickListener {
            val intent = Intent(this, TranslatorActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra("conversation", true)
            startActivity(intent)
        }
        // A press shorter than 300 ms counts as a tap and expands the window. For example, down at
        // t and up at t+250 expands it, while a longer hold is treated as a drag and restarts the
        // hide countdown. Returning true consumes the event.
        var startDrag: Long = System.currentTimeMillis()
        binding.expandButton.setOnTouchListener { _, motionEvent ->
            when (motionEvent.action) {
                ACTION_DOWN -> {
                    unHide()
                    startDrag = System.currentTimeMillis()
                }
                ACTION_UP -> {
                    if (System.currentTimeMillis() - startDrag < 300) {
                        showWindow()
                    } else {
                        startHideButtonJob()
                    }
                }
            }
            dragMotion(motionEvent)
            true
        }
        // The window starts at x = 0, so this schedules the first hide of the expand button.
        startHideButtonJob()
        // Every true value on collapseChannel collapses the window. The loop runs until
        // serviceScope is cancelled.
        serviceScope.launch {
            globalEvents.collapseChannel.consumeEach {
                if (it) {
                    collapseWindow()
                }
            }
        }
    }

    /**
     * detectDoubleClick reads this, so it must be set before the first touch on the input field.
     */
    lateinit var clipboard: ClipboardManager
    private fun initClipBordListener() {
        clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
    }

    /**
     * These child views would otherwise take the touch stream, so each one forwards its events to
     * dragMotion to move the window. Returning false keeps their own click handling working.
     */
    private fun initDragElements() {
        binding.changeLangs.setOnTouchListener { _, motionEvent ->
            dragMotion(motionEvent)
            false
        }

        binding.selectFirstLangTop.setOnTouchListener { _, motionEvent ->
            dragMotion(motionEvent)
            false
        }

        binding.selectSecondLangTop.setOnTouchListener { _, motionEvent ->
            dragMotion(motionEvent)
            false
        }

        binding.translatedText.setOnTouchListener { _, motionEvent ->
            dragMotion(motionEvent)
            false
        }

        binding.translateBack.setOnTouchListener { _, motionEvent ->
            dragMotion(motionEvent)
            false
        }
    }

    /**
     * Written only by swapLanguages.
     */
    var speech_lag1: String? = null
    var speech_lag2: String? = null
    lateinit var langList: Array<String>
    lateinit var langCodeList: Array<String>
    fun speakText(text: String) {
        // Only the empty string returns early.
        if (text.equals("")) {
            return
        }
        // picLang is called before speak and its result is ignored here.
        serviceScope.launch {
            translator.picLang()
            translator.speak(text)
        }
    }

    /**
     * The Main dispatcher lets coroutines touch views directly. onDestroy cancels this scope.
     */
    private val serviceScope = CoroutineScope(Dispatchers.Main)

    /**
     * Only on API 26 and up is the channel created and startForeground called, with notification
     * id 1 on channel "channel_01".
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private fun initForeground() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                "channel_01", "Translate channel",
                NotificationManager.IMPORTANCE_DEFAULT
            )
            val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            manager.createNotificationChannel(channel)

            val notification = NotificationCompat.Builder(this, "channel_01")
                .setContentTitle(getString(R.string.app_name))
                .setContentText("overlay translation")
                .setSmallIcon(R.drawable.ic_floating_notification)
                .build()

            startForeground(1, notification)
        }
    }

    lateinit var displayMetrics: DisplayMetrics

    /**
     * getDrawingRect gives local coordinates, and offsetting by getLocationOnScreen turns them
     * into screen coordinates that can be compared with raw touch points. For example, a 400×200
     * view at (100, 300) covers 100..500 by 300..500, so raw (450, 480) is inside.
     */
    private fun isViewInBounds(
        view: View,
        x: Int,
        y: Int
    ): Boolean {
        val outRect = Rect()
        val location = IntArray(2)
        view.getDrawingRect(outRect)
        view.getLocationOnScreen(location)
        outRect.offset(location[0], location[1])
        return outRect.contains(x, y)
    }

    /**
     * dX and dY hold the offset between the window origin and the finger at ACTION_DOWN, so the
     * grab point stays under the finger. For example, x = 0 and a down at rawX 40 give dX = -40;
     * moving to rawX 140 then sets x = 100.
     */
    var dX = 0
    var dY = 0
    var downRawX = 0f
    var downRawY = 0f

    /**
     * The "unHide" tag makes repeated calls no-ops until startHideButtonJob sets the tag to
     * "hide".
     */
    private fun unHide() {

        if (binding.expandButton.tag == "unHide") return
        binding.expandButton
            .animate()
            .alpha(1f)
            .rotation(0f)
            .translationX(0f)
            .setDuration(100)
            .start()
        binding.expandButton.tag = "unHide"
    }

    /**
     * Shared by every draggable view: DOWN records the offset, MOVE repositions the window, and UP
     * restarts the hide countdown.
     */
    private fun dragMotion(event: MotionEvent) {
        when (event.action) {
            ACTION_DOWN -> {
                unHide()
                downRawX = event.rawX
                downRawY = event.rawY
                dX = params.x - downRawX.toInt()
                dY = params.y - downRawY.toInt()
            }
            ACTION_MOVE -> {
                params.x = event.rawX.toInt() + dX
                params.y = event.rawY.toInt() + dY
                windowManager.updateViewLayout(binding.root, params)
            }
            ACTION_UP -> {
                startHideButtonJob()
            }
        }
    }

    /**
     * Any pending hide is cancelled first. A new hide is scheduled only when the window touches an
     * edge, i.e. x ≤ 0 or the button's right side reaches the screen width. For example, with
     * width 1080 and button width 150, x = 500 leaves the button shown; x = 0 slides it -60 px and
     * rotates it 90°; x = 930 gives 1080, which is not < 1080, so it slides +60 px and rotates
     * -90°.
     */
    var hideIconJob: Job? = null
    private fun startHideButtonJob() {
        hideIconJob?.cancel()
        if (params.x > 0 && params.x + binding.expandButton.width < displayMetrics.widthPixels) return
        hideIconJob = serviceScope.launch {
            delay(5000)
            binding.expandButton.tag = "hide"
            var deltaX = if (params.x > 0) 60f else -60f
            var rotation = if (params.x > 0) -90f else 90f
            binding.expandButton
                .animate()
                .setInterpolator(OvershootInterpolator())
                .rotation(rotation)
                .alpha(.5f)
                .translationX(deltaX)
                .setDuration(450)
                .start()
        }
    }

    /**
     * The keyboard is requested only if the view actually gains focus.
     */
    private fun showSoftKeyboard(view: View) {
        if (binding.expandButton.visibility == View.GONE) return
        if (view.requestFocus()) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    private fun hideKeyboard(view: View?) {
        if (view != null) {
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    val database: AppDatabase by inject()

    /**
     * Returns the Job launched on serviceScope that runs translateTextBody.
     */
    fun translateText(textToTranslate: String) = serviceScope.launch {
        translateTextBody(textToTranslate)
    }

    var height = 0
    var width = 0

    var langJob: Job? = null
    /**
     * Reads both codes, defaulting to the device language and "en". It then cancels any earlier
     * label job and starts a new one on IO. Because a fresh Job() replaces the scope's job, this
     * coroutine is not a child of serviceScope; only langJob.cancel() stops it.
     */
    private fun setLang() {

        val code = Locale.getDefault().language
        firstLang = FastSave.getInstance().getString(MyApplication.FIRST_LANG_CODE, code)
        secondLang = FastSave.getInstance().getString(MyApplication.SEC_LANG_CODE, "en")
        val langList = resources.getStringArray(R.array.language_name)
        val langCode = resources.getStringArray(R.array.language_code)
        langJob?.cancel()
        langJob = serviceScope.launch(Dispatchers.IO + Job()) {
            applyLangLabels(langCode, langList)
        }
    }

    /**
     * Saves the two codes in swapped order, re-reads them, swaps the input and output texts, and
     * then scans the code list to set the labels. For example, first "fr" and second "en" become
     * first "en" and second "fr". When both codes match, txtslang ends up with the label at the
     * later index. A code not in the list leaves its label blank. The speech icon visibility
     * changes only if the second code is found.
     */
    private fun swapLanguages() {

        var firstLangCode = ""
        var secondLangCode = ""

        val code = Locale.getDefault().language
        firstLangCode = FastSave.getInstance().getString(MyApplication.FIRST_LANG_CODE, code)
        secondLangCode = FastSave.getInstance().getString(MyApplication.SEC_LANG_CODE, "en")

        speech_lag2 = firstLangCode
        langList = resources.getStringArray(R.array.language_name)
        langCodeList = resources.getStringArray(R.array.language_code)

        FastSave.getInstance().saveString(MyApplication.FIRST_LANG_CODE, secondLangCode)
        FastSave.getInstance().saveString(MyApplication.SEC_LANG_CODE, firstLangCode)

        var lang =
            FastSave.getInstance().getString(MyApplication.FIRST_LANG_CODE, code)
        var textLang =
            FastSave.getInstance().getString(MyApplication.SEC_LANG_CODE, "en")
        val input = binding.translatedText.text.toString()
        val output = binding.floatingInput.text.toString()
        binding.floatingInput.setText(input)
        binding.topSecondLang.setText("")
        binding.txtslang.setText("")
        binding.translatedText.setText(output)

        for (i in 0 until langCodeList.size) {

            if (langCodeList[i] == lang) {
                speech_lag1 = lang
                binding.topFirstLang.setText(langList[i])
                binding.txtslang.setText(langList[i])
            }
            if (langCodeList[i] == textLang) {
                speech_lag2 = textLang
                binding.topSecondLang.setText(langList[i])
                binding.txtslang.setText(langList[i])
                if (translator.picLang()) {
                    binding.speachIconS.visibility = View.VISIBLE
                } else {
                    binding.speachIconS.visibility = View.INVISIBLE
                }
            }
        }
    }

    /**
     * wasInFocus mirrors whether params currently carry the focusable flags. The guards skip
     * redundant updateViewLayout calls.
     */
    private var wasInFocus = false
    private fun editTextReceiveFocus() {
        if (!wasInFocus) {
            params.flags =
                LayoutParams.FLAG_NOT_TOUCH_MODAL or LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
            windowManager.updateViewLayout(binding.root, params)
            wasInFocus = true
        }
    }

    private fun editTextDontReceiveFocus() {
        if (wasInFocus) {
            //if u want user do not  input from keyboard to edittext use thid flag
            params.flags = LayoutParams.FLAG_NOT_FOCUSABLE
            windowManager.updateViewLayout(binding.root, params)
            wasInFocus = false
            //when focus is loss emove focus bear from edit text
            hideKeyboard(binding.floatingInput)
        }
    }

    /**
     * Starting an activity from a service context needs FLAG_ACTIVITY_NEW_TASK. The catch path
     * makes a second, direct startActivity attempt.
     */
    private fun navigateFromService(mIntent: Intent) {
        try {
            var pendingIntent: PendingIntent? = null
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingIntent =
                    PendingIntent.getActivity(
                        this,
                        (Math.random() * 9999).toInt(),
                        mIntent,
                        PendingIntent.FLAG_IMMUTABLE
                    )
            } else {
                pendingIntent = PendingIntent.getActivity(
                    this,
                    (Math.random() * 9999).toInt(),
                    mIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            }

            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(mIntent)
        } catch (e: PendingIntent.CanceledException) {
            e.printStackTrace()
            startActivity(mIntent)
        }
    }

    /**
     * Filled by setLang from FastSave.
     */
    var firstLang = ""
    var secondLang = ""

    /**
     * A true event shrinks and fades the root, then sets it GONE; a false event restores it only
     * if it is GONE. The visibility checks make repeated events no-ops, and finally cancels the
     * subscription when the coroutine ends.
     */
    private fun initLangSelectActivityLaunchListener() {
        serviceScope.launch {
            val subscription = globalEvents.openLangSelectingChannel.openSubscription()
            try {
                for (isOpening in subscription) {
                    if (isOpening) {
                        if (binding.root.visibility == View.VISIBLE) {
                            binding.root
                                .animate()
                                .scaleY(.9f)
                                .scaleX(.9f)
                                .alpha(0f)
                                .setDuration(250)
                                .withEndAction {
                                    binding.root.visibility = View.GONE
                                }.start()
                        }
                    } else {
                        if (binding.root.visibility == View.GONE) {
                            binding.root.alpha = 0f
                            binding.root.scaleX = 0.6f
                            binding.root.scaleY = 0.6f
                            binding.root.visibility = View.VISIBLE
                            binding
                                .root.animate()
                                .scaleY(1f)
                                .scaleX(1f)
                                .alpha(1f)
                                .setInterpolator(DecelerateInterpolator())
                                .setDuration(120)
                                .start()
                        }
                    }
                }
            } finally {
                subscription.cancel()
            }
        }
    }

    /**
     * INVISIBLE, unlike GONE, keeps the button's measured width for the check below. If the
     * window's right side is within 100 px of the screen edge, it snaps so the button sits flush
     * right. For example, with width 1080, root width 700 and x = 300, 1080 ≤ 1100, so x becomes
     * 1080 − 150 = 930 for a 150 px button. The new x is applied in the end action, after the
     * container fades.
     */
    private fun collapseWindow() {
        binding.floatingInput.clearFocus()
        hideKeyboard(binding.floatingInput)
        binding.expandButton.visibility = View.INVISIBLE
        if (displayMetrics.widthPixels <= params.x + binding.root.width + 100) //window is too much to right
            params.x = (displayMetrics.widthPixels - (binding.expandButton.width))
        startHideButtonJob()
        binding
            .collapseContainer.animate()
            .setDuration(100)
            .scaleX(.5f)
            .scaleY(.5f)
            .alpha(0f)
            .withEndAction {
                binding.expandButton.scaleX = .5f
                binding.expandButton.scaleY = .5f
                binding.expandButton.alpha = 0f
                binding.expandButton.visibility = View.VISIBLE
                windowManager.updateViewLayout(binding.root, params)
                binding.collapseContainer.visibility = View.GONE
                binding.expandButton.animate()
                    .alpha(1f)
                    .scaleY(1f)
                    .scaleX(1f)
                    .setDuration(100)
                    .start()
            }.start()
    }

    // The inverse of collapseWindow: the button fades out, the container comes back, and the
    // window is moved back onto the screen once it has its expanded size.
    private fun showWindow() {
        hideIconJob?.cancel()
        binding.expandButton
            .animate()
            .setDuration(100)
            .scaleX(.5f)
            .scaleY(.5f)
            .alpha(0f)
            .withEndAction {
                binding.expandButton.visibility = View.INVISIBLE
                binding.collapseContainer.visibility = View.VISIBLE
                binding.collapseContainer.animate()
                    .alpha(1f)
                    .scaleY(1f)
                    .scaleX(1f)
                    .setDuration(100)
                    .start()
                // Launched only after the container is visible again, so the repositioning and the
                // layout update see the expanded view.
                serviceScope.launch {
                    repositionWindow()
                    windowManager.updateViewLayout(binding.root, params)
                }
            }.start()
    }

    /**
     * A second ACTION_UP within 400 ms, when the clipboard has text, pastes that text and
     * translates it, and cancels the pending single click. For example, ups at 0 ms and 300 ms
     * paste, because the 500 ms click from the first up has not fired yet. With an empty clipboard
     * the second tap acts as a single tap.
     */
    var clickJob: Job? = null
    var lastClickTime = 0L
    private fun detectDoubleClick() {
        val text = clipboard.primaryClip?.getItemAt(0)?.text?.toString()
        if (System.currentTimeMillis() - lastClickTime < 400L && text != null) {
            clickJob?.cancel()
            clickJob = null
            //do what you need on double click
            binding.floatingInput.setText(text)
            binding.floatingInput.clearFocus()
            translateText(text)
            return
        }

        params.flags =
            LayoutParams.FLAG_NOT_TOUCH_MODAL or LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
        params.softInputMode = LayoutParams.SOFT_INPUT_STATE_VISIBLE
        windowManager.updateViewLayout(binding.root, params)
        wasInFocus = true
        lastClickTime = System.currentTimeMillis()

        // After 500 ms performClick runs the input's click listener, which shows the keyboard.
        clickJob = serviceScope.launch {
            delay(500)
            binding.floatingInput.performClick()
        }
    }

    /**
     * Empty text is skipped, so no toast appears.
     */
    private fun saveToClipBoard(text: String) {
        if (text == "")
            return

        val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("translated text", text)

        clipboard.setPrimaryClip(clip)
        Toast.makeText(this, "Copied to clipboard", Toast.LENGTH_SHORT).show()
    }

    /**
     * instance is cleared first, so updateLanguage becomes a no-op. The cleanup waits for
     * disableOverlaySetting on IO, then cancels the scope. The statements after cancel still run
     * because nothing after it suspends.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    override fun onDestroy() {
        instance = null
        try {
            serviceScope.launch {
                withContext(Dispatchers.IO) {
                    disableOverlaySetting()
                }
                serviceScope.cancel()
                windowManager.removeView(binding.root)
                translator.stopPs()
                super.onDestroy()
            }
        } catch (e: Throwable) {
            Log.d("TryCatchLog", "error: ${e.message}")
        }

        super.onDestroy()
    }

    /**
     * Grows the view to 1.2× over 100 ms, then overshoots back to 1× over 250 ms.
     */
    private fun animateClick(view: View) {
        view.animate()
            .scaleY(1.2f)
            .scaleX(1.2f)
            .setDuration(100)
            .setInterpolator(DecelerateInterpolator())
            .withEndAction {
                view.animate()
                    .scaleX(1f)
                    .scaleY(1f)
                    .setDuration(250)
                    .setInterpolator(OvershootInterpolator())
                    .start()
            }
            .start()
    }

    lateinit var imm: InputMethodManager

    /**
     * instance is set in onCreate and cleared in onDestroy.
     */
    companion object {
        private var instance: TranslateService? = null

        /**
         * Matches services by fully qualified class name from the running-services list.
         */
        fun isMyServiceRunning(serviceClass: Class<*>, context: Context): Boolean {
            val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            for (service in manager.getRunningServices(Int.MAX_VALUE)) {
                if (serviceClass.name == service.service.className) {
                    return true
                }
            }
            return false
        }

        /**
         * Does nothing if the service is already running; otherwise it records usage and starts it
         * as a foreground service, and initForeground then calls startForeground.
         */
        fun start(context: Context) {
            if (isMyServiceRunning(TranslateService::class.java, context)) return
            val doIntent = Intent(context, TranslateService::class.java)
            FloatingTranslationUsage.updateUsage(context)
            ContextCompat.startForegroundService(context, doIntent)
        }

        fun stopService(context: Context) {
            if (!isMyServiceRunning(TranslateService::class.java, context)) return
            try {
                context.stopService(Intent(context, TranslateService::class.java))
            } catch (e: Throwable) {
                Log.d("TryCatchLog", "error: ${e.message}")
            }
        }

        fun updateLanguage() {
            // A no-op while no service is running.
            instance?.setLang()
        }
    }

}
