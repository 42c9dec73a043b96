/*
 * Stands in for an ad view as a green, full-width frame holding a text label. loadAd shows a
 * random digit and destroy shows a fixed marker, so callers can see each call take effect.
 */
package com.garsavan.unity_bridge

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.widget.FrameLayout
import android.widget.TextView
import kotlin.random.Random

class MockGarsavanAdView(context: Context) : FrameLayout(context) {

    private val mockMaxAdView = TextView(context).apply {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, HEIGHT_PX.toPx())
        textSize = 20f
    }

    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, HEIGHT_PX.toPx())

        setBackgroundColor(Color.GREEN)

        addView(mockMaxAdView)
    }

    fun loadAd() {
        // nextInt(10) yields 0 through 9.
        mockMaxAdView.text = Random.nextInt(10).toString()
    }

    fun destroy() {
        mockMaxAdView.text = "DESTROYED"
    }


    companion object {
        private const val TAG = "MockGarsavanAdView"
        private const val HEIGHT_PX = 50
    }
}

// Converts a dp value to pixels using the system display density.
fun Int.toPx(): Int {
    // Truncates toward zero, so 50 at density 2.625 gives 131 pixels.
    return (this * Resources.getSystem().displayMetrics.density).toInt()
}
