// Stand-in for mobile-ffmpeg (com.arthenica.mobileffmpeg): the end of an executeAsync run.
package com.arthenica.mobileffmpeg;

public interface ExecuteCallback {
    /** returnCode: 0 success, 255 cancelled, else ffmpeg's exit code. */
    void apply(long executionId, int returnCode);
}
