/*
 * Orders objects in one of five ways, chosen by kind: SkuDetails by price in micros, byte arrays
 * by length and then by content, U.f_2 entries on several fields, s.f_2 entries by b, and Views by
 * elevation with the highest first.
 */
package app.proxy.android;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.SkuDetails;

import java.util.Comparator;
import java.util.WeakHashMap;

/**
 * Comparator whose ordering is selected by {@link #kind}.
 */
public final class KindComparator implements Comparator {
    /**
     * 0 to 3 select their own ordering, and any other value compares Views by Z.
     */
    public final int kind;

    public KindComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        switch (kind) {
            case 0:
                SkuDetails skuDetails = (SkuDetails) o1;
                SkuDetails skuDetails2 = (SkuDetails) o2;
                // optLong gives 0 when the key is missing, so such details sort like a price of
                // zero, and a higher price sorts later.
                long priceAmountMicros = skuDetails.b.optLong("price_amount_micros");
                long priceAmountMicros2 = skuDetails2.b.optLong("price_amount_micros");
                return priceAmountMicros > priceAmountMicros2 ? 1 : -1;

            case 1:
                byte[] left = (byte[]) o1;
                byte[] right = (byte[]) o2;

                // Check the lengths
                if (left.length != right.length) {
                    // A shorter array sorts first whatever its bytes: a 2-byte array comes before
                    // any 3-byte array.
                    return left.length - right.length;
                }

                // Now check the actual contents
                for (int i = 0; i < left.length; ++i) {
                    if (left[i] != right[i]) {
                        // Java bytes are signed, so 0x80 (−128) sorts before 0x01.
                        return left[i] - right[i];
                    }
                }

                return 0;


            case 2:
                U.f_2 first = (U.f_2) o1;
                U.f_2 second = (U.f_2) o2;
                RecyclerView recyclerView = first.d;
                // Entries with a null d sort after those with one. Ties are broken by putting a
                // true a first, then a larger b first, then a smaller c first.
                boolean firstDetached = recyclerView == null;
                if (firstDetached != (second.d == null)) {
                    return firstDetached ? 1 : -1;
                }
                boolean firstFlag = first.a;
                if (firstFlag != second.a) {
                    return firstFlag ? -1 : 1;
                }
                int difference = second.b - first.b;
                if (difference != 0) {
                    return difference;
                }
                int secondaryDifference = first.c - second.c;
                return secondaryDifference != 0 ? secondaryDifference : 0;
            case 3:
                // Ascending by b, computed as a plain difference.
                return ((s.f_2) o1).b - ((s.f_2) o2).b;
            default:
                View view = (View) o1;
                View view2 = (View) o2;
                WeakHashMap viewCompatMap = K.q_2.a;
                // A higher Z sorts earlier, and equal Z values fall through to return 0.
                float z = view.getZ();
                float z2 = view2.getZ();
                if (z > z2) {
                    return -1;
                }
                if (z < z2) {
                    return 1;
                }
        }
        return 0;
    }
}
