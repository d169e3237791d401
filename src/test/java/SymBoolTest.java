/*
 * Checks SymBool on its own: which names are accepted, how variables are ordered, the boolean
 * operators and the arithmetic SymOps on one-bit values, quantification, substitution, counting
 * and printing. JUnit builds a fresh instance for each test, so x and y are always variables 0 and
 * 1 of a new factory.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class SymBoolTest {
    private SymFactory sf = new SymFactory();
    private SymBool x = new SymBool("x", sf);
    private SymBool y = new SymBool("y", sf);

    /**
     * Passes only if r throws IllegalArgumentException or UnsupportedOperationException; a normal
     * return or any other exception fails the test.
     */
    private static void refused(Runnable r) {
	try {
	    r.run();
	    fail("accepted");
	} catch (IllegalArgumentException | UnsupportedOperationException e) {
	}
    }

    @Test
    public void namesAreChecked() {
	new SymBool("a_1", sf);
	new SymBool("x[12]", sf);
	refused(() -> new SymBool("x[12]y", sf));
	refused(() -> new SymBool("x[a]", sf));
	refused(() -> new SymBool("x[3", sf));
	refused(() -> new SymBool("a-b", sf));
	// x, y, a_1 and x[12]: a refused name leaves no variable behind.
	assertEquals(4, sf.varNum());
    }

    @Test
    public void variablesOrderedByRankThenCreationOrComparator() {
	SymFactory f = new SymFactory();
	SymBool a = new SymBool("a", 2, f);
	SymBool b = new SymBool("b", 1, f);
	SymBool c = new SymBool("c", 1, f);
	SymBool abc = a.and(b).and(c);
	// Rank decides first, so b and c (rank 1) precede a (rank 2); equal ranks keep creation order.
	assertEquals("b&c&a", abc.toString());
	// Higher variable numbers first: c is 2, b is 1 and a is 0.
	f.setVarOrder((p, q) -> q.vnum() - p.vnum());
	assertSame(c, abc.topVar());
	assertEquals("c&b&a", abc.toString());
	// Declaring one more variable is expected to bring back rank-then-creation order, so the
	// comparator's order no longer holds afterwards.
	new SymBool("d", 0, f);
	assertEquals("b&c&a", abc.toString());
	assertSame(b, abc.topVar());
    }

    @Test
    public void booleanAlgebra() {
	SymBool nx = x.not(), ny = y.not();
	assertTrue(x.and(y).equals(nx.or(ny).not()));
	assertTrue(x.xor(y).equals(x.and(ny).or(nx.and(y))));
	assertTrue(x.imp(y).equals(nx.or(y)));
	assertTrue(x.biimp(y).equals(x.xor(y).not()));
	assertTrue(((SymBool) x.ite(y, ny)).equals(x.biimp(y)));
	assertTrue(x.eq(y).equals(x.biimp(y)));
	assertTrue(x.ne(y).equals(x.xor(y)));
	assertTrue(x.lt(y).equals(nx.and(y)));
	assertTrue(x.gt(y).equals(x.and(ny)));
	assertTrue(x.le(y).equals(x.imp(y)));
	assertTrue(x.ge(y).equals(y.imp(x)));
	// In one bit, shifting by y = 1 drops the only bit, so x << y and x >> y are both x&~y.
	assertTrue(x.shl(y).equals(x.and(ny)));
	assertTrue(x.shr(y).equals(x.and(ny)));
	// y - x mod 2 is x xor y; x / y is 1 when y = 0 and x when y = 1; y % x is y when x = 0 and 0
	// when x = 1.
	assertTrue(((SymBool) x.op(y, SymOp.RSUB)).equals(x.xor(y)));
	assertTrue(((SymBool) x.op(y, SymOp.DIV)).equals(y.imp(x)));
	assertTrue(((SymBool) x.op(y, SymOp.RMOD)).equals(y.and(nx)));
	// An int operand counts by its low bit: 3 leaves x, 2 gives False.
	assertTrue(((SymBool) x.op(3, SymOp.AND)).equals(x));
	assertTrue(((SymBool) x.op(2, SymOp.AND)).equals(false));
	refused(() -> x.op(y, SymOp.RIMP));
	assertTrue(sf.one().equals(1) && sf.zero().equals(0) && !sf.one().equals(2));
	assertTrue(x.isVar() && !nx.isVar() && !sf.one().isVar());
	assertEquals(1, y.vnum());
	// vnum is defined only for a single variable.
	refused(() -> nx.vnum());
	SymBool xy = x.and(y);
	assertSame(x, xy.topVar());
	assertNull(sf.one().topVar());
	// high and low are the cofactors of the top variable x: x&y gives y and False.
	assertTrue(xy.high().equals(y) && xy.low().equals(false));
    }

    @Test
    public void quantifiesOnlyOverVariables() {
	SymBool z = new SymBool("z", sf);
	SymBool f = x.and(y).or(z);
	// Existential quantification over x of (x&y) | z gives y | z.
	assertTrue(((SymBool) f.exist(x)).equals(y.or(z)));
	assertTrue(f.exist(new SymBool[] {x, y}).equals(true));
	// Nested arrays are flattened into one variable set; for all x and z, f is False.
	assertTrue(((SymBool) f.forAll(new Object[] {new Object[] {x}, z})).equals(false));
	assertTrue(((SymBool) f.forAll(x.uint())).equals(z));
	// relProd conjoins, then quantifies: for some x and y, x & (y | z) holds.
	assertTrue(x.relProd(y.or(z), new SymBool[] {x, y}).equals(true));
	assertTrue(((SymBool) x.relProd(y.and(z), y.uint())).equals(x.and(z)));
	// Every member of a variable set must be a plain variable; negations, conjunctions, constants
	// and strings are refused.
	refused(() -> f.exist(new Object[] {x, x.and(y)}));
	refused(() -> f.exist(new SymBool[] {x.not()}));
	refused(() -> f.forAll(sf.one()));
	refused(() -> f.exist(new Object[] {"x"}));
	refused(() -> x.relProd(y, new SymBool[] {z.or(x)}));
    }

    @Test
    public void composeAndAssignInEveryShape() {
	SymBool z = new SymBool("z", sf);
	SymBool f = x.and(y).or(z);
	// compose substitutes x := z: (z&y) | z = z.
	assertTrue(((SymBool) f.compose(x, z)).equals(z));
	// An int spreads its bits over the listed variables, lowest first: 3 sets x and y to 1.
	assertTrue(((SymBool) f.compose(new SymBool[] {x, y}, 3)).equals(true));
	// Values line up with the nested shape: x := 1 and the whole [y, z] := 0, leaving False.
	assertTrue(((SymBool) f.compose(new Object[] {x, new SymBool[] {y, z}}, new Object[] {1, 0}))
		   .equals(false));
	// z := y and x := 0 reduce f to y.
	assertTrue(((SymBool) f.compose(new SymUInt(new SymBool[] {z, x}, sf), new SymBool[] {y, sf.zero()})).equals(y));
	// assign yields the conjunction of equalities, here x <-> y, rather than f with values
	// substituted; the next case ignores f the same way.
	assertTrue(((SymBool) x.assign(x, y)).equals(x.biimp(y)));
	assertTrue(((SymBool) f.assign(new SymBool[] {x, z}, new Object[] {y, false}))
		   .equals(x.biimp(y).and(z.not())));
	refused(() -> f.compose(x.not(), y));
	refused(() -> f.compose(new SymBool[] {x.and(y)}, 1));
	// Two targets and one value are refused.
	refused(() -> f.assign(new Object[] {x, new SymBool[] {y}}, new Object[] {1}));
	refused(() -> f.compose(x, new Object[] {"x"}));
    }

    @Test
    public void countsAndWitnesses() {
	SymBool z = new SymBool("z", sf);
	SymBool f = x.or(y).and(z);
	// (x|y)&z holds for 3 of the 8 assignments to the factory's three variables; logSatCount is
	// its log10.
	assertEquals(3.0, f.satCount(), 0);
	assertEquals(Math.log10(3), f.logSatCount(), 1e-9);
	assertTrue(f.satOne().imp(f).equals(true));
	// An unsatisfiable function has no witness, so satOne returns null.
	assertNull(x.and(x.not()).satOne());
	assertEquals(3, f.nodeCount());
    }

    @Test
    public void printsSortedCubes() {
	SymBool z = new SymBool("z", sf);
	assertEquals("True", sf.one().toString());
	assertEquals("False", sf.zero().toString());
	// Cubes are joined by " | ", literals by "&", and a negated literal is prefixed "~".
	assertEquals("x&y | ~z", x.and(y).or(z.not()).toString());
	assertEquals("~x | y&~z", x.not().or(y.and(z.not())).toString());
	SymBool parity = x.xor(y).xor(z);
	// Within each cube a negative literal sorts before the positive one of the same variable.
	assertEquals("~x&~y&z | ~x&y&~z | x&~y&~z | x&y&z", parity.toString());
	// toString(2) keeps the first two cubes and marks the rest with "...".
	assertEquals("~x&~y&z | ~x&y&~z | ...", parity.toString(2));
    }
}
