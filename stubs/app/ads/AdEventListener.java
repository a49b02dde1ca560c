// Stand-in for the ad SDK's ad listener: no ad ever loads here, so none of these callbacks fires.
package app.ads;

public abstract class AdEventListener {
    public void show() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(AdLoadError error) {
    }

    public void onAdImpression() {
    }

    public void onAdOpened() {
    }

    public void onAdClicked() {
    }
}
