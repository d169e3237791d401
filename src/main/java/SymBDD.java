/*
 * Builds symbolic values on top of BDDs and exposes the Python operator hooks (__add__, __radd__,
 * __eq__ and so on) that script callers invoke. Every binary hook funnels into an op overload
 * keyed by a SymOp. The boolean, int[], SymBool[] and Object[] overloads turn the operand into a
 * SymBool or SymUInt through mkSB/mkSUI and dispatch again, while the SymBool, SymUInt and int
 * overloads throw in this class. Quantification, relProd, compose, assign and slice assignment
 * likewise normalize loose arguments (single variables, arrays, SymUInt words, numbers) into
 * SymBool arrays, then call one array-taking form that throws here. Each instance carries a name,
 * a width and a factory, and the named constructor validates or generates the name and then
 * registers the instance with that factory.
 */
import java.util.Formatter;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import com.github.javabdd.BDD;

import org.python.core.PySlice;

/**
   <p>
   This is the base class for <code>SymBool</code>, <code>SymInt</code>, and <code>SymUInt</code>.
   It implements a few of the methods in a generic way, and stubs out a bunch of other methods,
   which are overridden in the <code>Sym*</code> classes.
   <p>
*/ // SymBDD
public
class SymBDD {


  //==============================================================================================
  //== SYM-BDD
  //==============================================================================================

  // NAME
  private String name;
  /**
   * Null for instances made by the (width, sf) constructor; otherwise holds the name after
   * validation, or the name generated from the factory's varNum().
   */
  public String name() { return(name); }

  // SF
  private SymFactory sf;
  /**
   * Never left unset by either constructor, because init_SymBDD falls back to
   * SymFactory.defaultSF() when null is passed.
   */
  public SymFactory sf() { return(sf); }

  // WIDTH
  private int width;
  /**
   * Bit count of the value. mkSBA sizes the bit array it builds from a Number with this, and slice
   * assignment resolves slice indices against it.
   */
  public int width() { return(width); }

  /**
   * A non-null name may hold only letters, digits and '_'. A width-1 value may also end in a
   * bracketed digit index: the scan stops at '[' once the digits after it run to a ']' that is the
   * last character. Trace "bus[12]": i=3 is '[', e advances over '1','2' to 6, which is length-1,
   * and charAt(6) is ']', so the loop breaks. "bus[12" or "bus[1]x" throw "missing ']'", and
   * "a-b", or "x[0]" with width 2, throw "illegal character".
   */
  protected
  SymBDD(String name, int width, SymFactory sf) {
    // Runs first so that sf() is usable below when an unnamed value needs a generated name.
    init_SymBDD(sf);
    if (name != null) {
      for (int i = 0 ; i < name.length() ; ++i) {
        char c = name.charAt(i);
        if (!Character.isLetterOrDigit(c) && c != '_') {
          if (c == '[' && width == 1) { // allow bit fetch naming convention
            int e = i+1;
            for (; (e < name.length()) && Character.isDigit(name.charAt(e)) ; ++e) ;
            if (e != name.length()-1 || name.charAt(e) != ']') {
              throw new IllegalArgumentException("missing ']' in SymBDD name -- " + name);
            }
            break; // good bit name
          }
          throw new IllegalArgumentException("illegal character in SymBDD name -- " +
                                             c);
        }
      } // for each character
    } else {
      // The width check applies only on the unnamed path; a named value is accepted with any
      // width.
      if (width < 0) {
        throw new IllegalArgumentException("SymBDD(constructor) --  bad width:  " + width);
      } else if (width == 1) {
        // The generated name is '$' plus varNum() zero-padded to three digits, so varNum 7 gives
        // "$007".
        name = new Formatter().format("$%03d",
                                      sf().varNum()).
          toString();
      } else {
        // Multi-bit names show the first and last index: varNum 7 and width 4 give "$007:010",
        // because 7+4-1 = 10.
        name = new Formatter().format("$%03d:%03d",
                                      sf().varNum(),
                                      sf().varNum()+width-1).
          toString();
      }
    } // not named
    // Fields are set and registration with putSym comes last, so a name rejected above leaves
    // nothing registered and the factory sees the final name and width.
    this.name = name;
    this.width = width;
    this.sf.putSym(this);
  } // SymBDD(constructor)

  /**
   * Builds an unnamed value with no name validation, no width check and no putSym registration;
   * name() returns null for it.
   */
  protected
  SymBDD(int width, SymFactory sf) {
    init_SymBDD(sf);
    this.name = null;
    this.width = width;
  } // SymBDD(constructor)

  /**
   * Shared by both constructors so that a null factory always becomes the default factory.
   */
  private
  void init_SymBDD(SymFactory sf) {
    if (sf != null) {
      this.sf = sf;
    } else {
      this.sf = SymFactory.defaultSF();
    }
  } // init_SymBDD()


  //==============================================================================================
  //== HELPER
  //==============================================================================================

  public SymBDD find(String n) { return(sf().do_find(n)); }

  /**
   * Throws in this class. getVars' comparator calls getBDD().level() on variables, so variable
   * instances reaching it need a form that returns a BDD.
   */
  public BDD getBDD() {
    throw new IllegalArgumentException("SymBDD.getBool(): I'm not a SymBool");
  }
  /**
   * Per-bit BDD access; throws here for any instance whose class does not replace it.
   */
  public BDD getBDD(int i) {
    throw new IllegalArgumentException("SymBDD.getBool(): I'm not a SymInt or SymUInt");
  }

  /**
   * The return type lets callers write return(nope(...)), as neg and not do. A null 'that' raises
   * NullPointerException from that.getClass() before the intended exception is built.
   */
  public SymBDD nope(String verb, Object that) {
    throw new UnsupportedOperationException("this." + verb + "(that) not supported for:\n" +
                                            "  " + getClass() + " this;\n" +
                                            "  " + that.getClass() + " that;");
  }

  /**
   * Single-operand form of nope; the message names only the receiver's runtime class.
   */
  public SymBDD nope(String verb) {
    throw new UnsupportedOperationException("this." + verb + "() not supported for " + getClass());
  }

  /**
   * Same shape as the two-argument nope, but with wording for pairings the class chooses not to
   * define rather than operations it lacks; 'that' must be non-null.
   */
  public SymBDD huh(String verb, SymBDD that) {
    throw new UnsupportedOperationException("I don't know how to sanely implement this." + verb +
                                            "(that) for:\n" +
                                            "  " + getClass() + " this;\n" +
                                            "  " + that.getClass() + " that;");
  }


  //==============================================================================================
  //== _UNARY
  //==============================================================================================

