// Stand-in for an analytics internal: the going-to-background task (n = session owner, b and f = times).
package M1;

import com.google.android.gms.internal.ads.Cv;

public class d1_2 {
    public Cv n;
    public long b;
    public long f;
}
