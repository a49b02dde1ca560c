// Stand-in for a library internal: an element of Holder's vector role.
package X2;

public class d_2 {
}
