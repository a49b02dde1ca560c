// Stand-in for an ad SDK internal: a request (s = its timing listener).
package d1;

public class e_2 {
    public f_2 s;
}
