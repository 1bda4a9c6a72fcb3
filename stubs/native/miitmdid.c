/*
 * Stand-in for the device-ID service's native library: implements the native methods of
 * com.bun.miitmdid.c.d.a for a simulated device whose IDs are the Java system properties
 * miit.oaid, miit.vaid, miit.aaid and miit.udid (unset: empty).
 */
#include <jni.h>
#include <string.h>

#define CLASS "com/bun/miitmdid/c/d/a"

/* The simulated device's ID of that name. */
static jstring device_id(JNIEnv *env, jstring key) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID get_property = (*env)->GetStaticMethodID(env, system, "getProperty",
            "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    const char *name = (*env)->GetStringUTFChars(env, key, NULL);
    char property[64] = "miit.";
    strncat(property, name, sizeof(property) - strlen(property) - 1);
    (*env)->ReleaseStringUTFChars(env, key, name);
    return (jstring) (*env)->CallStaticObjectMethod(env, system, get_property,
            (*env)->NewStringUTF(env, property), (*env)->NewStringUTF(env, ""));
}

static jobject get_field(JNIEnv *env, jobject self, const char *field, const char *type) {
    jclass cls = (*env)->GetObjectClass(env, self);
    return (*env)->GetObjectField(env, self, (*env)->GetFieldID(env, cls, field, type));
}

static void set_string(JNIEnv *env, jobject self, const char *field, jstring value) {
    jclass cls = (*env)->GetObjectClass(env, self);
    (*env)->SetObjectField(env, self, (*env)->GetFieldID(env, cls, field, "Ljava/lang/String;"), value);
}

static jboolean read_flag(JNIEnv *env, jobject self) {
    jclass cls = (*env)->GetObjectClass(env, self);
    return (*env)->GetBooleanField(env, self, (*env)->GetFieldID(env, cls, "e", "Z"));
}

/* static Context access$7700(a): the context the supplier was made with */
JNIEXPORT jobject JNICALL Java_com_bun_miitmdid_c_d_a_access_000247700(JNIEnv *env, jclass cls, jobject self) {
    return get_field(env, self, "a", "Landroid/content/Context;");
}

/* static String access$7800(a, String): the device ID of that name */
JNIEXPORT jstring JNICALL Java_com_bun_miitmdid_c_d_a_access_000247800(JNIEnv *env, jclass cls, jobject self, jstring key) {
    return device_id(env, key);
}

/* private void b(): reads the IDs into b (OAID), c (VAID) and d (AAID); e tells whether an OAID came */
JNIEXPORT void JNICALL Java_com_bun_miitmdid_c_d_a_b(JNIEnv *env, jobject self) {
    jstring oaid = device_id(env, (*env)->NewStringUTF(env, "oaid"));
    set_string(env, self, "b", oaid);
    set_string(env, self, "c", device_id(env, (*env)->NewStringUTF(env, "vaid")));
    set_string(env, self, "d", device_id(env, (*env)->NewStringUTF(env, "aaid")));
    jclass cls = (*env)->GetObjectClass(env, self);
    (*env)->SetBooleanField(env, self, (*env)->GetFieldID(env, cls, "e", "Z"),
            (*env)->GetStringUTFLength(env, oaid) > 0);
}

/* static void access$7900(a): b() from outside */
JNIEXPORT void JNICALL Java_com_bun_miitmdid_c_d_a_access_000247900(JNIEnv *env, jclass cls, jobject self) {
    Java_com_bun_miitmdid_c_d_a_b(env, self);
}

/* boolean a(): whether the IDs were read and the device gives them */
JNIEXPORT jboolean JNICALL Java_com_bun_miitmdid_c_d_a_a__(JNIEnv *env, jobject self) {
    return read_flag(env, self);
}

/* void a(SupplierListener): keeps the listener, reads the IDs and tells it */
JNIEXPORT void JNICALL Java_com_bun_miitmdid_c_d_a_a__Lcom_bun_supplier_SupplierListener_2(JNIEnv *env, jobject self, jobject listener) {
    jclass cls = (*env)->GetObjectClass(env, self);
    (*env)->SetObjectField(env, self, (*env)->GetFieldID(env, cls, "f", "Lcom/bun/supplier/SupplierListener;"), listener);
    Java_com_bun_miitmdid_c_d_a_b(env, self);
    if (listener != NULL) {
        jclass type = (*env)->GetObjectClass(env, listener);
        jmethodID on_support = (*env)->GetMethodID(env, type, "onSupport", "(ZLcom/bun/supplier/InnerIdSupplier;)V");
        (*env)->CallVoidMethod(env, listener, on_support, read_flag(env, self), self);
    }
}

JNIEXPORT jstring JNICALL Java_com_bun_miitmdid_c_d_a_getOAID(JNIEnv *env, jobject self) {
    return (jstring) get_field(env, self, "b", "Ljava/lang/String;");
}

JNIEXPORT jstring JNICALL Java_com_bun_miitmdid_c_d_a_getVAID(JNIEnv *env, jobject self) {
    return (jstring) get_field(env, self, "c", "Ljava/lang/String;");
}

JNIEXPORT jstring JNICALL Java_com_bun_miitmdid_c_d_a_getAAID(JNIEnv *env, jobject self) {
    return (jstring) get_field(env, self, "d", "Ljava/lang/String;");
}

JNIEXPORT jstring JNICALL Java_com_bun_miitmdid_c_d_a_getUDID(JNIEnv *env, jobject self) {
    return device_id(env, (*env)->NewStringUTF(env, "udid"));
}

JNIEXPORT jboolean JNICALL Java_com_bun_miitmdid_c_d_a_isSupported(JNIEnv *env, jobject self) {
    return read_flag(env, self);
}

/* void shutDown(): lets the listener go */
JNIEXPORT void JNICALL Java_com_bun_miitmdid_c_d_a_shutDown(JNIEnv *env, jobject self) {
    jclass cls = (*env)->GetObjectClass(env, self);
    (*env)->SetObjectField(env, self, (*env)->GetFieldID(env, cls, "f", "Lcom/bun/supplier/SupplierListener;"), NULL);
}