  public SymBDD abs() { return(this); }
  /**
   * abs above returns this same instance, while neg and not reach nope and throw unless replaced.
   */
  public SymBDD neg() { return(nope("neg")); }
  public SymBDD not() { return(nope("not")); }

  /**
   * The Python hooks forward to abs and not, so replacing those two also changes what Python's
   * abs() and '~' do.
   */
  public SymBDD __abs__() { return(abs()); }
  public SymBDD __invert__() { return(not()); }

  //==============================================================================================
  //== _BINARY
  //==============================================================================================

  static public
  class Dispatch {
    /**
     * Generates source text on standard output: one forwarding method for each SymOp, each of that
     * op's pyNames and each of the seven operand types. Output is grouped by operator name, with
     * the operand types innermost. The block below is grouped by operand type and carries extra
     * '// from' notes, so pasted output must be regrouped to match it.
     */
    static public // main()
    void main(String args[]) {
      String[] argTypes = {"boolean", "int[]", "int", "Object[]", "SymBool", "SymBool[]", "SymUInt"};
      Formatter fmt = new Formatter(System.out);
      for (SymOp op : SymOp.values()) {
        for (String s : op.pyNames()) {
          for (String arg : argTypes) {
            fmt.format("  public SymBDD __%s__(%s that)", s, arg);
            // The generated body always passes the operand unchanged to op(that, SymOp.X), which
            // leaves the choice of conversion to Java overload resolution on the operand's static
            // type.
            fmt.format("{ return(op(that, SymOp.%s)); }\n", op.toString());
          }
          fmt.format("\n");
        }
      }
      // Flushes the Formatter, which writes to System.out, so all generated text is pushed out
      // before main returns.
      fmt.flush();
    } // main()
  } // Dispatch

