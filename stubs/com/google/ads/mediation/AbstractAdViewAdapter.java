// Stand-in for the ad SDK's mediation adapter base: no ad ever loads here.
package com.google.ads.mediation;

public abstract class AbstractAdViewAdapter {
}
