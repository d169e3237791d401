/*
 * Checks SymUInt arithmetic exhaustively: a and b are 3-bit vectors of fresh variables, each
 * result is evaluated for every pair of values by substituting constants, and it is compared with
 * Java int arithmetic kept to the low three bits. Mixed SymBool and int operands, mixed widths and
 * bit assignment by index and slice are checked too.
 */
import static org.junit.Assert.*;

import java.util.function.IntBinaryOperator;

import org.junit.Test;
import org.python.core.Py;
import org.python.core.PyObject;
import org.python.core.PySlice;

public class SymUIntTest {
    private SymFactory sf = new SymFactory();
    private SymBool x = new SymBool("x", sf);
    private SymUInt a = uint("a", 3);
    private SymUInt b = uint("b", 3);

    private SymUInt uint(String name, int width) {
	SymBool[] bits = new SymBool[width];
	for (int i = 0; i < width; i++) {
	    bits[i] = new SymBool(name + "[" + i + "]", sf);
	}
	return new SymUInt(bits, sf);
    }

    // the value of r with a = i and b = j
    private long value(SymBDD r, int i, int j) {
	// A comparison returns a SymBool, read here as a one-bit value.
	SymBool[] bits = (r instanceof SymUInt) ? ((SymUInt) r).toArray() : new SymBool[] {(SymBool) r};
	long v = 0;
	for (int k = 0; k < bits.length; k++) {
	    // The ints spread their bits over a's and b's variables, lowest first.
	    SymBool bit = (SymBool) bits[k].compose(new Object[] {a, b}, new Object[] {i, j});
	    if (bit.equals(true)) {
		v |= 1L << k;
	    } else {
		// Every bit must reduce to a constant; one still holding a variable fails here.
		assertTrue(bit.equals(false));
	    }
	}
	return v;
    }

    private void check(SymUInt other, int otherValues, SymOp op, IntBinaryOperator expected) {
	for (int i = 0; i < 8; i++) {
	    // otherValues bounds j to what the other operand can hold: 8 for b, 4 for a 2-bit operand.
	    for (int j = 0; j < otherValues; j++) {
		// & 7 models wrap-around: for SUB 2 - 5 = -3 and -3 & 7 = 5.
		assertEquals(op + " " + i + "," + j, expected.applyAsInt(i, j) & 7, value(a.op(other, op), i, j));
	    }
	}
    }

    private void check(SymOp op, IntBinaryOperator expected) {
	check(b, 8, op, expected);
    }

    private static int bool(boolean v) {
	return v ? 1 : 0;
    }

    @Test
    public void mixesWithSymBoolAndInt() {
	// x is widened to one bit and zero-extended to a's width 3.
	SymUInt sum = (SymUInt) x.__add__(a);
	assertEquals(3, sum.width());
	assertTrue(sum.v(0).equals(a.v(0).xor(x)));
	// Bit 2 is a[2] xor its carry in, which needs a[1], a[0] and x all set.
	assertTrue(sum.v(2).equals(a.v(2).xor(a.v(1).and(a.v(0)).and(x))));
	// Bits 1, 0, 1 from bit 0 up give 5.
	SymUInt c = new SymUInt(new SymBool[] {sf.one(), sf.zero(), sf.one()}, sf);
	assertTrue(((SymBool) c.__eq__(5)).equals(true));
	// x is at most 1, so 5 < x is False.
	assertTrue(((SymBool) c.__lt__(x)).equals(false));
	assertEquals(6, value(c.__radd__(1), 0, 0));
	// 0 - 5 = -5, and -5 & 7 = 3.
	assertEquals(3, value(c.__rsub__(0), 0, 0));
	// uint wraps x itself as bit 0.
	assertTrue(x.uint().v(0) == x);
    }

    @Test
    public void arithmeticWrapsAndDividesByZero() {
	check(SymOp.ADD, (i, j) -> i + j);
	check(SymOp.SUB, (i, j) -> i - j);
	check(SymOp.MUL, (i, j) -> i * j);
	// x / 0 is all ones (7) and x % 0 is x.
	check(SymOp.DIV, (i, j) -> j == 0 ? 7 : i / j);
	check(SymOp.MOD, (i, j) -> j == 0 ? i : i % j);
	check(SymOp.AND, (i, j) -> i & j);
	check(SymOp.OR, (i, j) -> i | j);
	check(SymOp.XOR, (i, j) -> i ^ j);
    }

    @Test
    public void comparesUnsigned() {
	check(SymOp.EQ, (i, j) -> bool(i == j));
	check(SymOp.NE, (i, j) -> bool(i != j));
	check(SymOp.LT, (i, j) -> bool(i < j));
	check(SymOp.GT, (i, j) -> bool(i > j));
	check(SymOp.LE, (i, j) -> bool(i <= j));
	check(SymOp.GE, (i, j) -> bool(i >= j));
    }

