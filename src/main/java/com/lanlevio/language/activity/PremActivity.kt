/*
 * Shows the purchase screen. The buy button logs analytics and starts a purchase through prHelper,
 * and the price label follows prHelper.priseLiveData. The close, back and restore controls each
 * send their own EventUtil event.
 */
package com.lanlevio.language.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.lanlevio.language.R
import com.lanlevio.language.databinding.DialogByPremBinding
import com.lanlevio.language.utils.EventUtil
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PremActivity : BaseActivity() {
    lateinit var binding: DialogByPremBinding

    /**
     * Holds the latest price from priseLiveData and keeps this placeholder until the first value
     * arrives.
     */
    var prise = "... "
    override fun onBackPressed() {
        super.onBackPressed()
        EventUtil.sendEvent(applicationContext, "premium_screen_back")
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, PremActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogByPremBinding.inflate(layoutInflater)
        setContentView(binding.root)

        firebaseAnalytics = Firebase.analytics

        binding.byButton.setOnClickListener {
            EventUtil.sendEvent(applicationContext, "premium_screen_buy_now")
            firebaseAnalytics.logEvent("prem_button", null)
            prHelper.createPurchase(this)


            // Disables the button for two seconds after each tap, so repeated taps do not open
            // several purchase flows at once. The coroutine is tied to this activity's lifecycle
            // and stops if the activity is destroyed.
            lifecycleScope.launch {
                binding.byButton.isEnabled = false
                delay(2000)
                binding.byButton.isEnabled = true
            }
        }

        // The observer is bound to this activity, so updates arrive only while it is started. Each
        // value rebuilds the label from the month text plus the price, e.g. "<month text> 4.99".
        prHelper.priseLiveData.observe(this) { prise ->
            this.prise = prise
            binding.payText.text = getString(R.string.for_s_month_text) + " " + prise
        }

        binding.close.setOnClickListener{
            EventUtil.sendEvent(applicationContext, "premium_screen_close")
            finish()
        }

        binding.restorePr.setOnClickListener{
            EventUtil.sendEvent(applicationContext, "premium_screen_restore_purchases")
        }
    }
}
