import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import com.github.javabdd.BDD;
import com.github.javabdd.BDDPairing;

/**
 * A boolean that is either a single BDD variable made by this class or any BDD function built from
 * such variables.
 */
public class SymBool extends SymBDD {
    /**
     * Stays -1 for SymBools wrapping an existing BDD, even one whose function happens to be a
     * single variable.
     */
    private int vnum;           // if bdd is a variable, vnum is it's variable
                                // number; otherwise, vnum = -1
    private BDD bdd;
    /**
     * Sort key used by the factory's default variable order; -1 for derived values.
     */
    private int rank;
    public int rank() {
	return rank;
    }
    
    public SymBool(String name, int rank, SymFactory sf) {
	super(name, 1, sf);

	// construct a BDD from name

	vnum = sf().extVarNum(1);	// create a new boolean variable
	bdd = sf().ithVar(vnum);	// base a BDD on it

	this.rank = rank;

	// Registering marks the factory's variable order as stale, so it is rebuilt on the next getBDD
	// call.
	sf().putVarSym(vnum, this);	// add to the list of variables in the factory

    }
    
    public SymBool(String name, SymFactory sf) {
	this(name, 0, sf);
    }
    public SymBool(String name) {
	this(name, null);
    }

    /**
     * No new variable is created and nothing is registered, so this never triggers a reorder.
     */
    public SymBool(BDD bdd, SymFactory sf) {
	super(1, sf);

	// bdd is a bdd already in the factory.
	// create a SymBool from it

	vnum = -1;
	rank = -1;
	this.bdd = bdd;
    }

    public static SymBool bool(boolean v, SymFactory sf) {
	return sf.bool(v);
    }
    public static SymBool bool(boolean v) {
	return bool(v, SymFactory.defaultSF());
    }

    /**
     * The result is the cube used by exist, forAll and relProd; an empty array gives true, which
     * quantifies nothing.
     */
    public BDD varBDD(SymBool[] vars, String caller) {
	// if vars only contains variables, return the BDD conjunction
	// of the vars, otherwise throw an exception

	BDD rbdd = sf().one().getBDD();

	for (int i=0; i<vars.length; i++) {
	    if (vars[i].isVar()) {
		rbdd = rbdd.and(vars[i].getBDD());
	    } else
		throw new IllegalArgumentException(caller +
						   "(vars): vars[" + i +
						   "] is not a variable");
	}

	return rbdd;
    }

    public boolean isVar() {
	// return true if this bdd is a symbolic representation of
	// a boolean variable

	BDD b = this.getBDD();
	
	// Terminals have no high or low child, so they must be ruled out first.
	if (b.isOne() || b.isZero()) {
	    return false;
	} else {
	    // A node with high child true and low child false is exactly one positive variable; a
	    // negated variable (high false, low true) does not count.
	    return (b.high().isOne() && b.low().isZero());
	}
    }

    /**
     * Every BDD access goes through here so that variables added since the last reorder are placed
     * before the BDD is used.
     */
    public BDD getBDD() {
	// return the BDD for this SymBool
	sf().setVarOrderIfNeeded();
	return bdd;
    }

    public int vnum() {
	// return the variable number for this Boolean variable.
	// If this SymBool is not a variable, raise an exception
	if (isVar()) {
	    return bdd.var();
	} else {
	    throw new UnsupportedOperationException("this SymBool is not a variable");
	}
    }

    public SymUInt uint() {
	// convert this boolean to a SymUInt

	SymBool[] a = new SymBool[1];

	a[0] = this;

	return new SymUInt(a, sf());
    }

    public SymBool result(BDD b) {
	return new SymBool(b, sf());
    }

    public SymBool and(SymBool other) {
	return result((getBDD().and(other.getBDD())));
    }
    public SymBool biimp(SymBool other) {
	return result((getBDD().biimp(other.getBDD())));
    }
    public SymBool exist(SymBool[] vars) {
	return result((getBDD().exist(varBDD(vars, "exist").toVarSet())));
    }
    public SymBool forAll(SymBool[] vars) {
	return result((getBDD().forAll(varBDD(vars, "forAll").toVarSet())));
    }