  // @@ <==> from Dispatch
  // -- _boolean
  public SymBDD __add__(boolean that) { return(op(that, SymOp.ADD)); }
  /**
   * Reflected forms of commutative operations (add, and, eq, mul, ne, or, xor) reuse the forward
   * opcode, since swapping operands does not change the result.
   */
  public SymBDD __radd__(boolean that) { return(op(that, SymOp.ADD)); } // from __add__
  public SymBDD __and__(boolean that) { return(op(that, SymOp.AND)); }
  public SymBDD __rand__(boolean that) { return(op(that, SymOp.AND)); } // from __and__
  public SymBDD __div__(boolean that) { return(op(that, SymOp.DIV)); }
  /**
   * Equality and the comparisons return a SymBDD, not a Java boolean, so the result stays
   * symbolic.
   */
  public SymBDD __eq__(boolean that) { return(op(that, SymOp.EQ)); }
  public SymBDD __req__(boolean that) { return(op(that, SymOp.EQ)); } // from __eq__
  public SymBDD __ge__(boolean that) { return(op(that, SymOp.GE)); }
  /**
   * Reflected comparisons flip direction: 'that <= this' is the same as 'this >= that', so __rle__
   * maps to GE. Likewise __rlt__ maps to GT, __rge__ to LE and __rgt__ to LT.
   */
  public SymBDD __rle__(boolean that) { return(op(that, SymOp.GE)); } // from __ge__
  public SymBDD __gt__(boolean that) { return(op(that, SymOp.GT)); }
  public SymBDD __rlt__(boolean that) { return(op(that, SymOp.GT)); } // from __gt__
  public SymBDD __le__(boolean that) { return(op(that, SymOp.LE)); }
  public SymBDD __rge__(boolean that) { return(op(that, SymOp.LE)); } // from __le__
  public SymBDD __lt__(boolean that) { return(op(that, SymOp.LT)); }
  public SymBDD __rgt__(boolean that) { return(op(that, SymOp.LT)); } // from __lt__
  public SymBDD __mod__(boolean that) { return(op(that, SymOp.MOD)); }
  public SymBDD __mul__(boolean that) { return(op(that, SymOp.MUL)); }
  public SymBDD __rmul__(boolean that) { return(op(that, SymOp.MUL)); } // from __mul__
  public SymBDD __ne__(boolean that) { return(op(that, SymOp.NE)); }
  public SymBDD __rne__(boolean that) { return(op(that, SymOp.NE)); } // from __ne__
  public SymBDD __or__(boolean that) { return(op(that, SymOp.OR)); }
  public SymBDD __ror__(boolean that) { return(op(that, SymOp.OR)); } // from __or__
  public SymBDD __lshift__(boolean that) { return(op(that, SymOp.SHL)); }
  public SymBDD __rshift__(boolean that) { return(op(that, SymOp.SHR)); }
  public SymBDD __sub__(boolean that) { return(op(that, SymOp.SUB)); }
  public SymBDD __xor__(boolean that) { return(op(that, SymOp.XOR)); }
  public SymBDD __rxor__(boolean that) { return(op(that, SymOp.XOR)); } // from __xor__
  /**
   * Non-commutative reflected operations get their own R* opcodes (RDIV, RMOD, RSHL, RSHR, RSUB,
   * RIMP), so the implementation can apply the operands in swapped order.
   */
  public SymBDD __rdiv__(boolean that) { return(op(that, SymOp.RDIV)); }
  public SymBDD __rimp__(boolean that) { return(op(that, SymOp.RIMP)); }
  public SymBDD __rmod__(boolean that) { return(op(that, SymOp.RMOD)); }
  public SymBDD __rlshift__(boolean that) { return(op(that, SymOp.RSHL)); }
  public SymBDD __rrshift__(boolean that) { return(op(that, SymOp.RSHR)); }
  public SymBDD __rsub__(boolean that) { return(op(that, SymOp.RSUB)); }
  // -- _int[]
  public SymBDD __add__(int[] that) { return(op(that, SymOp.ADD)); }
  public SymBDD __radd__(int[] that) { return(op(that, SymOp.ADD)); } // from __add__
  public SymBDD __and__(int[] that) { return(op(that, SymOp.AND)); }
  public SymBDD __rand__(int[] that) { return(op(that, SymOp.AND)); } // from __and__
  public SymBDD __div__(int[] that) { return(op(that, SymOp.DIV)); }
  public SymBDD __eq__(int[] that) { return(op(that, SymOp.EQ)); }
  public SymBDD __req__(int[] that) { return(op(that, SymOp.EQ)); } // from __eq__
  public SymBDD __ge__(int[] that) { return(op(that, SymOp.GE)); }
  public SymBDD __rle__(int[] that) { return(op(that, SymOp.GE)); } // from __ge__
  public SymBDD __gt__(int[] that) { return(op(that, SymOp.GT)); }
  public SymBDD __rlt__(int[] that) { return(op(that, SymOp.GT)); } // from __gt__
  public SymBDD __le__(int[] that) { return(op(that, SymOp.LE)); }
  public SymBDD __rge__(int[] that) { return(op(that, SymOp.LE)); } // from __le__
  public SymBDD __lt__(int[] that) { return(op(that, SymOp.LT)); }
  public SymBDD __rgt__(int[] that) { return(op(that, SymOp.LT)); } // from __lt__
  public SymBDD __mod__(int[] that) { return(op(that, SymOp.MOD)); }
  public SymBDD __mul__(int[] that) { return(op(that, SymOp.MUL)); }
  public SymBDD __rmul__(int[] that) { return(op(that, SymOp.MUL)); } // from __mul__
  public SymBDD __ne__(int[] that) { return(op(that, SymOp.NE)); }
  public SymBDD __rne__(int[] that) { return(op(that, SymOp.NE)); } // from __ne__
  public SymBDD __or__(int[] that) { return(op(that, SymOp.OR)); }
  public SymBDD __ror__(int[] that) { return(op(that, SymOp.OR)); } // from __or__
  public SymBDD __lshift__(int[] that) { return(op(that, SymOp.SHL)); }
  public SymBDD __rshift__(int[] that) { return(op(that, SymOp.SHR)); }
  public SymBDD __sub__(int[] that) { return(op(that, SymOp.SUB)); }
  public SymBDD __xor__(int[] that) { return(op(that, SymOp.XOR)); }
  public SymBDD __rxor__(int[] that) { return(op(that, SymOp.XOR)); } // from __xor__
  public SymBDD __rdiv__(int[] that) { return(op(that, SymOp.RDIV)); }
  public SymBDD __rimp__(int[] that) { return(op(that, SymOp.RIMP)); }
  public SymBDD __rmod__(int[] that) { return(op(that, SymOp.RMOD)); }
  public SymBDD __rlshift__(int[] that) { return(op(that, SymOp.RSHL)); }
  public SymBDD __rrshift__(int[] that) { return(op(that, SymOp.RSHR)); }
  public SymBDD __rsub__(int[] that) { return(op(that, SymOp.RSUB)); }
  // -- _int
  public SymBDD __add__(int that) { return(op(that, SymOp.ADD)); }
  public SymBDD __radd__(int that) { return(op(that, SymOp.ADD)); } // from __add__
  public SymBDD __and__(int that) { return(op(that, SymOp.AND)); }
  public SymBDD __rand__(int that) { return(op(that, SymOp.AND)); } // from __and__
  public SymBDD __div__(int that) { return(op(that, SymOp.DIV)); }
  public SymBDD __eq__(int that) { return(op(that, SymOp.EQ)); }
  public SymBDD __req__(int that) { return(op(that, SymOp.EQ)); } // from __eq__
  public SymBDD __ge__(int that) { return(op(that, SymOp.GE)); }
  public SymBDD __rle__(int that) { return(op(that, SymOp.GE)); } // from __ge__
  public SymBDD __gt__(int that) { return(op(that, SymOp.GT)); }
  public SymBDD __rlt__(int that) { return(op(that, SymOp.GT)); } // from __gt__
  public SymBDD __le__(int that) { return(op(that, SymOp.LE)); }
  public SymBDD __rge__(int that) { return(op(that, SymOp.LE)); } // from __le__
  public SymBDD __lt__(int that) { return(op(that, SymOp.LT)); }
  public SymBDD __rgt__(int that) { return(op(that, SymOp.LT)); } // from __lt__
  public SymBDD __mod__(int that) { return(op(that, SymOp.MOD)); }
  public SymBDD __mul__(int that) { return(op(that, SymOp.MUL)); }
  public SymBDD __rmul__(int that) { return(op(that, SymOp.MUL)); } // from __mul__
  public SymBDD __ne__(int that) { return(op(that, SymOp.NE)); }
  public SymBDD __rne__(int that) { return(op(that, SymOp.NE)); } // from __ne__
  public SymBDD __or__(int that) { return(op(that, SymOp.OR)); }
  public SymBDD __ror__(int that) { return(op(that, SymOp.OR)); } // from __or__
  public SymBDD __lshift__(int that) { return(op(that, SymOp.SHL)); }
  public SymBDD __rshift__(int that) { return(op(that, SymOp.SHR)); }
  public SymBDD __sub__(int that) { return(op(that, SymOp.SUB)); }
  public SymBDD __xor__(int that) { return(op(that, SymOp.XOR)); }
  public SymBDD __rxor__(int that) { return(op(that, SymOp.XOR)); } // from __xor__
  public SymBDD __rdiv__(int that) { return(op(that, SymOp.RDIV)); }
  public SymBDD __rimp__(int that) { return(op(that, SymOp.RIMP)); }
  public SymBDD __rmod__(int that) { return(op(that, SymOp.RMOD)); }
  public SymBDD __rlshift__(int that) { return(op(that, SymOp.RSHL)); }
  public SymBDD __rrshift__(int that) { return(op(that, SymOp.RSHR)); }
  public SymBDD __rsub__(int that) { return(op(that, SymOp.RSUB)); }
  // -- _Object[]
  public SymBDD __add__(Object[] that) { return(op(that, SymOp.ADD)); }
  public SymBDD __radd__(Object[] that) { return(op(that, SymOp.ADD)); } // from __add__
  public SymBDD __and__(Object[] that) { return(op(that, SymOp.AND)); }
  public SymBDD __rand__(Object[] that) { return(op(that, SymOp.AND)); } // from __and__
  public SymBDD __div__(Object[] that) { return(op(that, SymOp.DIV)); }
  public SymBDD __eq__(Object[] that) { return(op(that, SymOp.EQ)); }
  public SymBDD __req__(Object[] that) { return(op(that, SymOp.EQ)); } // from __eq__
  public SymBDD __ge__(Object[] that) { return(op(that, SymOp.GE)); }
  public SymBDD __rle__(Object[] that) { return(op(that, SymOp.GE)); } // from __ge__
  public SymBDD __gt__(Object[] that) { return(op(that, SymOp.GT)); }
  public SymBDD __rlt__(Object[] that) { return(op(that, SymOp.GT)); } // from __gt__
  public SymBDD __le__(Object[] that) { return(op(that, SymOp.LE)); }
  public SymBDD __rge__(Object[] that) { return(op(that, SymOp.LE)); } // from __le__
  public SymBDD __lt__(Object[] that) { return(op(that, SymOp.LT)); }
  public SymBDD __rgt__(Object[] that) { return(op(that, SymOp.LT)); } // from __lt__
  public SymBDD __mod__(Object[] that) { return(op(that, SymOp.MOD)); }
  public SymBDD __mul__(Object[] that) { return(op(that, SymOp.MUL)); }
  public SymBDD __rmul__(Object[] that) { return(op(that, SymOp.MUL)); } // from __mul__
  public SymBDD __ne__(Object[] that) { return(op(that, SymOp.NE)); }
  public SymBDD __rne__(Object[] that) { return(op(that, SymOp.NE)); } // from __ne__
  public SymBDD __or__(Object[] that) { return(op(that, SymOp.OR)); }
  public SymBDD __ror__(Object[] that) { return(op(that, SymOp.OR)); } // from __or__
  public SymBDD __lshift__(Object[] that) { return(op(that, SymOp.SHL)); }
  public SymBDD __rshift__(Object[] that) { return(op(that, SymOp.SHR)); }
  public SymBDD __sub__(Object[] that) { return(op(that, SymOp.SUB)); }
  public SymBDD __xor__(Object[] that) { return(op(that, SymOp.XOR)); }
  public SymBDD __rxor__(Object[] that) { return(op(that, SymOp.XOR)); } // from __xor__
  public SymBDD __rdiv__(Object[] that) { return(op(that, SymOp.RDIV)); }
  public SymBDD __rimp__(Object[] that) { return(op(that, SymOp.RIMP)); }
  public SymBDD __rmod__(Object[] that) { return(op(that, SymOp.RMOD)); }
  public SymBDD __rlshift__(Object[] that) { return(op(that, SymOp.RSHL)); }
  public SymBDD __rrshift__(Object[] that) { return(op(that, SymOp.RSHR)); }
  public SymBDD __rsub__(Object[] that) { return(op(that, SymOp.RSUB)); }
  // -- _SymBool
  public SymBDD __add__(SymBool that) { return(op(that, SymOp.ADD)); }
  public SymBDD __radd__(SymBool that) { return(op(that, SymOp.ADD)); } // from __add__
  public SymBDD __and__(SymBool that) { return(op(that, SymOp.AND)); }
  public SymBDD __rand__(SymBool that) { return(op(that, SymOp.AND)); } // from __and__
  public SymBDD __div__(SymBool that) { return(op(that, SymOp.DIV)); }
  public SymBDD __eq__(SymBool that) { return(op(that, SymOp.EQ)); }
  public SymBDD __req__(SymBool that) { return(op(that, SymOp.EQ)); } // from __eq__
  public SymBDD __ge__(SymBool that) { return(op(that, SymOp.GE)); }
  public SymBDD __rle__(SymBool that) { return(op(that, SymOp.GE)); } // from __ge__
  public SymBDD __gt__(SymBool that) { return(op(that, SymOp.GT)); }
  public SymBDD __rlt__(SymBool that) { return(op(that, SymOp.GT)); } // from __gt__
  public SymBDD __le__(SymBool that) { return(op(that, SymOp.LE)); }
  public SymBDD __rge__(SymBool that) { return(op(that, SymOp.LE)); } // from __le__
  public SymBDD __lt__(SymBool that) { return(op(that, SymOp.LT)); }
  public SymBDD __rgt__(SymBool that) { return(op(that, SymOp.LT)); } // from __lt__
  public SymBDD __mod__(SymBool that) { return(op(that, SymOp.MOD)); }
  public SymBDD __mul__(SymBool that) { return(op(that, SymOp.MUL)); }
  public SymBDD __rmul__(SymBool that) { return(op(that, SymOp.MUL)); } // from __mul__
  public SymBDD __ne__(SymBool that) { return(op(that, SymOp.NE)); }
  public SymBDD __rne__(SymBool that) { return(op(that, SymOp.NE)); } // from __ne__
  public SymBDD __or__(SymBool that) { return(op(that, SymOp.OR)); }
  public SymBDD __ror__(SymBool that) { return(op(that, SymOp.OR)); } // from __or__
  public SymBDD __lshift__(SymBool that) { return(op(that, SymOp.SHL)); }
  public SymBDD __rshift__(SymBool that) { return(op(that, SymOp.SHR)); }
  public SymBDD __sub__(SymBool that) { return(op(that, SymOp.SUB)); }
  public SymBDD __xor__(SymBool that) { return(op(that, SymOp.XOR)); }
  public SymBDD __rxor__(SymBool that) { return(op(that, SymOp.XOR)); } // from __xor__
  public SymBDD __rdiv__(SymBool that) { return(op(that, SymOp.RDIV)); }
  public SymBDD __rimp__(SymBool that) { return(op(that, SymOp.RIMP)); }
  public SymBDD __rmod__(SymBool that) { return(op(that, SymOp.RMOD)); }
  public SymBDD __rlshift__(SymBool that) { return(op(that, SymOp.RSHL)); }
  public SymBDD __rrshift__(SymBool that) { return(op(that, SymOp.RSHR)); }
  public SymBDD __rsub__(SymBool that) { return(op(that, SymOp.RSUB)); }
  // -- _SymBool[]
  public SymBDD __add__(SymBool[] that) { return(op(that, SymOp.ADD)); }
  public SymBDD __radd__(SymBool[] that) { return(op(that, SymOp.ADD)); } // from __add__
  public SymBDD __and__(SymBool[] that) { return(op(that, SymOp.AND)); }
  public SymBDD __rand__(SymBool[] that) { return(op(that, SymOp.AND)); } // from __and__
  public SymBDD __div__(SymBool[] that) { return(op(that, SymOp.DIV)); }
  public SymBDD __eq__(SymBool[] that) { return(op(that, SymOp.EQ)); }
  public SymBDD __req__(SymBool[] that) { return(op(that, SymOp.EQ)); } // from __eq__
  public SymBDD __ge__(SymBool[] that) { return(op(that, SymOp.GE)); }
  public SymBDD __rle__(SymBool[] that) { return(op(that, SymOp.GE)); } // from __ge__
  public SymBDD __gt__(SymBool[] that) { return(op(that, SymOp.GT)); }
  public SymBDD __rlt__(SymBool[] that) { return(op(that, SymOp.GT)); } // from __gt__
  public SymBDD __le__(SymBool[] that) { return(op(that, SymOp.LE)); }
  public SymBDD __rge__(SymBool[] that) { return(op(that, SymOp.LE)); } // from __le__
  public SymBDD __lt__(SymBool[] that) { return(op(that, SymOp.LT)); }
  public SymBDD __rgt__(SymBool[] that) { return(op(that, SymOp.LT)); } // from __lt__
  public SymBDD __mod__(SymBool[] that) { return(op(that, SymOp.MOD)); }
  public SymBDD __mul__(SymBool[] that) { return(op(that, SymOp.MUL)); }
  public SymBDD __rmul__(SymBool[] that) { return(op(that, SymOp.MUL)); } // from __mul__
  public SymBDD __ne__(SymBool[] that) { return(op(that, SymOp.NE)); }
  public SymBDD __rne__(SymBool[] that) { return(op(that, SymOp.NE)); } // from __ne__
  public SymBDD __or__(SymBool[] that) { return(op(that, SymOp.OR)); }
  public SymBDD __ror__(SymBool[] that) { return(op(that, SymOp.OR)); } // from __or__
  public SymBDD __lshift__(SymBool[] that) { return(op(that, SymOp.SHL)); }
  public SymBDD __rshift__(SymBool[] that) { return(op(that, SymOp.SHR)); }
  public SymBDD __sub__(SymBool[] that) { return(op(that, SymOp.SUB)); }
  public SymBDD __xor__(SymBool[] that) { return(op(that, SymOp.XOR)); }
  public SymBDD __rxor__(SymBool[] that) { return(op(that, SymOp.XOR)); } // from __xor__
  public SymBDD __rdiv__(SymBool[] that) { return(op(that, SymOp.RDIV)); }
  public SymBDD __rimp__(SymBool[] that) { return(op(that, SymOp.RIMP)); }
  public SymBDD __rmod__(SymBool[] that) { return(op(that, SymOp.RMOD)); }
  public SymBDD __rlshift__(SymBool[] that) { return(op(that, SymOp.RSHL)); }
  public SymBDD __rrshift__(SymBool[] that) { return(op(that, SymOp.RSHR)); }
  public SymBDD __rsub__(SymBool[] that) { return(op(that, SymOp.RSUB)); }
  // -- _SymUInt
  public SymBDD __add__(SymUInt that) { return(op(that, SymOp.ADD)); }
  public SymBDD __radd__(SymUInt that) { return(op(that, SymOp.ADD)); } // from __add__
  public SymBDD __and__(SymUInt that) { return(op(that, SymOp.AND)); }
  public SymBDD __rand__(SymUInt that) { return(op(that, SymOp.AND)); } // from __and__
  public SymBDD __div__(SymUInt that) { return(op(that, SymOp.DIV)); }
  public SymBDD __eq__(SymUInt that) { return(op(that, SymOp.EQ)); }
  public SymBDD __req__(SymUInt that) { return(op(that, SymOp.EQ)); } // from __eq__
  public SymBDD __ge__(SymUInt that) { return(op(that, SymOp.GE)); }
  public SymBDD __rle__(SymUInt that) { return(op(that, SymOp.GE)); } // from __ge__
  public SymBDD __gt__(SymUInt that) { return(op(that, SymOp.GT)); }
  public SymBDD __rlt__(SymUInt that) { return(op(that, SymOp.GT)); } // from __gt__
  public SymBDD __le__(SymUInt that) { return(op(that, SymOp.LE)); }
  public SymBDD __rge__(SymUInt that) { return(op(that, SymOp.LE)); } // from __le__
  public SymBDD __lt__(SymUInt that) { return(op(that, SymOp.LT)); }
  public SymBDD __rgt__(SymUInt that) { return(op(that, SymOp.LT)); } // from __lt__
  public SymBDD __mod__(SymUInt that) { return(op(that, SymOp.MOD)); }
  public SymBDD __mul__(SymUInt that) { return(op(that, SymOp.MUL)); }
  public SymBDD __rmul__(SymUInt that) { return(op(that, SymOp.MUL)); } // from __mul__
  public SymBDD __ne__(SymUInt that) { return(op(that, SymOp.NE)); }
  public SymBDD __rne__(SymUInt that) { return(op(that, SymOp.NE)); } // from __ne__
  public SymBDD __or__(SymUInt that) { return(op(that, SymOp.OR)); }
  public SymBDD __ror__(SymUInt that) { return(op(that, SymOp.OR)); } // from __or__
  public SymBDD __lshift__(SymUInt that) { return(op(that, SymOp.SHL)); }
  public SymBDD __rshift__(SymUInt that) { return(op(that, SymOp.SHR)); }
  public SymBDD __sub__(SymUInt that) { return(op(that, SymOp.SUB)); }
  public SymBDD __xor__(SymUInt that) { return(op(that, SymOp.XOR)); }
  public SymBDD __rxor__(SymUInt that) { return(op(that, SymOp.XOR)); } // from __xor__
  public SymBDD __rdiv__(SymUInt that) { return(op(that, SymOp.RDIV)); }
  public SymBDD __rimp__(SymUInt that) { return(op(that, SymOp.RIMP)); }
  public SymBDD __rmod__(SymUInt that) { return(op(that, SymOp.RMOD)); }
  public SymBDD __rlshift__(SymUInt that) { return(op(that, SymOp.RSHL)); }
  public SymBDD __rrshift__(SymUInt that) { return(op(that, SymOp.RSHR)); }
  public SymBDD __rsub__(SymUInt that) { return(op(that, SymOp.RSUB)); }
  // @@

