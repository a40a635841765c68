/*
 * The only step after BaseActivity's onCreate is setting the layout; the fragments and navigation
 * come from that layout.
 */
package com.lanlevio.language.learning

import android.os.Bundle
import com.lanlevio.language.R
import com.lanlevio.language.activity.BaseActivity

/**
 * Hosts the learning fragments: its layout holds the NavHostFragment of the learning graph, whose
 * start is LearningHomeFragment.
 */
class LearningActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_learning)
    }
}
