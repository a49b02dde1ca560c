/*
 * Converts between a two-element ASN.1 sequence and a pair of an object identifier and a value.
 * getInstance2 reads an encodable into the pair, and toASN1Primitive writes the pair back in the
 * same order, type first.
 */
package asn1.struct;

import asn1.Encodable;
import asn1.EncodableObject;
import asn1.Identifier;
import asn1.Primitive;
import asn1.Sequence;
import asn1.SequencePrimitive;

import app.core.Holder;

public final class PayloadInfo extends EncodableObject {
    
    public Identifier type;
    public Encodable value;

    public static PayloadInfo getInstance2(Encodable obj) {

        // An existing PayloadInfo comes back as the same object, so parsing an already parsed
        // entry costs nothing.
        if (obj instanceof PayloadInfo) {
            return (PayloadInfo) obj;
        }
        else if (obj != null) {
            PayloadInfo instance = new PayloadInfo();
            Sequence seq = Sequence.from(obj);
            // Element 0 must be an Identifier or the cast throws; element 1 is kept as whatever
            // encodable it is.
            instance.type = (Identifier) seq.get(0);
            instance.value = seq.get(1);
            return instance;
        }

        // Reached only for null input.
        throw new IllegalArgumentException("null value in getInstance()");
    }

    @Override
    public final Primitive toASN1Primitive() {
        Holder vector = new Holder(8);
        vector.addElement(type);
        vector.addElement(value);
        return new SequencePrimitive(vector, 0);
    }
}
