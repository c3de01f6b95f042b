package io.unico.internal

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import io.unico.liveness.sdk.core.OzLivenessSDK

class LivenessLogActivity : AppCompatActivity() {
    public override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = LogScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Load existing log
        binding.logView.text = OzLivenessSDK.logger.text

        // Scroll once the layout has been laid out
        Handler(Looper.getMainLooper()).postDelayed({ scrollToBottom(binding) }, 1)

        // Clear button empties the log
        binding.clearButton.setOnClickListener { onClearClicked(binding) }
    }

    public override fun onStart() {
        super.onStart()
    }

    public override fun onResume() {
        super.onResume()
    }

    public override fun onPause() {
        super.onPause()
    }

    companion object {
        /**
         * Handles the Clear button. Clears the SDK logger and the visible log text.
         */
        private fun onClearClicked(binding: LogScreenBinding) {
            OzLivenessSDK.logger.clear()
            binding.logView.text = ""
        }

        private fun scrollToBottom(binding: LogScreenBinding) {
            binding.logScroll.scrollTo(0, binding.logScroll.height)
        }
    }
}
