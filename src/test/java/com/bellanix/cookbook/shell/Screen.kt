package com.bellanix.cookbook.shell

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.time.Duration
import org.robolectric.Shadows.shadowOf

/** What an activity shows, read the way a user would: the texts of its visible views. */
object Screen {

    /** Lays the window out on a phone-sized screen and returns the visible texts, top to bottom. */
    fun texts(activity: Activity): List<String> {
        val root = activity.window.decorView
        root.measure(
            View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY),
        )
        root.layout(0, 0, 1080, 1920)
        return visibleTexts(root)
    }

    /**
     * Runs the main thread, letting the database threads work, until [done] holds for what the
     * screen shows (at most about [maxMs] milliseconds); returns the last texts seen.
     */
    fun runUntil(activity: Activity, maxMs: Long = 10_000, done: (List<String>) -> Boolean): List<String> {
        var texts = emptyList<String>()
        repeat((maxMs / 100).toInt()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            texts = texts(activity)
            if (done(texts)) return texts
            Thread.sleep(50)
        }
        return texts
    }

    /** Taps the visible text like a finger would: the click goes to its nearest clickable view. */
    fun tap(activity: Activity, text: String) {
        texts(activity)
        var view: View? = find(activity.window.decorView, text) ?: throw AssertionError("no \"$text\" on screen")
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        view!!.performClick()
    }

    private fun find(view: View, text: String): View? {
        if (!view.isShown) return null
        if (view is TextView && view.text.toString() == text) return view
        val group = view as? ViewGroup ?: return null
        return (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it), text) }
    }

    fun visibleTexts(view: View): List<String> {
        if (!view.isShown) return emptyList()
        val own = (view as? TextView)?.text?.toString()?.takeIf { it.isNotBlank() }
        val children = (view as? ViewGroup)?.let { group ->
            (0 until group.childCount).flatMap { visibleTexts(group.getChildAt(it)) }
        } ?: emptyList()
        return listOfNotNull(own) + children
    }
}
