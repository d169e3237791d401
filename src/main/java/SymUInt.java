import java.util.Arrays;
import java.util.List;

import org.python.core.PySlice;

import com.github.javabdd.BDD;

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

    public BDD getBDD(int i) {
	return bits[i].getBDD();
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

    /**
     * Both operands are zero-extended to the wider width w; a numeric result is a SymUInt of width
     * w, modulo 2^w, and a comparison is a SymBool.
     */
    public SymBDD op(SymUInt that, SymOp op) {
	int w = Math.max(width(), that.width());
	SymBool[] a = extend(bits, w);
	SymBool[] b = extend(that.bits, w);

	switch (op) {
	case ADD:
	    return uint(Arrays.copyOf(add(a, b, sf().zero()), w));
	case SUB:
	    return uint(Arrays.copyOf(subtract(a, b), w));
	case MUL:
	    SymBool[] product = extend(new SymBool[0], w);
	    for (int i = 0; i < w; i++) {
		SymBool[] partial = shifted(a, i, true);
		for (int j = 0; j < w; j++) {
		    partial[j] = partial[j].and(b[i]);
		}
		product = Arrays.copyOf(add(product, partial, sf().zero()), w);
	    }
	    return uint(product);
	case DIV:
	    return uint(divide(a, b)[0]);
	case MOD:
	    return uint(divide(a, b)[1]);
	case AND:
	case OR:
	case XOR:
	    SymBool[] r = new SymBool[w];
	    for (int i = 0; i < w; i++) {
		r[i] = (SymBool)a[i].op(b[i], op);
	    }
	    return uint(r);
	case EQ:
	    SymBool eq = sf().one();
	    for (int i = 0; i < w; i++) {
		eq = eq.and(a[i].biimp(b[i]));
	    }
	    return eq;
	case NE:
	    return ((SymBool)op(that, SymOp.EQ)).not();
	case LT:
	    return ge(a, b).not();
	case GT:
	    return ge(b, a).not();
	case LE:
	    return ge(b, a);
	case GE:
	    return ge(a, b);
	case SHL:
	    return uint(shift(a, b, true));
	case SHR:
	    return uint(shift(a, b, false));

	// The reflected forms swap the operands and retry with the forward operation.
	case RSUB:
	    return that.op(this, SymOp.SUB);
	case RSHL:
	    return that.op(this, SymOp.SHL);
	case RSHR:
	    return that.op(this, SymOp.SHR);
	case RDIV:
	    return that.op(this, SymOp.DIV);
	case RMOD:
	    return that.op(this, SymOp.MOD);

	default:
	    throw new UnsupportedOperationException(op.toString());
	}
    }

    private SymUInt uint(SymBool[] r) {
	return new SymUInt(r, sf());
    }

    // a's bits, zero-extended to width w
    private SymBool[] extend(SymBool[] a, int w) {
	SymBool[] r = Arrays.copyOf(a, w);
	Arrays.fill(r, a.length, w, sf().zero());
	return r;
    }

    private SymBool[] not(SymBool[] a) {
	SymBool[] r = new SymBool[a.length];
	for (int i = 0; i < a.length; i++) {
	    r[i] = a[i].not();
	}
	return r;
    }

    // ripple-carry a + b + carry: the sum's bits, then the carry out at index a.length
    private SymBool[] add(SymBool[] a, SymBool[] b, SymBool carry) {
	SymBool[] r = new SymBool[a.length + 1];
	for (int i = 0; i < a.length; i++) {
	    r[i] = a[i].xor(b[i]).xor(carry);
	    carry = a[i].and(b[i]).or(carry.and(a[i].or(b[i])));
	}
	r[a.length] = carry;
	return r;
    }

    // a - b as a + ~b + 1: the difference's bits, then at index a.length the carry out, a >= b
    private SymBool[] subtract(SymBool[] a, SymBool[] b) {
	return add(a, not(b), sf().one());
    }

    private SymBool ge(SymBool[] a, SymBool[] b) {
	return subtract(a, b)[a.length];
    }

    // a shifted by a constant k, filled with zeros
    private SymBool[] shifted(SymBool[] a, int k, boolean left) {
	SymBool[] r = new SymBool[a.length];
	for (int j = 0; j < a.length; j++) {
	    int from = left ? j - k : j + k;
	    r[j] = (from >= 0 && from < a.length) ? a[from] : sf().zero();
	}
	return r;
    }

    // a shifted by the value of b, one stage per bit of b; an amount of the width or more gives 0
    private SymBool[] shift(SymBool[] a, SymBool[] b, boolean left) {
	SymBool[] r = a.clone();
	SymBool tooFar = sf().zero();
	for (int k = 0; k < b.length; k++) {
	    if (k < 31 && (1 << k) < a.length) {
		SymBool[] s = shifted(r, 1 << k, left);
		for (int j = 0; j < r.length; j++) {
		    r[j] = (SymBool)b[k].ite(s[j], r[j]);
		}
	    } else {
		tooFar = tooFar.or(b[k]);
	    }
	}
	for (int j = 0; j < r.length; j++) {
	    r[j] = r[j].and(tooFar.not());
	}
	return r;
    }

    // restoring division: the quotient and the remainder; x / 0 is all ones and x % 0 is x
    private SymBool[][] divide(SymBool[] a, SymBool[] b) {
	int w = a.length;
	SymBool[] q = new SymBool[w];
	SymBool[] rem = extend(new SymBool[0], w + 1);
	SymBool[] d = extend(b, w + 1);
	for (int i = w - 1; i >= 0; i--) {
	    SymBool[] s = shifted(rem, 1, true);
	    s[0] = a[i];
	    SymBool[] diff = subtract(s, d);
	    q[i] = diff[w + 1];
	    for (int j = 0; j <= w; j++) {
		rem[j] = (SymBool)q[i].ite(diff[j], s[j]);
	    }
	}
	return new SymBool[][] {q, Arrays.copyOf(rem, w)};
    }
}
