/*
 * Builds Material snackbars in fixed colour pairs for success, normal, inverse and error messages.
 * Every builder goes through createSnackBar, which sets the background, text and action colours.
 * It also wraps the action so the snackbar dismisses itself before running the caller's Runnable.
 * A blank action text adds a tinted close icon to the action button, using a copy of one drawable
 * loaded once. Each builder returns the snackbar and shows it only when autoShow is true.
 */
package delivery.borabora.helpers

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import androidx.annotation.CheckResult
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import app.briletia.core.extensions.color
import com.google.android.material.snackbar.Snackbar
import delivery.borabora.R

object SnackBarHelpers {

    /**
     * Loaded on first use and reused by every snackbar after that; each call tints its own copy
     * of this instance with that call's action colour.
     */
    private var icon: Drawable? = null

    /**
     * Puts a tinted copy of the close icon at the end of the action TextView and returns that
     * view, or null when the layout has no action view.
     */
    private fun configureSnackBarTextView(snackbar: Snackbar, @ColorInt color: Int): TextView? {
        if (icon == null) {
            icon = ContextCompat.getDrawable(snackbar.context, R.drawable.close)
        }
        val tinted = icon?.constantState?.newDrawable(snackbar.context.resources)?.mutate()
        tinted?.setTint(color)

        val button = snackbar.view.findViewById<TextView>(com.google.android.material.R.id.snackbar_action)
        if (button != null) {
            button.setCompoundDrawablesWithIntrinsicBounds(null, null, tinted, null)
            return button
        }
        return null
    }

    @CheckResult
    private fun createSnackBar(
        rootView: View,
        mensagem: String,
        actiontext: String,
        actionRunnable: Runnable?,
        duration: Int,
        @ColorInt backGroundColor: Int,
        @ColorInt textActionColor: Int
    ): Snackbar {
        val snackbar = Snackbar.make(rootView, mensagem, duration)
        // Without action text, the action button shows a close icon instead
        if (actiontext.isBlank()) {
            configureSnackBarTextView(snackbar, textActionColor)
        }
        // The listener dismisses first and then runs actionRunnable if there is one, so a null
        // runnable turns the action into a plain close button. The default single-space text is
        // blank, which triggers the close icon above, but it is not empty, so Snackbar still shows
        // the action button.
        return snackbar
            .setBackgroundTint(backGroundColor)
            .setTextColor(textActionColor)
            .setActionTextColor(textActionColor)
            .setAction(actiontext) {
                snackbar.dismiss()
                actionRunnable?.run()
            }
    }

    @CheckResult
    fun snackBarSuccess(
        rootView: View,
        mensagem: String,
        actiontext: String = " ",
        actionRunnable: Runnable? = null,
        duration: Int = Snackbar.LENGTH_INDEFINITE,
        autoShow: Boolean = false
    ): Snackbar {
        // Success style: secondary background, with the dark primary text colour used for both the
        // message and the action.
        val snackbar = createSnackBar(
            rootView,
            mensagem,
            actiontext,
            actionRunnable,
            duration,
            rootView.color(R.color.colorSecondary),
            rootView.color(R.color.textColorPrimaryDark)
        )

        if (autoShow) {
            snackbar.show()
        }
        return snackbar
    }

    fun snackBarNormal(
        rootView: View,
        mensagem: String,
        actiontext: String = " ",
        actionRunnable: Runnable? = null,
        duration: Int = Snackbar.LENGTH_INDEFINITE,
        autoShow: Boolean = false
    ): Snackbar {
        val snackbar = createSnackBar(
            rootView,
            mensagem,
            actiontext,
            actionRunnable,
            duration,
            rootView.color(R.color.colorSecondary),
            rootView.color(R.color.colorPrimary)
        )

        if (autoShow) {
            snackbar.show()
        }
        return snackbar
    }

    fun snackBarNormalInverse(
        rootView: View,
        mensagem: String,
        actiontext: String = " ",
        actionRunnable: Runnable? = null,
        duration: Int = Snackbar.LENGTH_INDEFINITE,
        autoShow: Boolean = false
    ): Snackbar {
        // Swaps the two colours of snackBarNormal, giving a primary background with secondary
        // text.
        val snackbar = createSnackBar(
            rootView,
            mensagem,
            actiontext,
            actionRunnable,
            duration,
            rootView.color(R.color.colorPrimary),
            rootView.color(R.color.colorSecondary)
        )

        if (autoShow) {
            snackbar.show()
        }
        return snackbar
    }

    @CheckResult
    fun snackBarError(
        rootView: View,
        mensagem: String,
        actiontext: String = " ",
        actionRunnable: Runnable? = null,
        duration: Int = Snackbar.LENGTH_INDEFINITE,
        autoShow: Boolean = false
    ): Snackbar {
        // Red background with light text; the String overload below delegates here.
        val snackbar = createSnackBar(
            rootView,
            mensagem,
            actiontext,
            actionRunnable,
            duration,
            rootView.color(R.color.red_800),
            rootView.color(R.color.textColorPrimaryLight)
        )

        if (autoShow) {
            snackbar.show()
        }
        return snackbar
    }


    @CheckResult
    fun snackBarError(
        rootView: View,
        @StringRes mensagem: Int,
        @StringRes actiontext: Int? = null,
        actionRunnable: Runnable? = null,
        duration: Int = Snackbar.LENGTH_INDEFINITE,
        autoShow: Boolean = false
    ): Snackbar {
        // Resolves both string resources and maps a null action to the single-space default.
        // autoShow is forced off in this inner call, so the snackbar is shown at most once, by the
        // branch below.
        val snackbar = snackBarError(
            rootView,
            rootView.context.getString(mensagem),
            actiontext?.run { rootView.context.getString(this) } ?: " ",
            actionRunnable,
            duration,
            false
        )

        if (autoShow) {
            snackbar.show()
        }
        return snackbar
    }

    /**
     * Declared as a member extension, so callers need SnackBarHelpers in scope as a receiver; it
     * always shows the snackbar at once.
     */
    fun View.showSnackResult(
        isSuccess: Boolean,
        message: String,
        actiontext: String = " ",
        actionRunnable: Runnable? = null
    ) {
        // With no runnable the action only closes the snackbar, so it hides itself after the long
        // timeout. With a runnable it stays until tapped or dismissed, so the user has time to
        // act.
        val duration =
            if (actionRunnable == null) Snackbar.LENGTH_LONG else Snackbar.LENGTH_INDEFINITE

        if (isSuccess) {
            snackBarSuccess(this, message, actiontext, actionRunnable, duration, false).show()
        } else {
            snackBarError(this, message, actiontext, actionRunnable, duration, false).show()
        }
    }

}
