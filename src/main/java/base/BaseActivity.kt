package base

import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the app's plain activities. It injects nothing: only MainActivity has an injector
 * factory in the app graph.
 */
abstract class BaseActivity : AppCompatActivity()
