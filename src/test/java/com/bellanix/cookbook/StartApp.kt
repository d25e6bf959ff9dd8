package com.bellanix.cookbook

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.bellanix.cookbook.shell.Screen
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Not a test: the README's start command. Starts the app in Robolectric as Android would (the App
 * from the manifest, then the activity the start intent resolves to: the launcher's, or with
 * -Dstart.uri=<link> a VIEW intent for that link) and prints the texts of the first screen's
 * visible views, one per line, once the screen has stopped changing.
 *
 *   mvn -q -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false [-Dstart.uri=<link>]
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun printFirstScreen() {
        val app = RuntimeEnvironment.getApplication()
        val uri = System.getProperty("start.uri")
        val intent = if (uri.isNullOrEmpty()) {
            app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        } else {
            Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addCategory(Intent.CATEGORY_BROWSABLE)
                .setPackage(app.packageName)
        }
        val target = app.packageManager.resolveActivity(intent, 0)!!.activityInfo
        intent.setClassName(target.packageName, target.name)
        @Suppress("UNCHECKED_CAST")
        val activity = Robolectric.buildActivity(Class.forName(target.name) as Class<Activity>, intent)
            .setup().get()
        var last = emptyList<String>()
        var unchanged = 0
        val texts = Screen.runUntil(activity) { now ->
            unchanged = if (now == last) unchanged + 1 else 0
            last = now
            unchanged >= 10
        }
        println("---- ${target.name} started by ${intent.action} ${intent.data ?: ""}")
        texts.forEach { println(it) }
        println("----")
    }
}
