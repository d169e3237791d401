# A short tour of the library under Jython; run it with the command in README.md.
import java.lang
import SymFactory, SymBool, SymUInt

sf = SymFactory()
# lower ranks sit nearer the root of every BDD
x = SymBool("x", 1, sf)
y = SymBool("y", 2, sf)
z = SymBool("z", 0, sf)

print "x & y      =", x & y
print "x | ~z     =", x | ~z
print "x ^ y      =", x ^ y
print "x == y     =", x == y
print "x < y      =", x < y
print "x + 1      =", x + 1
print "1 - y      =", 1 - y

f = (x & y) | z
print "f          =", f
print "exist x f  =", f.exist(x)
print "forAll z f =", f.forAll(z)
print "satCount f =", f.satCount()
print "satOne f   =", f.satOne()
print "f[x := ~y] =", f.compose(x, ~y)
print "f[z <- x]  =", f.assign(z, x)

# a 2-bit unsigned number from bits, least significant first
u = SymUInt([x, y], sf)
s = u + 1
print "u + 1      =", list(s.toArray())
print "u < 2      =", u < 2
u[0] = True
print "u[0] = 1   :", list(u.toArray())
u[0:2] = 2
print "u[0:2] = 2 :", list(u.toArray())

try:
    SymBool("x", sf)
except java.lang.RuntimeException, e:
    print "caught     :", e.getMessage()
