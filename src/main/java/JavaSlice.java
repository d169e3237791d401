import java.util.ArrayList;
import java.util.List;

import org.python.core.PySlice;

/**
 * A Python slice seen from Java: the positions it selects in a sequence of a given length.
 */
public class JavaSlice {
    private PySlice slice;

    public JavaSlice(PySlice slice) {
	this.slice = slice;
    }

    /**
     * Positions in the slice's order; omitted and negative start, stop and step are read as Python
     * reads them.
     */
    public List<Integer> indices(int length) {
	int[] ssc = slice.indicesEx(length); // start, stop, step, count
	List<Integer> result = new ArrayList<Integer>(ssc[3]);
	for (int k = 0; k < ssc[3]; k++) {
	    result.add(ssc[0] + k * ssc[2]);
	}
	return result;
    }
}
