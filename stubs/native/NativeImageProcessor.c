/* Stand-in for the native image-processing library that PPA_PhotoEditingActivity loads with
 * System.loadLibrary("NativeImageProcessor"). The app calls none of its functions, so this library
 * exports nothing; it only lets the class load. Built by android-res.sh into target/native. */
