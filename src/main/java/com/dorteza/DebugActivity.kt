package com.dorteza

import android.os.Bundle
import com.dorteza.common.BaseActivity

/**
 * Simple debug activity for testing and debugging purposes.
 */
class DebugActivity : BaseActivity() {
    /**
     * Called when the activity is first created.
     *
     * @param savedInstanceState The saved instance state bundle
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // super.onCreate must be called, or Android throws SuperNotCalledException.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_debug)
    }
}
