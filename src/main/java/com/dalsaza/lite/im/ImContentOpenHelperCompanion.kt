package com.dalsaza.lite.im

// Companion holder of ImContentOpenHelper; it declares no members.
object ImContentOpenHelperCompanion {
}
