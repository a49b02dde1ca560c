// Stand-in for the ad SDK's ad request.
package Y0;

public class d_2 {
    public d_2(p0.f_2 builder) {
    }
}
