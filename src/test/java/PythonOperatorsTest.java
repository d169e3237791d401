/*
 * Runs Python expressions through Jython on SymBool and SymUInt values and checks that each
 * operator gives the same result as calling op directly with the matching SymOp, including the
 * forms with a Python constant on the left and the unary and conversion cases.
 */
import static org.junit.Assert.*;

import org.junit.Test;
import org.python.core.PyException;
import org.python.util.PythonInterpreter;

public class PythonOperatorsTest {

    @Test
    public void operatorsReachTheirMethods() {
	SymFactory sf = new SymFactory();
	SymBool x = new SymBool("x", sf);
	SymBool y = new SymBool("y", sf);
	SymUInt u = new SymUInt(new SymBool[] {x, y}, sf);
	PythonInterpreter py = new PythonInterpreter();
	py.set("x", x);
	py.set("y", y);
	py.set("u", u);
	// r keeps x on the left; rr puts an int or bool on the left, so Python falls back to x's
	// reflected methods; un covers unary operators, bool() and lists or tuples as operands.
	py.exec("r = [x & y, x | y, x ^ y, x + y, x - y, x * y, x / y, x % y, x << y, x >> y,"
		+ " x == y, x != y, x < y, x <= y, x > y, x >= y]\n"
		+ "rr = [1 & x, False | x, 1 ^ x, 1 + x, 1 - x, 1 * x, True / x, 0 % x, 1 << x, 1 >> x,"
		+ " 1 == x, 1 != x, 1 < x, 1 <= x, 1 > x, 1 >= x]\n"
		+ "un = [~x, abs(x), bool(x | ~x), bool(x & ~x), x & [1], x + [y], x + u, x + (y, 1)]");
	SymOp[] ops = {SymOp.AND, SymOp.OR, SymOp.XOR, SymOp.ADD, SymOp.SUB, SymOp.MUL, SymOp.DIV,
		       SymOp.MOD, SymOp.SHL, SymOp.SHR, SymOp.EQ, SymOp.NE, SymOp.LT, SymOp.LE,
		       SymOp.GT, SymOp.GE};
	// With the constant on the left, comparisons swap: 1 < x is x > 1, so LT maps to GT and LE to
	// GE.
	SymOp[] reflected = {SymOp.AND, SymOp.OR, SymOp.XOR, SymOp.ADD, SymOp.RSUB, SymOp.MUL,
			     SymOp.RDIV, SymOp.RMOD, SymOp.RSHL, SymOp.RSHR, SymOp.EQ, SymOp.NE,
			     SymOp.GT, SymOp.GE, SymOp.LT, SymOp.LE};
	Object[] r = (Object[]) py.get("r").__tojava__(Object[].class);
	Object[] rr = (Object[]) py.get("rr").__tojava__(Object[].class);
	for (int i = 0; i < ops.length; i++) {
	    assertTrue(ops[i].toString(), ((SymBool) r[i]).equals((SymBool) x.op(y, ops[i])));
	    // Entries 1 and 7 are False | x and 0 % x, whose left operand is zero, not one.
	    SymBool one = (i == 1 || i == 7) ? sf.zero() : sf.one();
	    assertTrue("r" + ops[i], ((SymBool) rr[i]).equals((SymBool) x.op(one, reflected[i])));
	}
	Object[] un = (Object[]) py.get("un").__tojava__(Object[].class);
	assertTrue(((SymBool) un[0]).equals(x.not()));
	// abs(x) is expected to hand back x itself.
	assertSame(x, un[1]);
	assertEquals(Boolean.TRUE, un[2]);
	assertEquals(Boolean.FALSE, un[3]);
	assertTrue(((SymUInt) un[4]).v(0).equals(x));
	assertTrue(((SymUInt) un[5]).v(0).equals(x.xor(y)));
	// u is [x, y]; bit 1 of x + u is y xor the carry x&x = x, written here as y&~x | x&~y.
	assertTrue(((SymUInt) un[6]).v(1).equals(y.and(x.not()).or(x.and(y.not()))));
	// The tuple reads as [y, 1]: the carry from bit 0 is x&y, so bit 1 is 1 xor x&y.
	assertTrue(((SymUInt) un[7]).v(1).equals(x.and(y).not()));
	try {
	    // The truth value of x depends on x, so bool(x) must raise a Python error rather than pick
	    // a side.
	    py.exec("bool(x)");
	    fail("a symbolic truth value was taken");
	} catch (PyException e) {
	    assertTrue(e.toString().contains("non-symbolic boolean"));
	}
    }
}
