/*
 * Stand-in for the native patch library that WelcomeActivity loads with System.loadLibrary("ApkPatchLibrary").
 * The patch work itself is done in Java (stubs/java/com/cundong/utils/PatchUtils.java, via jbsdiff), so this
 * library only has to exist and load.
 */
int apk_patch_library_loaded(void) { return 1; }
