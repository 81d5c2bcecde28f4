// Stand-in for the SDK's trace helper (obfuscated c5.c_2): b(name) opens a trace section and a()
// closes the innermost one, through android.os.Trace.
package c5;

import android.os.Trace;

public final class c_2 {
    private c_2() {
    }

    public static void b(String name) {
        Trace.beginSection(name);
    }

    public static void a() {
        Trace.endSection();
    }
}
