// Stand-in for the ad SDK's full-screen content callback: no ad is ever shown here.
package D0;

public class b {
}
