package app.mainthread

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

@Volatile
private var choreographer: Choreographer? = null

// Dispatcher bound to the main looper, or null if it could not be created.
private val mainDispatcher: MainDispatcher? = runCatching {
    HandlerDispatcher(
        createHandler(Looper.getMainLooper()),
        null,
        false
    )
}.getOrNull()

// Creates an asynchronous Handler for the given looper where the platform allows it.
fun createHandler(looper: Looper): Handler {
    // From API 28 createAsync is looked up reflectively; lookup failures are not caught here.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        val createAsyncMethod = Handler::class.java
            .getDeclaredMethod("createAsync", Looper::class.java)
        createAsyncMethod.invoke(null, looper) as Handler
    } else {
        try {
            // Hidden (Looper, Callback, Boolean) constructor; true marks messages async so sync
            // barriers do not hold them.
            Handler::class.java.getDeclaredConstructor(
                Looper::class.java, Handler.Callback::class.java,
                Boolean::class.javaPrimitiveType
            ).newInstance(looper, null, true)
        } catch (ignored: NoSuchMethodException) {
            // Hidden constructor absent. Fall back to non-async constructor.
            Handler(looper)
        }
    }
}