  // do <this> op <that>, with dispatch on that (which will know if it is Boolean etc.)
  public SymBDD op(SymBool that, SymOp op) { throw new UnsupportedOperationException(); }
  /**
   * The SymBool, SymUInt and int forms are the terminal dispatch points and throw
   * UnsupportedOperationException with no message in this class, so every hook above ends in an
   * exception unless these are replaced.
   */
  public SymBDD op(SymUInt that, SymOp op) { throw new UnsupportedOperationException(); }
  public SymBDD op(int that, SymOp op) { throw new UnsupportedOperationException(); }

  // these convert <that> to a SymBool or SymUInt and dispatch again.
  public SymBDD op(boolean that, SymOp op) { return(this.op(this.mkSB(that), op)); }
  /**
   * mkSUI sends the array through mkSBA's array branch and each Integer through mkSB(Number),
   * keeping only bit 0: {4,5} becomes false, true.
   */
  public SymBDD op(int[] that, SymOp op) { return(this.op(this.mkSUI(that), op)); }
  /**
   * A SymBool[] is re-wrapped element by element; mkSB returns each SymBool itself, not a
   * converted copy.
   */
  public SymBDD op(SymBool[] that, SymOp op) { return(this.op(this.mkSUI(that), op)); }
  /**
   * Object[] elements are converted one by one by mkSB; an unsupported element type or null throws
   * UnsupportedOperationException.
   */
  public SymBDD op(Object[] that, SymOp op) { return(this.op(this.mkSUI(that), op)); }

