package ui.decoration

/** The recipe form's name for the list divider decoration. */
typealias DividerItemDecoration = ListDividerDecoration
