package emit

/**
 * Whether a source has emitted yet, and its latest value (which may itself be null).
 */
class EmitState {
    var hasEmitted = false
    var value: Any? = null
}