  /**
   * Running this class prints the generated hook methods produced by Dispatch.main.
   */
  public static //main
  void main(String argv[]) { Dispatch.main(argv); }


  //==============================================================================================
  //== _TERNARY
  //==============================================================================================

  // existential abstraction
  public SymBDD exist(SymBool[] vars) { throw new UnsupportedOperationException(); }
  /**
   * The single-variable, SymUInt and Object[] forms collect variables with getVars, which rejects
   * non-variables, drops duplicates and sorts by BDD level. For example, {b at level 5, a at level
   * 2, b} becomes [a, b] before the array form is called.
   */
  public SymBDD exist(SymBool var) { return(exist(getVars(var, "exist"))); }
  public SymBDD exist(SymUInt var) { return(exist(getVars(var, "exist"))); }
  public SymBDD exist(Object[] varObjas) { return(exist(getVars(varObjas, "exist"))); }
  // universal abstraction
  public SymBDD forAll(SymBool[] vars) { throw new UnsupportedOperationException(); }
  /**
   * Same normalization as exist, passing "forAll" so that error messages name this operation.
   */
  public SymBDD forAll(SymBool var) { return(forAll(getVars(var, "forAll"))); }
  public SymBDD forAll(SymUInt var) { return(forAll(getVars(var, "forAll"))); }
  public SymBDD forAll(Object[] varObjas) { return(forAll(getVars(varObjas, "forAll"))); }

