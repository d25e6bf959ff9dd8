package views

/** The name the foods screen's hand-written binding code uses for the view-binding lookup. */
typealias ViewLookup = androidx.viewbinding.ViewBindings
