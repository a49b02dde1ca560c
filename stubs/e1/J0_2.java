// Stand-in for an ad SDK internal: an initialization task (b = its completion listener).
package e1;

import com.google.android.gms.internal.ads.j8;

public class J0_2 {
    public j8 b;
}