  // does an AND and forms the existential abstraction of the result
  public SymBDD relProd(SymBool that, SymBool[] that2) { throw new UnsupportedOperationException(); }
  /**
   * Only the low bit of the int is used, so 6 gives the false constant and 7 gives the true
   * constant.
   */
  public SymBDD relProd(int that, SymBool[] vars) { return(relProd(sf().bool((that&1) == 1), vars)); }
  /**
   * The SymUInt form passes vars.toArray() directly, without the ordering and variable checks that
   * getVars applies for exist and forAll.
   */
  public SymBDD relProd(SymBool that, SymUInt vars) { return(relProd(that, vars.toArray())); }
  public SymBDD relProd(int that, SymUInt vars) { return(relProd(sf().bool((that&1) == 1), vars.toArray())); }

  // functional composition
  public SymBDD compose(SymBool[] vars, SymBool[] vals) { throw new UnsupportedOperationException(); }
  /**
   * Flattens any supported (variables, values) pairing into two parallel lists, where entry i of
   * vars is replaced by entry i of vals. The lists are then converted to arrays for the array form
   * of compose, which throws in this class.
   */
  public SymBDD comp(Object varsObja, Object valsObja) {
    List<SymBool> vars = new LinkedList<>();
    List<SymBool> vals = new LinkedList<>();
    comp(varsObja, valsObja, vars, vals);
    return(compose(vars.toArray(new SymBool[vars.size()]),
                   vals.toArray(new SymBool[vals.size()])));
  } // comp(Object,Object)
  /**
   * Recursive flattening. A lone SymBool must satisfy isVar() and takes one value through mkSB, so
   * Integer 6 becomes false and a SymUInt contributes its bit 0. A SymBool[] is wrapped as a
   * SymUInt and handled by that branch. Any other non-array object adds no pair, and a null
   * varsObja throws NullPointerException.
   */
  public void comp(Object varsObja, Object valsObja, List<SymBool> vars, List<SymBool> vals) {
    if (varsObja instanceof SymBool) { // comp(var,val)
      SymBool var = (SymBool)varsObja;
      if (!var.isVar()) throw new UnsupportedOperationException("compose: " +
                                                                "first argument must be a variable");
      vals.add(mkSB(valsObja));
      vars.add(var);
    } else if (varsObja instanceof SymBool[]) { // comp(var[],Object[])
      // Rewrapping as a SymUInt lets the SymUInt branch size and convert the values, so a Number
      // expands to the word's width rather than to a single bit.
      comp(new SymUInt((SymBool[])varsObja, sf()), valsObja, vars, vals);
    } else if (varsObja instanceof SymUInt) { // comp(var[],Object[])
      SymUInt varsUInt = (SymUInt)varsObja;
      varsObja  = varsUInt.toArray();
      // Values are converted by the word's own mkSBA, so a Number is expanded to that word's
      // width() bits through sf().bit(value, i).
      valsObja = varsUInt.mkSBA(valsObja);
      // Iterates over the variables' length. A shorter value array raises
      // ArrayIndexOutOfBoundsException, and extra values are ignored.
      for (int i = 0 ; i < ((SymBool[])varsObja).length ; ++i) {
        vars.add(((SymBool[])varsObja)[i]);
        vals.add(((SymBool[])valsObja)[i]);
      }
    } else if (varsObja.getClass().isArray()) { // comp(Object[],Object[]),
      // An array whose elements are all SymBool, including an empty array, is treated as one word.
      // Any other element makes 'arrays' false and switches to pairwise matching.
      boolean arrays = true;
      for (int i = 0 ; arrays && i < java.lang.reflect.Array.getLength(varsObja); ++i) {
        arrays &= java.lang.reflect.Array.get(varsObja, i) instanceof SymBool;
      }
      if (arrays) {
        SymBool[] varObjas = new SymBool [java.lang.reflect.Array.getLength(varsObja)];
        for (int i = 0 ; i < varObjas.length ; ++i) {
          varObjas[i] = (SymBool)java.lang.reflect.Array.get(varsObja, i);
        }
        comp(new SymUInt(varObjas, sf()), valsObja, vars, vals);
      } else {
        // Mixed variable arrays need a value array of equal length, matched element by element.
        // For example, ({x, w}, {true, 3}) with w a SymUInt pairs x with true and w's bits with
        // w.mkSBA(3).
        arrays = valsObja.getClass().isArray();
        if (arrays) {
          if (java.lang.reflect.Array.getLength(varsObja) != java.lang.reflect.Array.getLength(valsObja))
            throw new IllegalArgumentException("compose: " +
                                               "mismatched arrays for variables and expressions");
          for (int i = 0 ; i < java.lang.reflect.Array.getLength(varsObja) ; ++i) {
            // Each pair recurses, so nested arrays may mix single variables and whole words at any
            // depth.
            comp(java.lang.reflect.Array.get(varsObja, i),
                 java.lang.reflect.Array.get(valsObja, i),
                 vars, vals);
          }
        } else {
          throw new IllegalArgumentException("compose: " +
                                             "can't match variables with expressions");
        } // invalid combination of single variable and array of expressions
      } // arrays of expressions
    } // array of variables
  } // comp(Object,Object,List<SymBool>,List<SymBool>)

