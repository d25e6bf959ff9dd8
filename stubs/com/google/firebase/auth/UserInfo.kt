// Stand-in for Firebase Auth's UserInfo (com.google.firebase:firebase-auth).
package com.google.firebase.auth

interface UserInfo {
    val displayName: String?
}
