// Stand-in for the ad SDK's mediation banner listener.
package app.ads.mediation;

public interface MediationBannerCallback {
}
