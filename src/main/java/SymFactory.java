/*
 * Wraps a JavaBDD JFactory and keeps two tables: named symbols keyed by name, and boolean variable
 * symbols keyed by variable number. Each putVarSym call marks the variable order stale, and
 * setVarOrderIfNeeded, which SymBool.getBDD calls before handing out a BDD, rebuilds the order
 * lazily. The constants one and zero are cached per factory. A static default factory is created
 * on first use and forgotten when it is shut down.
 */
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Comparator;
import java.util.Formatter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

import com.github.javabdd.BDD;
import com.github.javabdd.BDDFactory;
import com.github.javabdd.BDDPairing;
import com.github.javabdd.JFactory;

public class SymFactory {

    public final static int defaultNodeNum = 160000;
    public final static int defaultCacheSize = 10000;
    public final static double defaultCacheRatio = 16;
    private BDDFactory bf;
    private Map<String, SymBDD> symTable;
    private boolean done;
    private boolean needToSetVarOrder;
    private Map<Integer, SymBool> varTable;
    
    public SymFactory(int nodeNum, int cacheSize) {
	bf = JFactory.init(nodeNum, cacheSize);
	bf.setCacheRatio(defaultCacheRatio);
	
	symTable = new HashMap<String, SymBDD>();
	varTable = new HashMap<Integer, SymBool>();

	done = false;

	needToSetVarOrder = false;

	// Any exception from the reflective lookup or the registration is swallowed, so the
	// constructor does not fail here.
	try {
	    // register a no-op method as the GC, reorder and
	    // resize callback
	    Method do_nothing_call = getClass().getMethod("do_nothing",
							  (Class[])null);
	    bf.registerGCCallback(this, do_nothing_call);
	    bf.registerReorderCallback(this, do_nothing_call);
	    bf.registerResizeCallback(this, do_nothing_call);
	} catch (Exception e) {}
    }

    public void do_nothing() {
	// no-op callback
    }
    
    public SymFactory() {
	this(100000, 100000);
    }

    public void done() {
	bf.done();
	done = true;
	// Dropping the static reference makes the next defaultSF() call build a fresh factory instead
	// of returning this closed one.
	if (this == defaultSF) {
	    defaultSF = null;
	}
    }

    public SymBDD getSym(String name) {
	return (symTable.get(name));
    }
    public void putSym(SymBDD symBdd) {
	// Names are unique per factory; a second symbol with the same name() throws instead of
	// replacing the first.
	if (symTable.get(symBdd.name()) != null) {
	    throw new AlreadyDeclaredException("SymFactory.put: " +
					       symBdd.name() +
					       " already defined");
	}

	symTable.put(symBdd.name(), symBdd);
    }

    public int varNum() {
	return bf.varNum();
    }

    public int extVarNum(int num) {
	return bf.extVarNum(num);
    }

    public void putVarSym(int vnum, SymBool b) {
	varTable.put(vnum, b);
	// The flag makes the next setVarOrderIfNeeded rebuild the order so that it includes this
	// variable.
	needToSetVarOrder = true;
    }

    public SymBool varSym(int vnum) {
	return varTable.get(vnum);
    }

    public String varName(int vnum) {
	SymBool sb = varSym(vnum);
	String vn = (sb == null) ? null : sb.name();

	// A variable with no registered name gets "$" plus its zero-padded number, so variable 7
	// prints as "$007"; a number outside 0..varNum()-1 gives "$NoSuchVariable".
	if (vn == null) {
	    if ((vnum >= 0 ) && (vnum < bf.varNum())) {
		vn = (new Formatter()).format("$%03d", vnum).toString();
	    } else {
		vn = "$NoSuchVariable";
	    }
	}

	return vn;
    }

    public void setVarOrder(Comparator<SymBool> comp) {
	// The order must list every factory variable exactly once, so the array is sized from the
	// factory's variable count.
	int[] varOrder = new int[bf.varNum()];
        SortedSet<SymBool> tree;

        if (comp == null)
            tree = new TreeSet<SymBool>(new Comparator<SymBool>() {
                public int compare(SymBool sb1, SymBool sb2) {
                    int dif = sb1.rank() - sb2.rank();
                    if (dif == 0)
                        dif = sb1.vnum() - sb2.vnum();
                    return dif;
                }
            });
        else
            tree = new TreeSet<SymBool>(comp);
	
	tree.addAll(varTable.values());
	
	Iterator<SymBool> vti = tree.iterator();
	
	int i = 0;
	for (; vti.hasNext(); i++) {
	    // vnum() throws if a registered SymBool no longer tests as a single variable.
	    varOrder[i] = vti.next().vnum();
	}
	// Variables with no registered SymBool follow, in number order.
	for (int v = 0; v < varOrder.length; v++) {
	    if (varSym(v) == null) varOrder[i++] = v;
	}
	   
	// Verbosity is set to 0 around setVarOrder and then restored, so reordering output is
	// suppressed without changing the caller's setting.
	int verbosity = bf.reorderVerbose(0);
	bf.setVarOrder(varOrder);
	bf.reorderVerbose(verbosity);
    }

    public void setVarOrder() {
	setVarOrder(null);
    }

    public void setVarOrderIfNeeded() {
	if (needToSetVarOrder) {
	    // The flag is cleared before setVarOrder runs because setVarOrder calls vnum(), which
	    // reaches getBDD() and then this method again; clearing it first stops that re-entry from
	    // recursing.
	    needToSetVarOrder = false;
	    setVarOrder();
	}
    }

    public BDD ithVar(int vnum) {
	return bf.ithVar(vnum);
    }

    public BDD nithVar(int vnum) {
	return bf.nithVar(vnum);
    }

    public BDDPairing makePair() {
	return bf.makePair();
    }
    
    private SymBool one = null;
    public SymBool one() {
	// The constant is created once and then reused, so every call returns the same instance.
	if (one == null) {
	    one = new SymBool(bf.one(), this); // the one, and only
	}
	
	return one;
    }

    private SymBool zero = null;
    public SymBool zero () {
	if (zero == null) {
	    zero = new SymBool(bf.zero(), this); // the one, and only
	}

	return zero;
    }
    public SymBool bool(boolean b) {
	return (b ? one() : zero());
    }
    public SymBool bit(long i, int j) {
	// ">>" binds tighter than "&", so this tests bit j of i: bit(6, 1) shifts 6 to 3, masks to 1,
	// and returns one().
	return bool((i >> j & 1) != 0);
    }
    public int level2Var(int index) {
	// convert BDD level to a variable
	return bf.level2Var(index);
    }

    public int nodeCount(Collection<BDD> rootSet) {
	return bf.nodeCount(rootSet);
    }

    private static SymFactory defaultSF = null;
    public static SymFactory defaultSF() {
	// return the default symbolic factory. If none has been created,
	// create one.

	if (defaultSF == null) {
	    defaultSF = new SymFactory();
	}

	return defaultSF;
    }

    public SymBDD do_find(String sname) {
	
	SymBDD result;

        // 1. look up name in table
        result = getSym(sname);
        if (result != null) {
		return result;
	        //    2. if name is not found, search the variable list.
	} else {
            // Falls back to a linear scan over the variable numbers, returning the first
            // registered variable whose name matches.
            for (int i = 0; i < bf.varNum(); i++) {
                result = varSym(i);
                if (result != null && sname.equals(result.name()))
                    return result;
            }

            // 3. not found
            return null;
        }
    }

    public static SymBDD find(String sname) {
	//
	// return the symbolic (perhaps SymBool) named sname
	// from the default factory.
	//

	return defaultSF().do_find(sname);
    }

}
