/* Stand-in for the app's native library "cherry", which can't be had: it keeps the two entry
 * points MainActivity declares and passes no check (init returns false). */
#include <jni.h>

JNIEXPORT jboolean JNICALL Java_com_renbevia_MainActivity_init(JNIEnv *env, jobject self) {
    return JNI_FALSE;
}

JNIEXPORT void JNICALL Java_com_renbevia_MainActivity_releaseApp(JNIEnv *env, jobject self) {
}
