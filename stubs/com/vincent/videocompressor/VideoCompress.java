// Stand-in for the video compressor library: there is no video codec here, so "compressing"
// copies src to dest. The work is posted to the main looper (as the real library reports on the
// main thread) and runs there in one go, so onStart, the copy, onProgress(100) and onSuccess (or
// onFail) come in order after compressVideoLow has returned.
package com.vincent.videocompressor;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class VideoCompress {
    public interface CompressListener {
        void onStart();

        void onSuccess();

        void onFail();

        void onProgress(float percent);
    }

    public static void compressVideoLow(final String srcPath, final String destPath,
                                        final CompressListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
                try {
                    Files.copy(new File(srcPath).toPath(), new File(destPath).toPath(),
                            StandardCopyOption.REPLACE_EXISTING);
                } catch (Exception e) {
                    listener.onFail();
                    return;
                }
                listener.onProgress(100);
                listener.onSuccess();
            }
        });
    }
}
