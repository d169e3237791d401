/*
 * Checks that the operator methods printed by SymBDD.main match the ones written between the two
 * "// @@" marker lines of SymBDD.java, ignoring order and whitespace.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class DispatchTest {

    @Test
    public void generatorPrintsTheOverloadBlock() throws Exception {
	PrintStream out = System.out;
	ByteArrayOutputStream printed = new ByteArrayOutputStream();
	// Output is captured as UTF-8 and decoded the same way below; the finally puts the real stream
	// back even if main throws.
	System.setOut(new PrintStream(printed, true, "UTF-8"));
	try {
	    SymBDD.main(new String[0]);
	} finally {
	    System.setOut(out);
	}
	List<String> generated = new ArrayList<>();
	for (String line : printed.toString("UTF-8").split("\n")) {
	    if (!line.trim().isEmpty()) {
		// All whitespace is removed, so layout differences between printed and written
		// declarations don't count.
		generated.add(line.replaceAll("\\s", ""));
	    }
	}
	List<String> block = new ArrayList<>();
	boolean inBlock = false;
	for (String line : Files.readAllLines(Paths.get("src/main/java/SymBDD.java"))) {
	    if (line.trim().startsWith("// @@")) {
		// Each marker flips the flag: the first opens the block and the second closes it.
		inBlock = !inBlock;
	    } else if (inBlock && line.trim().startsWith("public SymBDD __")) {
		// A trailing // comment on a declaration is stripped before comparing.
		block.add(line.replaceAll("//.*$|\\s", ""));
	    }
	}
	// 7 * 33 = 231 declarations are expected; the list equality then pins the source block to the
	// same count.
	assertEquals(7 * 33, generated.size());
	Collections.sort(generated);
	Collections.sort(block);
	assertEquals(block, generated);
    }
}
