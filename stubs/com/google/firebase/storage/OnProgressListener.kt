// Stand-in for Firebase Storage's OnProgressListener (com.google.firebase:firebase-storage).
package com.google.firebase.storage

fun interface OnProgressListener<ProgressT> {
    fun onProgress(snapshot: ProgressT)
}
