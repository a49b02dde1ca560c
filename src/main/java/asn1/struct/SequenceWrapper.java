/*
 * Wraps a set of encodables that holds payload entries. The set itself serves as the ASN.1 form,
 * and the accessors parse elements on demand through PayloadInfo.getInstance2.
 */
package asn1.struct;

import asn1.Encodable;
import asn1.EncodableObject;
import asn1.EncodableSet;
import asn1.Primitive;

public final class SequenceWrapper extends EncodableObject {
    
    public EncodableSet entries;

    @Override
    public final Primitive toASN1Primitive() {
        return entries;
    }

    public final PayloadInfo getFirst() {
        EncodableSet seq = entries;
        // An empty set yields null rather than throwing.
        if (seq.elements.size() == 0) {
            return null;
        }
        return PayloadInfo.getInstance2((Encodable) seq.elements.elementAt(0));
    }

    public final PayloadInfo[] getAll() {
        EncodableSet seq = entries;
        int count = seq.elements.size();
        // This local array shadows the entries field, which the loop only reads through seq.
        PayloadInfo[] entries = new PayloadInfo[count];
        for (int i = 0; i != count; i++) {
            entries[i] = PayloadInfo.getInstance2((Encodable) seq.elements.elementAt(i));
        }
        return entries;
    }

    public final boolean hasMultiple() {
        return entries.elements.size() > 1;
    }
}