    public SymBool high() {
	return result(getBDD().high());
    }
    public SymBool imp(SymBool other) {
	return result(getBDD().imp(other.getBDD()));
    }
    public SymBDD ite(SymBool a, SymBool b) {
	return result(getBDD().ite(a.getBDD(), b.getBDD()));
    }
    /**
     * The BDD library returns a natural log; dividing by ln 10 gives base 10, so 1000 assignments
     * give 3.0.
     */
    public double logSatCount() {
	// base-10 log of the number of satisfying assignments
	return getBDD().logSatCount() / Math.log(10);
    }
    public SymBool low() {
	return result(getBDD().low());
    }
    /**
     * In one-bit arithmetic -x equals x modulo 2, so negation is the identity.
     */
    public SymBool neg() {
	return this;
    }
    public int nodeCount() {
	return getBDD().nodeCount();
    }
    public SymBool not() {
	return result(getBDD().not());
    }

    public SymBool or(SymBool other) {
	return result(getBDD().or(other.getBDD()));
    }
    public SymBool relProd(SymBool other, SymBool[] vars) {
	return result(getBDD().relprod(other.getBDD(), varBDD(vars, "relProd").toVarSet()));
    }
    public double satCount() {
	return getBDD().satCount();
    }

    /**
     * Returns null rather than a false SymBool when there is no satisfying assignment.
     */
    public SymBool satOne() {
	BDD bdd = getBDD();

	BDD sat = bdd.satOne();

	if (sat.isZero())
	    return null;
	else
	    return new SymBool(sat, sf());
    }

    /**
     * Returns null for constants, which have no top variable.
     */
    public SymBool topVar() {
        BDD bdd = getBDD();
	
	if (bdd.isZero() || bdd.isOne())
	    return null;
	else
	    return sf().varSym( sf().level2Var( bdd.level() ) );
    }
    
    public SymBool xor(SymBool other) {
	return result(getBDD().xor(other.getBDD()));
    }

    // derived methods:

    public SymBool eq(SymBool other) {
	return biimp(other);
    }

    public SymBool ge(SymBool other) {
	return other.imp(this);
    }

    public SymBool gt(SymBool other) {
	return other.lt(this);
    }
    
    public SymBool le(SymBool other) {
	return imp(other);
    }

    /**
     * Orders false before true: x < y only when x is false and y is true.
     */
    public SymBool lt(SymBool other) {
	return not().and(other);
    }
    
    public SymBool ne(SymBool other) {
	return xor(other);
    }

    /**
     * For one bit, x << y and x >> y are x when y is 0 and 0 when y is 1, which is x & ~y, the
     * same as gt.
     */
    public SymBool shl(SymBool other) {
	return gt(other);
    }

    public SymBool shr(SymBool other) {
	return gt(other);
    }

    public SymBool compose(SymBool[] oldVars, SymBool[] newExprs) {

	// oldVars and newExprs must be the same length.
	// oldvars must be variables

	if (oldVars.length != newExprs.length) {
	    throw new IllegalArgumentException("mismatched lengths for "
					       + "oldVars and newExprs");
	}
	
	BDDPairing pairing = sf().makePair();
	    
	for (int i=0; i < oldVars.length; i++) {
	    if (oldVars[i].isVar())
		pairing.set(oldVars[i].vnum(), newExprs[i].getBDD());
	    else
		throw new IllegalArgumentException("oldVar[" + i + "] is not" +
						   " a variable");
	}
	// veccompose substitutes all pairs at once, so a new expression that mentions another old
	// variable is not substituted again.
	return new SymBool(getBDD().veccompose(pairing), sf());
    }

