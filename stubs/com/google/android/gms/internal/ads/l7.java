// Stand-in for an ad SDK internal: a loaded mediation ad.
package com.google.android.gms.internal.ads;

public class l7 {
}
