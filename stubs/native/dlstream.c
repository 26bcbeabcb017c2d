/*
 * Stand-in for the stream's native transport library "dlstream" (libdlstream.so, not in the
 * repository and not served anywhere), built on this machine so that the Java code around it
 * (com.lornelia.games.communication.jni.DLStreamBridge, loaded through ReLinker) runs unchanged.
 *
 * It does what DLStreamBridge's callers expect of the library, without media:
 *  - startConnection opens a TCP connection to the address and the control port it is given, then
 *    reports the stages back through the bridge's Java callbacks: video decoder setup and start,
 *    audio setup and start, and one decode unit with codecOptions 3, which DLStreamBridge turns
 *    into connectionStarted(); it returns 0, or -1 when the address can't be reached;
 *  - sendInputPacket / sendAudioPacket accept packets while connected (counted, not sent); the
 *    input packets that change something are kept, the last 1024, where the machine's side reads
 *    them: a packet equal to the last one of its kind (first byte) is a state resent, and every
 *    session of a test run resends its state each tick. Tests call receivedInput() of
 *    com.lornelia.games.communication.jni.ReceivedInput (src/test);
 *  - stopConnection stops the video and audio renderers and closes the connection.
 *
 * Build (Linux, host JDK): gcc -shared -fPIC -I$JAVA_HOME/include -I$JAVA_HOME/include/linux \
 *     -o target/native/libdlstream.so stubs/native/dlstream.c
 * (build/prepare.py does this; surefire finds it through LD_LIBRARY_PATH).
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>
#include <unistd.h>
#include <netdb.h>
#include <sys/socket.h>
#include <pthread.h>

static jclass bridge;
static int sock = -1;
static long packets;
#define KEPT 1024
static jbyte kept[KEPT][64];
static int keptLen[KEPT];
static long keptCount;
static jbyte lastOfKind[256][64];
static int lastLen[256];
static pthread_mutex_t keptLock = PTHREAD_MUTEX_INITIALIZER;

#define BRIDGE(name) Java_com_lornelia_games_communication_jni_DLStreamBridge_##name

static void call_void(JNIEnv *env, const char *name) {
    jmethodID m = (*env)->GetStaticMethodID(env, bridge, name, "()V");
    if (m) (*env)->CallStaticVoidMethod(env, bridge, m);
}

JNIEXPORT void JNICALL BRIDGE(init)(JNIEnv *env, jclass cls) {
    bridge = (*env)->NewGlobalRef(env, cls);
}

static int open_tcp(const char *host, int port) {
    char service[16];
    struct addrinfo hints, *res, *p;
    int fd = -1;
    memset(&hints, 0, sizeof hints);
    hints.ai_socktype = SOCK_STREAM;
    snprintf(service, sizeof service, "%d", port);
    if (getaddrinfo(host, service, &hints, &res) != 0) return -1;
    for (p = res; p; p = p->ai_next) {
        fd = socket(p->ai_family, p->ai_socktype, p->ai_protocol);
        if (fd >= 0 && connect(fd, p->ai_addr, p->ai_addrlen) == 0) break;
        if (fd >= 0) close(fd);
        fd = -1;
    }
    freeaddrinfo(res);
    return fd;
}

/* Arguments in the order NvConnection passes them: address, sessionId, fps, width, height,
 * control port, then the transport settings this stand-in does not use. */
JNIEXPORT jint JNICALL BRIDGE(startConnection)(JNIEnv *env, jclass cls, jstring address, jstring sessionId,
        jint a1, jint a2, jint a3, jint port, jint packetSize, jint streamingRemotely, jint audioConfiguration,
        jint supportedVideoFormats, jboolean needEncryption, jboolean enableLocalAudio, jint remoteVideoPort,
        jint audioPort, jint controlPort, jint authPort, jint loss, jint profile) {
    const char *host = (*env)->GetStringUTFChars(env, address, NULL);
    jmethodID m;
    sock = open_tcp(host, port);
    (*env)->ReleaseStringUTFChars(env, address, host);
    if (sock < 0) return -1;
    packets = 0;

    m = (*env)->GetStaticMethodID(env, bridge, "bridgeDrSetup", "(IIII)I");
    if (m) (*env)->CallStaticIntMethod(env, bridge, m, a2, a3, a1, 0);
    call_void(env, "bridgeDrStart");
    m = (*env)->GetStaticMethodID(env, bridge, "bridgeArInit", "(I)I");
    if (m) (*env)->CallStaticIntMethod(env, bridge, m, audioConfiguration);
    call_void(env, "bridgeArStart");
    m = (*env)->GetStaticMethodID(env, bridge, "bridgeDrSubmitDecodeUnit", "([BIIIJ)I");
    if (m) {
        jbyteArray unit = (*env)->NewByteArray(env, 0);
        (*env)->CallStaticIntMethod(env, bridge, m, unit, 0, 3, 0, (jlong) 0);
    }
    return 0;
}

JNIEXPORT void JNICALL BRIDGE(stopConnection)(JNIEnv *env, jclass cls) {
    call_void(env, "bridgeDrStop");
    call_void(env, "bridgeArStop");
    call_void(env, "bridgeDrCleanup");
    call_void(env, "bridgeArCleanup");
    if (sock >= 0) close(sock);
    sock = -1;
}

JNIEXPORT void JNICALL BRIDGE(sendInputPacket)(JNIEnv *env, jclass cls, jbyteArray data, jshort len) {
    int n, kind;
    jbyte packet[64];
    if (sock < 0) return;
    packets++;
    n = len < 64 ? len : 64;
    if (n > (*env)->GetArrayLength(env, data)) n = (*env)->GetArrayLength(env, data);
    if (n == 0) return;
    (*env)->GetByteArrayRegion(env, data, 0, n, packet);
    kind = packet[0] & 0xFF;
    pthread_mutex_lock(&keptLock);
    if (lastLen[kind] != n || memcmp(lastOfKind[kind], packet, n) != 0) {
        memcpy(lastOfKind[kind], packet, n);
        lastLen[kind] = n;
        memcpy(kept[keptCount % KEPT], packet, n);
        keptLen[keptCount % KEPT] = n;
        keptCount++;
    }
    pthread_mutex_unlock(&keptLock);
}

/* The input packets kept so far (at most the last 1024), oldest first. */
JNIEXPORT jobjectArray JNICALL Java_com_lornelia_games_communication_jni_ReceivedInput_receivedInput(JNIEnv *env, jclass cls) {
    jobjectArray all;
    long from, i;
    pthread_mutex_lock(&keptLock);
    from = keptCount > KEPT ? keptCount - KEPT : 0;
    all = (*env)->NewObjectArray(env, (jsize) (keptCount - from), (*env)->FindClass(env, "[B"), NULL);
    for (i = from; i < keptCount; i++) {
        jbyteArray one = (*env)->NewByteArray(env, keptLen[i % KEPT]);
        (*env)->SetByteArrayRegion(env, one, 0, keptLen[i % KEPT], kept[i % KEPT]);
        (*env)->SetObjectArrayElement(env, all, (jsize) (i - from), one);
        (*env)->DeleteLocalRef(env, one);
    }
    pthread_mutex_unlock(&keptLock);
    return all;
}

JNIEXPORT void JNICALL BRIDGE(sendAudioPacket)(JNIEnv *env, jclass cls, jint seq, jint frameIndex,
        jint framesInBuffer, jint bufLen, jint channels, jbyteArray buffer) {
    if (sock >= 0) packets++;
}
