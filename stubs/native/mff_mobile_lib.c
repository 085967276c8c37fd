/*
 * Stand-in for the native library libMFF-Mobile-Lib*.so that MFFJni loads. It holds none of the
 * real library's values: a, ma, mb and mc answer from system properties that the host sets.
 *   a(type)  -> mff.jni.a.<type>  (the service host URL for that server type)
 *   ma()     -> mff.jni.ma        (mail account, also the sender address)
 *   mb()     -> mff.jni.mb        (mail password)
 *   mc()     -> mff.jni.mc        (mail recipients)
 * An unset property gives null.
 */
#include <jni.h>
#include <stdio.h>

static jstring property(JNIEnv *env, jstring key)
{
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty",
                                              "(Ljava/lang/String;)Ljava/lang/String;");
    return (jstring)(*env)->CallStaticObjectMethod(env, system, get, key);
}

JNIEXPORT jstring JNICALL Java_kr_go_fenvomex_mobp_mff_lib_MFFJni_a(JNIEnv *env, jobject self, jstring type)
{
    char key[256];
    const char *t = type ? (*env)->GetStringUTFChars(env, type, NULL) : NULL;
    snprintf(key, sizeof key, "mff.jni.a.%s", t ? t : "");
    if (t) (*env)->ReleaseStringUTFChars(env, type, t);
    return property(env, (*env)->NewStringUTF(env, key));
}

JNIEXPORT jstring JNICALL Java_kr_go_fenvomex_mobp_mff_lib_MFFJni_ma(JNIEnv *env, jobject self)
{
    return property(env, (*env)->NewStringUTF(env, "mff.jni.ma"));
}

JNIEXPORT jstring JNICALL Java_kr_go_fenvomex_mobp_mff_lib_MFFJni_mb(JNIEnv *env, jobject self)
{
    return property(env, (*env)->NewStringUTF(env, "mff.jni.mb"));
}

JNIEXPORT jstring JNICALL Java_kr_go_fenvomex_mobp_mff_lib_MFFJni_mc(JNIEnv *env, jobject self)
{
    return property(env, (*env)->NewStringUTF(env, "mff.jni.mc"));
}
