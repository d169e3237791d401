/*
 * Checks that a SymFactory hands out its own constant objects, keeps one symbol per name and
 * numbers unnamed variables, and that the default factory is replaced once done is called.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class SymFactoryTest {

    @Test
    public void factoryKeepsConstantsAndSymbolTable() {
	SymFactory sf = new SymFactory();
	// bool and bit return the factory's own constant objects, not new ones.
	assertSame(sf.one(), sf.bool(true));
	assertSame(sf.zero(), sf.bool(false));
	assertSame(sf.one(), sf.bit(6, 1));
	assertSame(sf.zero(), sf.bit(6, 0));
	SymBool x = new SymBool("x", sf);
	// A null name gets a generated one, "$001" for this first unnamed variable.
	SymBool unnamed = new SymBool((String) null, sf);
	assertSame(x, sf.getSym("x"));
	assertSame(x, sf.do_find("x"));
	assertSame(unnamed, sf.do_find("$001"));
	assertNull(sf.do_find("y"));
	assertEquals("x", sf.varName(0));
	assertEquals("$001", sf.varName(1));
	// An index with no variable maps to "$NoSuchVariable" instead of throwing.
	assertEquals("$NoSuchVariable", sf.varName(2));
    }

    @Test
    public void namesAreUniquePerFactory() {
	SymFactory sf = new SymFactory();
	SymBool x = new SymBool("x", sf);
	try {
	    // A second "x" in the same factory throws, keeps the first symbol and adds no variable;
	    // another factory accepts the same name.
	    new SymBool("x", sf);
	    fail("second x accepted");
	} catch (AlreadyDeclaredException e) {
	    assertTrue(e.getMessage().contains("x"));
	}
	assertSame(x, sf.getSym("x"));
	assertEquals(1, sf.varNum());
	new SymBool("x", new SymFactory());
    }

    @Test
    public void defaultFactoryNamesUnnamedAndIsRenewedWhenDone() {
	// Closing the current default first makes the unnamed numbering below start at "$001".
	SymFactory.defaultSF().done();
	SymFactory sf = SymFactory.defaultSF();
	try {
	    assertSame(sf, SymFactory.defaultSF());
	    SymBool q = new SymBool("q");
	    SymBool unnamed = new SymBool((String) null);
	    // With a null factory the default one is used, and its numbering goes on to "$002".
	    SymBool ranked = new SymBool(null, 3, null);
	    assertEquals("$001", unnamed.name());
	    assertEquals("$002", ranked.name());
	    assertSame(sf, unnamed.sf());
	    assertSame(q, SymFactory.find("q"));
	    assertSame(unnamed, SymFactory.find("$001"));
	} finally {
	    sf.done();
	}
	// After done, defaultSF makes a new factory, and find no longer sees q.
	assertNotSame(sf, SymFactory.defaultSF());
	assertNull(SymFactory.find("q"));
    }

    @Test
    public void variablesWithoutASymBoolAreSkippedByFindAndOrder() {
	SymFactory sf = new SymFactory();
	// Variable 0 has no SymBool, so x and y become variables 1 and 2.
	sf.extVarNum(1);
	SymBool x = new SymBool("x", 0, sf);
	SymBool y = new SymBool("y", 1, sf);
	assertNull(sf.do_find("z"));
	assertEquals("x&y", x.and(y).toString());
	// The bare variable is placed after x and y, so level 2 holds variable 0.
	assertEquals(0, sf.level2Var(2));
    }
}
