/**
 * Enumerates all symbolic operations. Each operation has a Python mangled
 * name for mapping to Python operations. The mangled name corresponds
 * directly to the specific Python named method.
 */
public enum SymOp {
    ADD("add", "radd"),
    AND("and", "rand"),
    DIV("div"),
    EQ("eq", "req"),
    /**
     * The reflected comparison swaps direction: a >= b is tried as b <= a.
     */
    GE("ge", "rle"),
    GT("gt", "rlt"),
    LE("le", "rge"),
    LT("lt", "rgt"),
    MOD("mod"),
    MUL("mul", "rmul"),
    NE("ne", "rne"),
    OR("or", "ror"),
    SHL("lshift"),
    SHR("rshift"),
    SUB("sub"),
    XOR("xor", "rxor"),
    RDIV("rdiv"),
    RIMP("rimp"),
    RMOD("rmod"),
    RSHL("rlshift"),
    RSHR("rrshift"),
    RSUB("rsub");
    	
    private final String[] pyNames;
    public String[] pyNames() { return pyNames; }
    
    private SymOp() { pyNames = new String[0]; }
    private SymOp(String pyName) { pyNames = new String[] {pyName}; }
    private SymOp(String pyName, String rpyName) { 
    	pyNames = new String[] {pyName, rpyName}; 
    }
}
