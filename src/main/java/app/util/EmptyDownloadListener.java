package app.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import g.o.a.d_2;
import g.o.a.g_2;
import g.o.a.q.d.c_2;
import g.o.a.q.e.a;
import g.o.a.q.e.b;

import java.util.List;
import java.util.Map;

/**
 * 下载监听的空实现
 */
public class EmptyDownloadListener implements d_2 {

    /**
     * Every override here is empty. Events a subclass does not override are ignored, so extend
     * this class and override only the callbacks needed.
     */
    @Override
    public void a(@NonNull g_2 task) {
    }

    @Override
    public void b(@NonNull g_2 task, @NonNull a cause, @Nullable Exception e) {
    }

    @Override
    public void h(@NonNull g_2 task, int blockIndex, long increaseBytes) {
    }

    @Override
    public void i(@NonNull g_2 task, int blockIndex, long contentLength) {
    }

    @Override
    public void j(@NonNull g_2 task, @NonNull c_2 info) {
    }

    @Override
    public void k(@NonNull g_2 task, @NonNull Map<String, List<String>> headerFields) {
    }

    @Override
    public void n(@NonNull g_2 task, int blockIndex, long contentLength) {
    }

    @Override
    public void o(@NonNull g_2 task, @NonNull c_2 info, @NonNull b cause) {
    }

    @Override
    public void p(@NonNull g_2 task, int responseCode, int statusCode, @NonNull Map<String, List<String>> headerFields) {
    }

    @Override
    public void r(@NonNull g_2 task, int responseCode, @NonNull Map<String, List<String>> headerFields) {
    }

    @Override
    public void w(@NonNull g_2 task, int responseCode, @NonNull Map<String, List<String>> headerFields) {
    }
}
