import static org.junit.Assert.*;

import org.junit.Test;
import org.python.core.Py;
import org.python.core.PyObject;
import org.python.core.PySlice;

public class SymUIntTest {
    private SymFactory sf = new SymFactory();
    private SymBool x = new SymBool("x", sf);

    private SymUInt uint(String name, int width) {
	SymBool[] bits = new SymBool[width];
	for (int i = 0; i < width; i++) {
	    bits[i] = new SymBool(name + "[" + i + "]", sf);
	}
	return new SymUInt(bits, sf);
    }

    // the value of r, whose bits are constants
    private long value(SymBDD r) {
	SymBool[] bits = (r instanceof SymUInt) ? ((SymUInt) r).toArray() : new SymBool[] {(SymBool) r};
	long v = 0;
	for (int k = 0; k < bits.length; k++) {
	    SymBool bit = (SymBool) bits[k].compose(new Object[0], new Object[0]);
	    if (bit.equals(true)) {
		v |= 1L << k;
	    } else {
		assertTrue(bit.equals(false));
	    }
	}
	return v;
    }

    private PySlice slice(PyObject start, PyObject stop, PyObject step) {
	return new PySlice(start, stop, step);
    }

    @Test
    public void setsBitsByIndexAndSlice() {
	SymUInt u = uint("u", 4);
	assertEquals(Boolean.TRUE, u.__setitem__(0, Boolean.TRUE));
	u.__setitem__(1, false);
	u.__setitem__(2, 3);
	u.__setitem__(3, 2L);
	assertEquals(5, value(u));
	assertSame(x, u.__setitem__(1, x));
	assertSame(x, u.v(1));
	u.__setitem__(slice(Py.None, Py.None, Py.None), 10);
	assertEquals(10, value(u));
	u.__setitem__(slice(Py.newInteger(-2), Py.None, Py.None), 1L);
	assertEquals(6, value(u));
	u.__setitem__(slice(Py.None, Py.None, Py.newInteger(-1)), new boolean[] {true, true, false, false});
	assertEquals(12, value(u));
	u.__setitem__(slice(Py.newInteger(1), Py.None, Py.newInteger(2)), new Object[] {1, x});
	assertTrue(u.v(1).equals(true) && u.v(2).equals(true) && u.v(3) == x);
	u.__setitem__(slice(Py.None, Py.newInteger(-2), Py.None), new SymBool[] {x, x});
	assertTrue(u.v(0) == x && u.v(1) == x);
	u.__setitem__(slice(Py.newInteger(2), Py.None, Py.None), new SymUInt(new SymBool[] {sf.one(), sf.zero()}, sf));
	assertTrue(u.v(2).equals(true) && u.v(3).equals(false));
	try {
	    u.__setitem__(slice(Py.newInteger(1), Py.newInteger(3), Py.None), new SymBool[] {x});
	    fail("a value of the wrong length was taken");
	} catch (IllegalArgumentException e) {
	}
    }
}
