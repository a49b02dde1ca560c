// Stand-in for the ad SDK's load error.
package app.ads;

public class AdLoadError {
}