    public SymBool assign(SymBool[] oldVars, SymBool[] newExprs) {
	
	// removes oldVars from this, and constrains oldVars to be
	// equal to newExprs

	if (oldVars.length != newExprs.length) {
	    throw new IllegalArgumentException("mismatched lengths for "
					       + "oldVars and newExprs");
	}

	// root of constraint tree
	SymBool result = sf().one();
	    
	for (int i=0; i < oldVars.length; i++) {
	    if (oldVars[i].isVar()) {
		result = result.and(oldVars[i].eq(newExprs[i]));
	    }
	    else
		throw new IllegalArgumentException("oldVar[" + i + "] is not" +
						   " a variable");
	}

	// transition relation (result) is the conjunction of
	// the constraint tree and the assignment tree without the
	// oldVars
	return this.exist(oldVars).and(result);
    }

    /**
     * BDDs are canonical within one factory, so this compares Boolean functions, not structure.
     */
    public boolean equals(SymBool other) {
	return (getBDD().equals(other.getBDD()));
    }
    public boolean equals(boolean o) {
	if (o) {
	    return (getBDD().isOne());
	} else {
	    return (getBDD().isZero());
	}
    }
    /**
     * 0 and 1 map to the constants false and true; every other number is unequal.
     */
    public boolean equals(int o) {
	if (o == 0) {
	    return (getBDD().isZero());
	} else if (o == 1) {
	    return (getBDD().isOne());
	} else {
	    // BDDs cannot be equal to any numbers
	    // other than 0 and 1
	    return (false);
	}
    }

    public SymBDD op(SymBool other, SymOp op) {

	switch (op) {
	// Addition and subtraction of single bits are both modulo 2, which is xor.
	case ADD:
	    return xor(other);
	case SUB:
	    return xor(other);
	case XOR:
	    return xor(other);
	case AND:
	// A one-bit product is the conjunction.
	case MUL:
	    return and(other);
	// As an unsigned divider gives them: x / 0 is 1 and x % 0 is x.
	case DIV:
	    return other.imp(this);
	case MOD:
	    return gt(other);
	case OR:
	    return or(other);
	case EQ:
	    return biimp(other);
	case NE:
	    return ne(other);
	case LT:
	    return lt(other);
	case GT:
	    return gt(other);
	case LE:
	    return imp(other);
	case GE:
	    return ge(other);
	case SHL:
	    return shl(other);
	case SHR:
	    return shr(other);

	// The reflected forms swap the operands and retry with the forward operation.
	case RSUB:
	    return other.op(this, SymOp.SUB);
	case RSHL:
	    return other.op(this, SymOp.SHL);
	case RSHR:
	    return other.op(this, SymOp.SHR);

	case RDIV:
	    return other.op(this, SymOp.DIV);
	case RMOD:
	    return other.op(this, SymOp.MOD);

	default:
	    throw new UnsupportedOperationException(op.toString());
	}
    }

     /**
      * Widens this bit to a one-bit SymUInt and lets SymUInt handle the mixed case.
      */
     public SymBDD op(SymUInt other, SymOp op) {
	 return (this.uint()).op(other, op);
     }
     
     public SymBDD op(SymBDD other, SymOp op) {
	 throw new UnsupportedOperationException("SymBool: unfamiliar SymBDD: " +
						 other.getClass());
     }

     public SymBDD op(int other, SymOp op) {
	 // Only bit 0 of the integer is used, so 3 acts as true and 2 as false.
	 return this.op(sf().bit(other, 0), op);
     }

     /**
      * Cubes are kept in a HashSet, so adding a cube that is already present does not add a second
      * copy.
      */
     public static class CubeSet implements Iterable {
	 // set of cubes (minterms)

	 private Set<BDD> cubes;
	 private long maxCubes;
	 private boolean truncated;

