package com.ralrovo.phoneswitch.customviews

import android.content.Context
import android.util.AttributeSet
import com.github.rtoshiro.view.video.FullscreenVideoLayout

/**
 * The video view of the send-side preview: the library's player layout, whose own controls the
 * preview hides in favour of its seek bar and buttons.
 */
class CustomFullScreenVideoLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FullscreenVideoLayout(context, attrs)
