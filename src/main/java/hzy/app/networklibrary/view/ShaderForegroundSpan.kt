package hzy.app.networklibrary.view

import android.graphics.Shader
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance

/**
 * Paints the spanned text with a shader (e.g. a gradient) instead of a plain colour.
 */
class ShaderForegroundSpan(private val shader: Shader) : CharacterStyle(), UpdateAppearance {
    override fun updateDrawState(tp: TextPaint) {
        tp.shader = shader
    }
}
