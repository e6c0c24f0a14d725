/*
 * Stand-in for libpowerstatshaldataprovider and the PowerStats HAL behind it (a device that
 * can't be had here). It implements the two JNI calls of GooglePowerStatsHalDataProvider and
 * returns serialized PowerDataResult bytes built from the HAL readings in the text file that
 * the environment variable POWERSTATS_HAL_READINGS names; with no file it returns null, as a
 * failed HAL call would. One reading a line, names without spaces:
 *   entity <power entity> <timestamp ms>      starts a power entity's state residencies
 *   state <state> <duration ms> <count>       one state of the last entity
 *   rail <rail> <timestamp ms> <energy>       one energy meter reading
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

enum { PWR_ENT_POWER_RAIL = 1, PWR_ENT_SUBSYSTEM_RESIDENCY = 2 };

typedef struct {
    unsigned char *data;
    size_t len, cap;
} buf;

static void put_raw(buf *b, const void *p, size_t n) {
    if (n == 0) return;
    if (b->len + n > b->cap) {
        b->cap = (b->len + n) * 2 + 64;
        b->data = realloc(b->data, b->cap);
    }
    memcpy(b->data + b->len, p, n);
    b->len += n;
}

static void put_varint(buf *b, unsigned long long v) {
    unsigned char c;
    do {
        c = v & 0x7f;
        v >>= 7;
        if (v) c |= 0x80;
        put_raw(b, &c, 1);
    } while (v);
}

static void put_int(buf *b, int field, long long v) {
    put_varint(b, (unsigned long long) field << 3);
    put_varint(b, (unsigned long long) v);
}

static void put_bytes(buf *b, int field, const void *p, size_t n) {
    put_varint(b, ((unsigned long long) field << 3) | 2);
    put_varint(b, n);
    put_raw(b, p, n);
}

/* Moves a finished sub-message into its parent as a length-delimited field. */
static void put_message(buf *b, int field, buf *m) {
    put_bytes(b, field, m->data, m->len);
    free(m->data);
    memset(m, 0, sizeof(*m));
}

/* KeyedPowerData { Id id = 1; PowerData data = 2; } appended to PowerDataResult.power_data (2). */
static void put_keyed(buf *result, int type, const char *name, long long ts, buf *power_data) {
    buf id = {0}, keyed = {0};
    put_int(&id, 1, type);
    put_bytes(&id, 2, name, strlen(name));
    put_int(&id, 3, ts);
    put_message(&keyed, 1, &id);
    put_message(&keyed, 2, power_data);
    put_message(result, 2, &keyed);
}

static jbyteArray read_hal(JNIEnv *env, int residencies) {
    const char *path = getenv("POWERSTATS_HAL_READINGS");
    FILE *f = path ? fopen(path, "r") : NULL;
    if (!f) return NULL;

    buf result = {0}, power_data = {0};
    char line[512], name[256], entity[256] = "";
    long long ts = 0, a, b;
    int open_entity = 0;
    while (fgets(line, sizeof(line), f)) {
        if (residencies && sscanf(line, "entity %255s %lld", name, &a) == 2) {
            if (open_entity) put_keyed(&result, PWR_ENT_SUBSYSTEM_RESIDENCY, entity, ts, &power_data);
            strcpy(entity, name);
            ts = a;
            open_entity = 1;
        } else if (residencies && open_entity
                && sscanf(line, "state %255s %lld %lld", name, &a, &b) == 3) {
            buf residency = {0};
            put_bytes(&residency, 1, name, strlen(name));
            put_int(&residency, 2, a);
            put_int(&residency, 3, b);
            put_message(&power_data, 2, &residency);
        } else if (!residencies && sscanf(line, "rail %255s %lld %lld", name, &a, &b) == 3) {
            buf scalar = {0};
            put_int(&scalar, 1, b);
            put_message(&power_data, 1, &scalar);
            put_keyed(&result, PWR_ENT_POWER_RAIL, name, a, &power_data);
        }
    }
    fclose(f);
    if (open_entity) put_keyed(&result, PWR_ENT_SUBSYSTEM_RESIDENCY, entity, ts, &power_data);

    jbyteArray out = (*env)->NewByteArray(env, (jsize) result.len);
    if (out && result.len) {
        (*env)->SetByteArrayRegion(env, out, 0, (jsize) result.len, (const jbyte *) result.data);
    }
    free(result.data);
    return out;
}

JNIEXPORT jbyteArray JNICALL
Java_com_google_android_turboadapter_GooglePowerStatsHalDataProvider_getResidenciesNative(
        JNIEnv *env, jclass clazz) {
    return read_hal(env, 1);
}

JNIEXPORT jbyteArray JNICALL
Java_com_google_android_turboadapter_GooglePowerStatsHalDataProvider_getRailEnergyNative(
        JNIEnv *env, jclass clazz) {
    return read_hal(env, 0);
}
