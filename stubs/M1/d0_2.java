// Stand-in for an analytics internal: the measurement data source.
package M1;

public class d0_2 {
}