  /**
   * Every pairing of variable shape and value shape is forwarded to comp. (SymBool[], SymBool[])
   * is not among these forwarders because that signature is the array form itself, so such a call
   * bypasses comp's checks.
   */
  public SymBDD compose(SymBool var, SymBool   val) { return(comp(var, val)); }
  public SymBDD compose(SymBool var, SymBool[] val) { return(comp(var, val)); }
  public SymBDD compose(SymBool var, SymUInt  val) { return(comp(var, val)); }
  public SymBDD compose(SymBool var, int[]    val) { return(comp(var, val)); }
  /**
   * An Integer value becomes one low bit for a single variable, but a width-sized bit pattern when
   * the variables form a SymUInt or an all-SymBool array.
   */
  public SymBDD compose(SymBool var, Integer  val) { return(comp(var, val)); }
  public SymBDD compose(SymBool var, Object[] val) { return(comp(var, val)); }

  public SymBDD compose(SymBool[] var, SymBool   val) { return(comp(var, val)); }
  public SymBDD compose(SymBool[] var, SymUInt  val) { return(comp(var, val)); }
  public SymBDD compose(SymBool[] var, int[]    val) { return(comp(var, val)); }
  public SymBDD compose(SymBool[] var, Integer  val) { return(comp(var, val)); }
  public SymBDD compose(SymBool[] var, Object[] val) { return(comp(var, val)); }

  public SymBDD compose(SymUInt var, SymBool   val) { return(comp(var, val)); }
  public SymBDD compose(SymUInt var, SymBool[] val) { return(comp(var, val)); }
  public SymBDD compose(SymUInt var, SymUInt  val) { return(comp(var, val)); }
  public SymBDD compose(SymUInt var, int[]    val) { return(comp(var, val)); }
  public SymBDD compose(SymUInt var, Integer  val) { return(comp(var, val)); }
  public SymBDD compose(SymUInt var, Object[] val) { return(comp(var, val)); }

  public SymBDD compose(Object[] var, SymBool   val) { return(comp(var, val)); }
  public SymBDD compose(Object[] var, SymUInt  val) { return(comp(var, val)); }
  public SymBDD compose(Object[] var, int[]    val) { return(comp(var, val)); }
  public SymBDD compose(Object[] var, Integer  val) { return(comp(var, val)); }
  public SymBDD compose(Object[] var, Object[] val) { return(comp(var, val)); }
  // assignment
  public SymBDD assign(SymBool[] vars, SymBool[] vals) { throw new UnsupportedOperationException(); }
  /**
   * Uses the same comp flattening as compose, so both accept exactly the same argument shapes and
   * raise the same errors; only the final call goes to assign instead.
   */
  public SymBDD assn(Object varsObja, Object valsObja) {
    List<SymBool> vars = new LinkedList<>();
    List<SymBool> vals = new LinkedList<>();
    comp(varsObja, valsObja, vars, vals);
    return(assign(vars.toArray(new SymBool[vars.size()]),
                  vals.toArray(new SymBool[vals.size()])));
  } // assn(Object,Object)

  /**
   * Forwarders mirroring the compose overloads; (SymBool[], SymBool[]) again reaches the array
   * form of assign directly.
   */
  public SymBDD assign(SymBool var, SymBool   val) { return(assn(var, val)); }
  public SymBDD assign(SymBool var, SymBool[] val) { return(assn(var, val)); }
  public SymBDD assign(SymBool var, SymUInt  val) { return(assn(var, val)); }
  public SymBDD assign(SymBool var, int[]    val) { return(assn(var, val)); }
  public SymBDD assign(SymBool var, Integer  val) { return(assn(var, val)); }
  public SymBDD assign(SymBool var, Object[] val) { return(assn(var, val)); }

  public SymBDD assign(SymBool[] var, SymBool   val) { return(assn(var, val)); }
  public SymBDD assign(SymBool[] var, SymUInt  val) { return(assn(var, val)); }
  public SymBDD assign(SymBool[] var, int[]    val) { return(assn(var, val)); }
  public SymBDD assign(SymBool[] var, Integer  val) { return(assn(var, val)); }
  public SymBDD assign(SymBool[] var, Object[] val) { return(assn(var, val)); }

  public SymBDD assign(SymUInt var, SymBool   val) { return(assn(var, val)); }
  public SymBDD assign(SymUInt var, SymBool[] val) { return(assn(var, val)); }
  public SymBDD assign(SymUInt var, SymUInt  val) { return(assn(var, val)); }
  public SymBDD assign(SymUInt var, int[]    val) { return(assn(var, val)); }
  public SymBDD assign(SymUInt var, Integer  val) { return(assn(var, val)); }
  public SymBDD assign(SymUInt var, Object[] val) { return(assn(var, val)); }

  public SymBDD assign(Object[] var, SymBool   val) { return(assn(var, val)); }
  public SymBDD assign(Object[] var, SymUInt  val) { return(assn(var, val)); }
  public SymBDD assign(Object[] var, int[]    val) { return(assn(var, val)); }
  public SymBDD assign(Object[] var, Integer  val) { return(assn(var, val)); }
  public SymBDD assign(Object[] var, Object[] val) { return(assn(var, val)); }


  //==============================================================================================
  //== _SYMBOL
  //==============================================================================================

  public boolean __setitem__(int that, boolean value) {
    // Converts the value to a constant SymBool and calls the (int, SymBool) form, which throws
    // here. The value passed in is returned, not the stored bit.
    this.__setitem__(that, mkSB(value)); return(value);
  }
  public int __setitem__(int that, int value) {
    // Only bit 0 of the number is stored, so assigning 6 stores false and assigning 7 stores true.
    this.__setitem__(that, mkSB(value)); return(value);
  }
  public long __setitem__(int that, long value) {
    // Same low-bit rule as the int form, applied to a long.
    this.__setitem__(that, mkSB(value)); return(value);
  }
  public Object __setitem__(int that, SymBool value) {
    // Terminal single-bit setter; every scalar form above ends here.
    throw new UnsupportedOperationException();
  }
  public Object __setitem__(int that, Object value) {
    // Any type mkSB accepts works here. The converted result has static type SymBool, so the call
    // binds to the (int, SymBool) form.
    this.__setitem__(that, mkSB(value)); return(value);
  }

