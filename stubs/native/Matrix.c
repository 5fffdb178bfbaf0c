/*
 * Stand-in for the MatrixAPI library of a Matrix dongle, as on a machine with no dongle attached:
 * the API initialises and releases, and the search never finds a dongle. It holds only the
 * natives of Matrix that WWWClient calls.
 */
#include <jni.h>

JNIEXPORT jshort JNICALL Java_Matrix_Init_1MatrixAPI(JNIEnv *env, jclass cls) { return 0; }

JNIEXPORT jshort JNICALL Java_Matrix_Release_1MatrixAPI(JNIEnv *env, jclass cls) { return 0; }

/* No dongle is attached, so the search gives a negative code. */
JNIEXPORT jshort JNICALL Java_Matrix_Dongle_1Find(JNIEnv *env, jclass cls) { return -1; }
