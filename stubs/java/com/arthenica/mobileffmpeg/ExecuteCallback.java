// Stand-in for the mobile-ffmpeg async completion callback.
package com.arthenica.mobileffmpeg;

public interface ExecuteCallback {
    void apply(long executionId, int returnCode);
}
