/*
 * Stand-in for the native library libalfJniTools that com.fenretix.app.jnit.util.AuthUtil loads.
 * It is empty: nothing in the app calls its one native method, getSignCodeByNative; the signing
 * is done in Java (AuthUtil.getSignCode). Built with gcc into target/native during the build.
 */
