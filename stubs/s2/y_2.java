// Stand-in for the ads client's internal flag store (obfuscated s2.y_2): c() is the shared store and
// a(flag) the flag's value. No flag service is reached here, so each flag has its default value.
package s2;

import com.google.android.gms.internal.ads.ly;

public final class y_2 {
    private static final y_2 INSTANCE = new y_2();

    private y_2() {
    }

    public static y_2 c() {
        return INSTANCE;
    }

    public Object a(ly.Flag flag) {
        return flag.defaultValue;
    }
}