    @Test
    public void shiftsBySymbolicAmount() {
	// j ranges up to 7; any shift of 3 or more clears all three bits.
	check(SymOp.SHL, (i, j) -> j >= 3 ? 0 : i << j);
	check(SymOp.SHR, (i, j) -> j >= 3 ? 0 : i >> j);
    }

    @Test
    public void reflectedFormsTakeTheOtherOperandFirst() {
	// Reflected forms compute b op a: RSUB is j - i, and zero checks fall on i.
	check(SymOp.RSUB, (i, j) -> j - i);
	check(SymOp.RDIV, (i, j) -> i == 0 ? 7 : j / i);
	check(SymOp.RMOD, (i, j) -> i == 0 ? j : j % i);
	check(SymOp.RSHL, (i, j) -> i >= 3 ? 0 : j << i);
	check(SymOp.RSHR, (i, j) -> i >= 3 ? 0 : j >> i);
	try {
	    a.op(b, SymOp.RIMP);
	    fail("RIMP accepted");
	} catch (UnsupportedOperationException e) {
	    assertEquals("RIMP", e.getMessage());
	}
    }

    @Test
    public void mixedWidthsZeroExtend() {
	// c is b's low two bits, so substituting j into b sets c, with j below 4.
	SymUInt c = new SymUInt(new SymBool[] {b.v(0), b.v(1)}, sf);
	check(c, 4, SymOp.ADD, (i, j) -> i + j);
	check(c, 4, SymOp.LT, (i, j) -> bool(i < j));
	check(c, 4, SymOp.RSUB, (i, j) -> j - i);
	SymBool y = new SymBool("y", sf);
	// On one-bit operands every SymOp but RIMP must agree between SymBool and a 1-bit SymUInt,
	// comparing bit 0 or the comparison result.
	for (SymOp op : SymOp.values()) {
	    if (op != SymOp.RIMP) {
		SymBDD bit = x.op(y, op);
		SymBDD wide = x.uint().op(y.uint(), op);
		assertTrue(op.toString(),
			   ((SymBool) bit).equals(wide instanceof SymUInt ? ((SymUInt) wide).v(0) : (SymBool) wide));
	    }
	}
    }

    private PySlice slice(PyObject start, PyObject stop, PyObject step) {
	return new PySlice(start, stop, step);
    }

    @Test
    public void setsBitsByIndexAndSlice() {
	SymUInt u = uint("u", 4);
	// Boolean, boolean, int and long values are taken: 3 is odd and sets bit 2, 2L is even and
	// clears bit 3, so bits 0 and 2 give 5.
	assertEquals(Boolean.TRUE, u.__setitem__(0, Boolean.TRUE));
	u.__setitem__(1, false);
	u.__setitem__(2, 3);
	u.__setitem__(3, 2L);
	assertEquals(5, value(u, 0, 0));
	assertSame(x, u.__setitem__(1, x));
	assertSame(x, u.v(1));
	// The whole slice takes 10's bits, lowest first: 1010.
	u.__setitem__(slice(Py.None, Py.None, Py.None), 10);
	assertEquals(10, value(u, 0, 0));
	// [-2:] selects positions 2 and 3, which get 1's bits 1 and 0; with bit 1 from 10 this gives
	// 6.
	u.__setitem__(slice(Py.newInteger(-2), Py.None, Py.None), 1L);
	assertEquals(6, value(u, 0, 0));
	// [::-1] visits positions 3, 2, 1, 0, so the array's first two trues land on bits 3 and 2: 12.
	u.__setitem__(slice(Py.None, Py.None, Py.newInteger(-1)), new boolean[] {true, true, false, false});
	assertEquals(12, value(u, 0, 0));
	// [1::2] selects positions 1 and 3; bit 2 keeps its 1 from the previous value.
	u.__setitem__(slice(Py.newInteger(1), Py.None, Py.newInteger(2)), new Object[] {1, x});
	assertTrue(u.v(1).equals(true) && u.v(2).equals(true) && u.v(3) == x);
	u.__setitem__(slice(Py.None, Py.newInteger(-2), Py.None), new SymBool[] {x, x});
	assertTrue(u.v(0) == x && u.v(1) == x);
	// A SymUInt's bits fill [2:] from position 2 up.
	u.__setitem__(slice(Py.newInteger(2), Py.None, Py.None), new SymUInt(new SymBool[] {sf.one(), sf.zero()}, sf));
	assertTrue(u.v(2).equals(true) && u.v(3).equals(false));
	try {
	    // [1:3] selects two positions but one value is given, which is refused.
	    u.__setitem__(slice(Py.newInteger(1), Py.newInteger(3), Py.None), new SymBool[] {x});
	    fail("a value of the wrong length was taken");
	} catch (IllegalArgumentException e) {
	}
    }
}
