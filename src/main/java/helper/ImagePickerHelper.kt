package helper

/** The pending permission request's name for the photo picker's permission check. */
typealias ImagePickerHelper = helpers.ImagePickerHelper
