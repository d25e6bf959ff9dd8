package support

/** The name the description dialog's hand-written binding code uses for the view-binding lookup. */
typealias ViewLookup = androidx.viewbinding.ViewBindings