  public boolean[] __setitem__(PySlice slice, boolean[] value) {
    // Each boolean becomes a constant SymBool through mkSBA's array branch, and the array is
    // stored through the (PySlice, SymBool[]) form, which throws here.
    this.__setitem__(slice, mkSBA(value)); return(value);
  }
  public Object __setitem__(int slice, SymBool[] value) {
    // An int index combined with a SymBool[] value is rejected outright in this class.
    throw new UnsupportedOperationException();
  }
  public Object[] __setitem__(PySlice slice, Object[] value) {
    // Elements may mix any types mkSB accepts. A number element contributes only its low bit, not
    // a multi-bit pattern.
    this.__setitem__(slice, mkSBA(value)); return(value);
  }
  public int __setitem__(PySlice slice, int value) {
    // Widened to long so that the long form builds the bit pattern.
    __setitem__(slice, (long)value); return(value);
  }
  public long __setitem__(PySlice slice, long value) {
    // Builds one bit per slice position, so a value wider than the slice is truncated: a slice
    // covering four positions takes sf().bit(value, 0) through sf().bit(value, 3). Unlike
    // mkSBA(Number), the size comes from the slice, not from width().
    SymBool[] varObjas = new SymBool [(new JavaSlice(slice)).indices(this.width()).size()];
    for (int i = 0 ; i < varObjas.length ; ++i) {
      varObjas[i] = sf().bit(value, i);
    }
    __setitem__(slice, varObjas); return(value);
  }
  public SymUInt __setitem__(PySlice slice, SymUInt value) {
    // Stores the word's bits through the SymBool[] slice form without comparing the word's length
    // with the slice length.
    this.__setitem__(slice, value.toArray()); return(value);
  }
  public Object[] __setitem__(PySlice slice, SymBool[] value) {
    // Terminal slice setter; every slice form above ends here.
    throw new UnsupportedOperationException();
  }


  //==============================================================================================
  //== OBJECT
  //==============================================================================================

  public boolean __nonzero__() {
    // Python truth tests (if, and, or, not) call this. Throwing makes such use of a symbolic value
    // fail instead of being treated as true.
    throw new UnsupportedOperationException("attempt to treat symbolic value as " +
                                            "a non-symbolic boolean");
  }


  //==============================================================================================
  //== HELPER -- WARNING: Defaults Only
  //==============================================================================================

  public SymBool    mkSB(boolean b) { return(sf().bool(b)); }
  /**
   * Keeps only the low bit, so mkSB(2) is false, mkSB(3) is true, and mkSB(-1) is true because -1
   * & 1 == 1.
   */
  public SymBool    mkSB(int i) { return(sf().bool((i&1) == 1)); }
  /**
   * Same low-bit rule for long values.
   */
  public SymBool    mkSB(long l) { return(sf().bool((l&1) == 1)); }
  /**
   * Checks run in order. Boolean is tested before Number, and a Number is cut to its long value
   * first, so a Double 2.9 becomes 2 and then false. A SymUInt gives only its bit 0 via v(0), and
   * null gets its own message before the generic type error.
   */
  public SymBool    mkSB(Object varObja) {
    if (varObja instanceof Boolean) return(mkSB(((Boolean)varObja).booleanValue()));
    if (varObja instanceof Number)  return(mkSB(((Number)varObja).longValue()));
    if (varObja instanceof SymBool)   return((SymBool)varObja);
    if (varObja instanceof SymUInt)  return(((SymUInt)varObja).v(0));
    if (varObja == null) throw new UnsupportedOperationException("mkSB(null)");
    throw new UnsupportedOperationException("mkSB(" + varObja.getClass().getName() + " obj)");
  } // mkSB(Object)
  /**
   * Turns one value into a bit array. A single SymBool or Boolean gives one element, and a SymUInt
   * gives its toArray(). A Number gives width() bits of this receiver via sf().bit(l, i); for
   * width 3 and 6, these are bit(6,0), bit(6,1) and bit(6,2). An array converts each element with
   * mkSB, so a SymUInt element contributes only bit 0. A null argument fails at getClass() with
   * NullPointerException, and any other type throws IllegalArgumentException without a message.
   */
  public SymBool [] mkSBA(Object valObja) {
    if (valObja instanceof SymBool) return(new SymBool [] { (SymBool)valObja });
    if (valObja instanceof SymUInt) return(((SymUInt)valObja).toArray());
    if (valObja instanceof Boolean) return(new SymBool [] { sf().bool(((Boolean)valObja)) });
    if (valObja instanceof Number) {
      long l = ((Number)valObja).longValue();
      SymBool[] varObjas = new SymBool [width()];
      for (int i = 0 ; i < varObjas.length ; ++i) {
        varObjas[i] = sf().bit(l, i);
      }
      return(varObjas);
    }
    if (valObja.getClass().isArray()) {
      SymBool[] varObjas = new SymBool [java.lang.reflect.Array.getLength(valObja)];
      for (int i = 0 ; i < varObjas.length ; ++i) {
        varObjas[i] = mkSB(java.lang.reflect.Array.get(valObja, i));
      }
      return(varObjas);
    }
    throw new IllegalArgumentException();
  } // mkSBA(Object)
  /**
   * The resulting word has one SymBool per entry of mkSBA, so its size follows the input: array
   * length for arrays, this receiver's width() for a Number.
   */
  public SymUInt mkSUI(Object valObja) {
    return(new SymUInt(mkSBA(valObja), sf()));
  } // mkSUI(Object)
  /**
   * The TreeSet orders variables by BDD level. Two entries at the same level compare as 0, so
   * repeated variables collapse to one. The comparator's throw is a second guard, since the
   * recursive collector below already rejects non-variables before adding them.
   */
  public SymBool[] getVars(Object varsObja, String funcName) {
    // variables are kept ordered by their BDD level
    Set<SymBool> vars = new TreeSet<>((x,y) -> {
        if (x.isVar() && y.isVar()) {
          return(x.getBDD().level() - y.getBDD().level());
        } else {
          throw new IllegalArgumentException("variable expected (I should have detected this earlier)");
        }
      } );
    getVars(varsObja, funcName, vars);
    return(vars.toArray(new SymBool[vars.size()]));
  } // getVars(Object,String)
  /**
   * Walks arbitrarily nested arrays and SymUInt words, adding each bit that satisfies isVar(). A
   * non-variable SymBool, or any other element (including a boxed number from a primitive array),
   * throws IllegalArgumentException naming funcName and the offending class. A null argument
   * throws NullPointerException.
   */
  public void getVars(Object varsObja, String funcName, Set<SymBool>into) {
    if (varsObja instanceof SymBool) {
      if (((SymBool)varsObja).isVar()) {
        into.add((SymBool)varsObja);
      } else {
        throw new IllegalArgumentException(funcName + ": " +
                                           "argument not a variable -- got a " +
                                           varsObja.getClass());
      }
    } else if (varsObja instanceof SymUInt) {
      getVars(((SymUInt)varsObja).toArray(), funcName, into);
    } else if (varsObja.getClass().isArray()) {
      for (int i = 0 ; i < java.lang.reflect.Array.getLength(varsObja) ; ++i) {
        getVars(java.lang.reflect.Array.get(varsObja, i), funcName, into);
      }
    } else {
      throw new IllegalArgumentException(funcName + ": " +
                                         "argument not a variable -- got a " +
                                         varsObja.getClass());
    }
  } // getVars(Object,String,Set<SymBool>)

} // SymBDD