	 public CubeSet(long maxCubesParam) {
	     // if maxCubes < 0, there is no limit to the number of
	     // cubes that will be returned

	     // note that maxCubes=0 means that the caller only wants
	     // to know if the supplied BDD is true. So this cube set
	     // can only be empty or truncated.

	     cubes = new HashSet<BDD>();
	     maxCubes = maxCubesParam;
	     truncated = false;
	 }

	 public CubeSet() {
	     this(-1);
	 }

	 public boolean add(BDD cube) {
	     // With maxCubes 0 nothing is ever stored; the first add only sets truncated.
	     boolean result = (maxCubes < 0) | (cubes.size() < maxCubes);
	     if (result) {
		 cubes.add(cube);
	     } else {
		 truncated = true;
	     }
	     // Tells the caller whether there is still room after this add.
	     return (maxCubes < 0) | (cubes.size() < maxCubes);
	 }

	 public Iterator<BDD> iterator() {
	     return cubes.iterator();
	 }

	 public int size() {
	     return cubes.size();
	 }

	 public boolean contains(BDD cube) {
	     return cubes.contains(cube);
	 }

	 public void remove(BDD cube) {
	     cubes.remove(cube);
	 }
	     
	 public boolean truncated() {
	     return truncated;
	 }

	 public void setTruncated() {
	     truncated = true;
	 }
     }

     /**
      * Recursion takes the low branch first; if it is already truncated the high branch is not
      * expanded.
      */
     public CubeSet cubes(BDD b, final long maxCubes) {

	 // accumulate and return a set of cubes (minterms)
	 // that make up this BDD. If the number of cubes exceeds
	 // maxCubes, return a partial list and set truncated.
	 // If maxCubes < 0, there is no limit on the number
	 // of cubes to return.

	 CubeSet result = new CubeSet(maxCubes);

	 if (b.isOne()) {
	     result.add(b);
	 } else if (b.isZero()) {
	     // no cubes to return
 	 } else {
	     int val = sf().level2Var(b.level()); // convert BDD level to variable
	     // val is the variable tested at this node, the literal prefixed to cubes that depend on
	     // it.
	     CubeSet cf = cubes(b.low(), maxCubes);
	     if (!cf.truncated()) {
	         // get the high (true) cubes
	         CubeSet ct = cubes(b.high(), maxCubes);

		 // 1. loop through the low (false) cubes, and check
		 //    if each one has a matching high cube. If so
		 //    it can be output with val as don't care.
		 cube1(cf, ct, b.high(), result);
		 // 2. do the same with the high (true) cubes
		 cube1(ct, cf, b.low(), result);
		 // 3. output remaining cubes in cf with the val false
		 cube2(cf, sf().nithVar(val), result);
		 // 4. output the remaining cubes in ct with the val true
		 cube2(ct, sf().ithVar(val), result);

		 if (cf.truncated() | ct.truncated()) {
		     result.setTruncated();
		 }
	     } else {
	         // cf is already truncated, so we only need to
	         // complete its count by filling out with val False
	         cube2(cf, sf().nithVar(val), result);
	         result.setTruncated();
	     }
	 }
	 return result;
     }

     /**
      * Matched cubes are removed from both cf and ct so that cube2 later prefixes only cubes that
      * really depend on the variable.
      */
     public void cube1(CubeSet cf, CubeSet ct, BDD b, CubeSet result) {
	 // remove matching cubes from cf and ct, don't cares get
	 // entered into result
	 Iterator<BDD> cit = cf.iterator();
	 // Stops early once result is full.
	 while (cit.hasNext() && !result.truncated()) {
	     // a cube present in both sets does not depend on the variable
	     BDD cube = cit.next();
	     if ( ct.contains(cube) ) {
		 result.add(cube);
		 cit.remove();
		 ct.remove(cube);
	     } else {
		 // if the cube implies b, the variable is a don't care
		 // for it and the cube can be added to result.
		 if ( cube.imp(b).isOne() ) {
		     result.add(cube);
		     cit.remove();
		 }
	     }
	 }
     }
     
