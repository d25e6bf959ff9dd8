package com.bellanix.cookbook.recipeform

import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.bellanix.cookbook.R
import com.bellanix.cookbook.db.RecipeRepository
import com.bellanix.cookbook.db.RecipeRoomDb
import com.bellanix.cookbook.ui.activity.MainActivity
import java.time.Duration
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter
import com.h6ah4i.android.widget.advrecyclerview.swipeable.SwipeableItemAdapter
import com.h6ah4i.android.widget.advrecyclerview.swipeable.SwipeableItemConstants
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog

/** Starts the app as a fresh process would and drives it as a user does, for the recipe form tests. */
class RecipeFormRobot {
    val app = RuntimeEnvironment.getApplication()
    val activity: MainActivity
    val db: RecipeRoomDb
    val repository: RecipeRepository

    init {
        // Frames run only as the clock moves on, so the list's endless drag-scroll frames can't spin.
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        app.deleteDatabase("recipe_database")
        listOf(RecipeRoomDb::class.java, RecipeRepository::class.java).forEach {
            it.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
        }
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        db = RecipeRoomDb.getDatabase(app)
        repository = RecipeRepository.getInstance(db.recipeDao)
        awaitUntil("the main list") { nav.currentDestination?.id == R.id.mainFragment && view(R.id.fabNew) != null }
    }

    val nav: NavController
        get() = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController

    /** The fragment of the current destination (for a dialog destination, the dialog's fragment). */
    @Suppress("UNCHECKED_CAST")
    fun <T : Fragment> screen(): T {
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        return (host.childFragmentManager.fragments.lastOrNull { it is DialogFragment && it.isAdded }
            ?: host.childFragmentManager.primaryNavigationFragment) as T
    }

    fun view(id: Int): View? = latestDialog()?.findViewById(id) ?: activity.findViewById(id)

    /** Lays the screen out and runs the main thread, letting the database threads work, until done holds. */
    fun awaitUntil(what: String, done: () -> Boolean) {
        repeat(250) {
            idle()
            if (done()) return
            Thread.sleep(20)
        }
        fail("timed out waiting for $what (on ${nav.currentDestination?.displayName})")
    }

    fun idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        layOut(activity.window.decorView, 1080, 1920, View.MeasureSpec.EXACTLY)
        latestDialog()?.window?.decorView?.let { layOut(it, 1000, 1800, View.MeasureSpec.AT_MOST) }
    }

    private fun layOut(root: View, width: Int, height: Int, heightMode: Int) {
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, heightMode))
        root.layout(0, 0, root.measuredWidth, root.measuredHeight)
    }

    fun latestDialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    fun click(id: Int) = click(view(id) ?: error("no view ${app.resources.getResourceName(id)} on screen"))

    fun click(v: View) {
        v.performClick()
        idle()
    }

    fun type(field: EditText, text: String) {
        field.requestFocus()
        field.setText(text)
        idle()
    }

    /** Opens the dropdown of field and picks the entry that reads text. */
    fun pick(field: AutoCompleteTextView, text: String) {
        field.requestFocus()
        awaitUntil("\"$text\" offered") {
            val adapter = field.adapter
            adapter != null && (0 until adapter.count).any { adapter.filter(it) == text }
        }
        field.showDropDown()
        idle()
        field.listSelection = (0 until field.adapter.count).first { field.adapter.filter(it) == text }
        field.performCompletion()
        idle()
    }

    private fun android.widget.ListAdapter.filter(i: Int): String =
        (this as android.widget.Filterable).filter.convertResultToString(getItem(i)).toString()

    /** The activity the screen started for a result, handed back with resultCode and data, as Android would. */
    fun handBack(started: Intent, resultCode: Int, data: Intent?) {
        shadowOf(activity).receiveResult(started, resultCode, data)
        idle()
    }

    fun nextStartedForResult(): Intent {
        var started: Intent? = null
        awaitUntil("an activity started for a result") {
            started = shadowOf(activity).nextStartedActivityForResult?.intent
            started != null
        }
        return started!!
    }

    fun back() {
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
    }

    /**
     * A left swipe on the row at position, handed to the adapter as RecyclerViewSwipeManager does
     * once the finger is lifted past the swipe threshold (touch gestures themselves are the library's).
     */
    fun <VH : RecyclerView.ViewHolder> swipeLeft(list: RecyclerView, adapter: SwipeableItemAdapter<VH>, position: Int) {
        @Suppress("UNCHECKED_CAST")
        val holder = list.findViewHolderForAdapterPosition(position) as VH
        assertTrue(adapter.onGetSwipeReactionType(holder, position, holder.itemView.width / 2, holder.itemView.height / 2)
            and SwipeableItemConstants.REACTION_CAN_SWIPE_LEFT != 0)
        adapter.onSwipeItemStarted(holder, position)
        adapter.onSwipeItem(holder, position, SwipeableItemConstants.RESULT_SWIPED_LEFT)?.apply {
            performAction()
            slideAnimationEnd()
        }
        idle()
    }

    /**
     * A row dragged by the point (x, y) of its view from one position to another, handed to the adapter
     * as RecyclerViewDragDropManager does when the finger is lifted.
     */
    fun <VH : RecyclerView.ViewHolder> drag(list: RecyclerView, adapter: DraggableItemAdapter<VH>, from: Int, to: Int, x: Int, y: Int) {
        @Suppress("UNCHECKED_CAST")
        val holder = list.findViewHolderForAdapterPosition(from) as VH
        assertTrue(adapter.onCheckCanStartDrag(holder, from, x, y))
        val range = adapter.onGetItemDraggableRange(holder, from)
        assertTrue(range == null || to in range.start..range.end)
        adapter.onItemDragStarted(from)
        assertTrue(adapter.onCheckCanDrop(from, to))
        adapter.onMoveItem(from, to)
        adapter.onItemDragFinished(from, to, true)
        idle()
    }
}
