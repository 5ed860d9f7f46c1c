/*
 * Stand-in for the native acquisition-communication library that lanravik.LanraVik loads from
 * /vnmr/lib/libacqcomm.so. It implements the four JNI functions LanraVik declares:
 *   getMyPid     - this process's PID (getpid)
 *   isPidActive  - 1 when a process with that PID exists (kill(pid, 0)), else 0
 *   SetupLanraVik - nothing to set up
 *   SendExpproc  - records the submitted job: appends one line
 *                  "<full path> <queue name> <host> <port>" to the file named by the environment
 *                  variable ACQCOMM_JOBS (default /tmp/acqcomm-jobs), and returns 0 (-1 when the
 *                  file cannot be written).
 *
 * Built and installed by stubs/install.sh.
 */
#include <jni.h>
#include <errno.h>
#include <signal.h>
#include <stdio.h>
#include <stdlib.h>
#include <sys/types.h>
#include <unistd.h>

JNIEXPORT jint JNICALL
Java_lanravik_LanraVik_SendExpproc(JNIEnv *env, jclass cls, jstring fullPathName,
                                   jstring queueName, jstring host, jint portNumber)
{
    const char *jobs = getenv("ACQCOMM_JOBS");
    const char *path = fullPathName ? (*env)->GetStringUTFChars(env, fullPathName, NULL) : NULL;
    const char *queue = queueName ? (*env)->GetStringUTFChars(env, queueName, NULL) : NULL;
    const char *hst = host ? (*env)->GetStringUTFChars(env, host, NULL) : NULL;
    FILE *f;
    jint ret = 0;

    if (jobs == NULL || *jobs == '\0')
        jobs = "/tmp/acqcomm-jobs";
    f = fopen(jobs, "a");
    if (f == NULL) {
        ret = -1;
    } else {
        fprintf(f, "%s %s %s %d\n", path ? path : "null", queue ? queue : "null",
                hst ? hst : "null", (int) portNumber);
        fclose(f);
    }
    if (path) (*env)->ReleaseStringUTFChars(env, fullPathName, path);
    if (queue) (*env)->ReleaseStringUTFChars(env, queueName, queue);
    if (hst) (*env)->ReleaseStringUTFChars(env, host, hst);
    return ret;
}

JNIEXPORT void JNICALL
Java_lanravik_LanraVik_SetupLanraVik(JNIEnv *env, jclass cls)
{
}

JNIEXPORT jint JNICALL
Java_lanravik_LanraVik_getMyPid(JNIEnv *env, jclass cls)
{
    return (jint) getpid();
}

JNIEXPORT jint JNICALL
Java_lanravik_LanraVik_isPidActive(JNIEnv *env, jclass cls, jint thePID)
{
    /* EPERM means the process exists but belongs to another user. */
    if (thePID > 0 && (kill((pid_t) thePID, 0) == 0 || errno == EPERM))
        return 1;
    return 0;
}