     public void cube2(CubeSet cubes, BDD var, CubeSet result) {
	 // put var.and(cube) for every cube in cubes onto result
	 Iterator<BDD> cit = cubes.iterator();
	 while (cit.hasNext() && !result.truncated()) {
	     result.add( var.and(cit.next()) );
	 }
     }

    public static class CubeComparator implements Comparator<BDD> {

        public int compare(BDD x, BDD y) {
            // recursively compare structure, terminals ordered 0 < 1 < *

            int xclss, yclss;

            boolean x0 = x.isZero();
            boolean x1 = x.isOne();
            boolean y0 = y.isZero();
            boolean y1 = y.isOne();

            // Class 0 for false, 1 for true, 2 for any non-terminal, so constants sort before
            // nodes.
            xclss = (x0 ? 0 : 0) + (x0 | x1 ? 0 : 2) + (x1 ? 1 : 0);
            yclss = (y0 ? 0 : 0) + (y0 | y1 ? 0 : 2) + (y1 ? 1 : 0);

            if (xclss != yclss) {
                return xclss - yclss;
            } else {
                // 0 or 1 or *
                if ((x0 | x1) | (y0 | y1)) {
                    return xclss - yclss;
                } else if (x.level() != y.level()) {
                    return x.level() - y.level();
                } else {
                    // same level, look for low (false) first, high (true) second
                    boolean xl0 = x.low().isZero();
                    boolean yl0 = y.low().isZero();
                    if (xl0 != yl0) {
                        if (xl0) {
                            return 1;
                        } else {
                            return -1;
                        }
                    } else {
                        if (xl0) {
                            // Both nodes have the same literal here, so the comparison goes on
                            // down the remaining path.
                            return compare(x.high(), y.high());
                        } else {
                            return compare(x.low(), y.low());
                        }
                    }
                }
            }
        }
    }

     public String toString(int maxCubes) {
	 if (getBDD().isOne()) {
	     return "True";
	 } else if (bdd.isZero()) {
	     return "False";
	 } else {
	     // sort cubes so that cubes with low outputs get printed first
	     SortedSet<BDD> sortedCubes = new TreeSet<BDD>(new CubeComparator());
	     StringBuffer buf = new StringBuffer(100); // initial size
	     CubeSet ab = cubes(bdd, maxCubes);
	     sortedCubes.addAll(ab.cubes);
	     java.util.Iterator<BDD> ait = sortedCubes.iterator();
	     writeCube(buf, ait.next());
	     while (ait.hasNext()) {
		 buf.append(" | ");
		 writeCube(buf, ait.next());
	     }
	     if (ab.truncated()) {
		 buf.append(" | ...");
	     }
	     return buf.toString();
	 }
     }

     public String toString() {
	 return toString(100);
     }

     /**
      * Each node of a cube must have exactly one non-false child; a node with two is rejected.
      */
     public void writeCube(StringBuffer buf, BDD cube) {
	 // append a cube (a BDD from a SymBool) to buf. The case
	 // where the BDD represents constants true or false is
	 // handled elsewhere

	 BDD node = cube;
	 BDD next;

	 while ( !node.isOne() ) {
	     if (node != cube)
		 buf.append("&");
	     if (node.low().isZero()) {
                 // normal path, high = 1
                 next = node.high();
             } else if (node.high().isZero()) {
                 // negated variable, low = 1
                 buf.append("~");
                 next = node.low();
             } else {
		 throw new IllegalArgumentException("SymBool.writeCube: not a cube");
	     }
	     
	     buf.append(sf().varName(sf().level2Var(node.level())));
	     node = next;
	 }
     }
     
     /**
      * Python truth value: constants decide directly, and any non-constant is left to the
      * superclass.
      */
     public boolean __nonzero__() {
	if (getBDD().isOne()) {
	    return true;
	}
	else if (getBDD().isZero()) {
	    return false;
	}
	else  {
	    return super.__nonzero__(); 
	}
    }

}
