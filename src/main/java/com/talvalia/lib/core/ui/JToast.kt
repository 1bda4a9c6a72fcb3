/*
 * Shows a centered custom toast whose icon follows the message type and whose background, text
 * color and icon set follow a theme fixed by init. init must run first, because show reads the
 * lateinit context and createTip reads the lateinit theme, and either would throw before that.
 * Each new toast cancels the one kept in sToast, so only the latest stays on screen.
 */
package com.talvalia.lib.core.ui

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.talvalia.lib.core.R

object JToast {


    enum class Type {
        SUCCESS, WARNING, ERROR;

    }

    enum class Theme {
        LIGHT, NIGHT
    }

    private lateinit var appContext: Context

    private lateinit var theme: Theme

    /**
     * Theme defaults to NIGHT, and a later call replaces both the context and the theme.
     */
    fun init(appContext: Context, theme: Theme = Theme.NIGHT) {
        this.appContext = appContext
        this.theme = theme
    }

    private var sToast: Toast? = null
    private fun createTip(context: Context, type: Type, message: CharSequence): Toast {
        // The text given here stays empty because the message is written into the inflated view
        // below.
        val toast = Toast.makeText(context, "", Toast.LENGTH_SHORT)
        val view = LayoutInflater.from(context).inflate(R.layout.jtoast_tip, null)
        val contentView = view.findViewById<ViewGroup>(R.id.contentView)
        val icon = view.findViewById<ImageView>(R.id.icon)
        val contentText = view.findViewById<TextView>(R.id.content)
        when (theme) {
            Theme.LIGHT -> {
                contentView.setBackgroundResource(R.drawable.shape_toast_tip_light)
                contentText.setTextColor(Color.BLACK)
                // The light background is paired with the dark icon variants, and the night theme
                // uses the plain ones.
                val img = when (type) {
                    Type.SUCCESS -> R.drawable.img_finish_dark
                    Type.WARNING -> R.drawable.img_warning_dark
                    Type.ERROR -> R.drawable.img_error_dark
                }
                icon.setImageResource(img)
            }

            Theme.NIGHT -> {
                contentView.setBackgroundResource(R.drawable.shape_toast_tip_night)
                contentText.setTextColor(Color.WHITE)
                val img = when (type) {
                    Type.SUCCESS -> R.drawable.img_finish
                    Type.WARNING -> R.drawable.img_warning
                    Type.ERROR -> R.drawable.img_error
                }
                icon.setImageResource(img)
            }

        }
        contentText.text = message
        toast.view = view
        toast.setGravity(Gravity.CENTER, 0, 0)
        // The previous toast is cancelled before the caller shows this one and stores it in
        // sToast.
        sToast?.cancel()
        return toast
    }

    fun show(type: Type, content: CharSequence?) {
        // This read comes before the null check, so show throws without init even when content is
        // null.
        val context = appContext
        // Null content shows nothing and leaves any visible toast alone.
        content ?: return
        sToast = createTip(context, type, content).also { it.show() }
    }


}
