// Stand-in for the billing library's result (b = its response code).
package A2;

public class a_2 {
    public int b;
}
