import java.util.List;

import org.python.core.PySlice;

/**
 * An unsigned bit-vector: a SymBDD of width n holding n SymBool bits, bit 0 the least significant.
 */
public class SymUInt extends SymBDD {
    private SymBool[] bits;

    /**
     * Unnamed and unregistered, like SymBool(BDD, SymFactory).
     */
    public SymUInt(SymBool[] bits, SymFactory sf) {
	super(bits.length, sf);
	this.bits = bits.clone();
    }

    public SymBool[] toArray() {
	return bits.clone();
    }

    public SymBool v(int i) {
	return bits[i];
    }

    public Object __setitem__(int that, SymBool value) {
	bits[that] = value;
	return value;
    }

    /**
     * Value k goes to the k-th position that the slice selects within this width.
     */
    public Object[] __setitem__(PySlice slice, SymBool[] value) {
	List<Integer> at = new JavaSlice(slice).indices(width());
	if (at.size() != value.length) {
	    throw new IllegalArgumentException("SymUInt.__setitem__: " + value.length +
					       " values for a slice of " + at.size());
	}
	for (int k = 0; k < value.length; k++) {
	    bits[at.get(k)] = value[k];
	}
	return value;
    }

    public SymBDD op(SymBool that, SymOp op) {
	return op(that.uint(), op);
    }

    public SymBDD op(int that, SymOp op) {
	return op(mkSUI(that), op);
    }

}
