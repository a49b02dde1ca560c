// Stand-in for an AndroidX collection internal: the iterator of a safe iterable map.
package n;

import java.util.Iterator;

public interface b extends Iterator {
}
